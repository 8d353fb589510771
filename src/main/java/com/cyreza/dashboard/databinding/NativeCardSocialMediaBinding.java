/*
 * Wraps the card layout inflated from native_card_social_media and exposes the root card plus
 * three ImageViews found by id. Both inflate overloads inflate the layout, optionally attach it,
 * and pass the root to bind. bind looks up the three images in a fixed order, throwing on the
 * first missing one, so callers can use every field without null checks.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class NativeCardSocialMediaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; the root itself is the card.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView socialButtonFacebook;

  @NonNull
  public final ImageView socialButtonFaq;

  @NonNull
  public final ImageView socialButtonTwitter;

  private NativeCardSocialMediaBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView socialButtonFacebook, @NonNull ImageView socialButtonFaq,
      @NonNull ImageView socialButtonTwitter) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.socialButtonFacebook = socialButtonFacebook;
    this.socialButtonFaq = socialButtonFaq;
    this.socialButtonTwitter = socialButtonTwitter;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCardSocialMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCardSocialMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it by the addView call
    // below when attachToParent is true.
    View root = inflater.inflate(R.layout.native_card_social_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardSocialMediaBinding bind(@NonNull View rootView) {
    // The root must be a CardView or the cast throws before any image is looked up.
    CardView cardView = (CardView) rootView;

    int id;
    // Leaving this block by break bypasses the constructor; the code after it then reports
    // whichever id was assigned last.
    missingId: {
      id = R.id.social_button_facebook;
      ImageView socialButtonFacebook = rootView.findViewById(id);
      if (socialButtonFacebook == null) {
        break missingId;
      }

      // If both the Facebook and FAQ buttons are missing, the Facebook id is the one reported, as
      // it is checked first.
      id = R.id.social_button_faq;
      ImageView socialButtonFaq = rootView.findViewById(id);
      if (socialButtonFaq == null) {
        break missingId;
      }

      id = R.id.social_button_twitter;
      ImageView socialButtonTwitter = rootView.findViewById(id);
      if (socialButtonTwitter == null) {
        break missingId;
      }

      return new NativeCardSocialMediaBinding((CardView) rootView, cardView, socialButtonFacebook,
          socialButtonFaq, socialButtonTwitter);
    }
    // The failing id is reported by its resource name, e.g. a message ending in
    // id/social_button_twitter when that image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
