/*
 * Wraps the layout inflated from native_inner_layout_lifestyle, whose root is a LinearLayout
 * holding two TextViews. Both inflate overloads end in bind, which finds the two TextViews by id
 * and then takes the root itself as nativeCardLayout. A missing TextView raises a
 * NullPointerException naming its id, so a returned binding has no null fields.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class NativeInnerLayoutLifestyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardIcon;

  @NonNull
  public final TextView cardText;

  /**
   * Same object as rootView: bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final LinearLayout nativeCardLayout;

  private NativeInnerLayoutLifestyleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardIcon, @NonNull TextView cardText,
      @NonNull LinearLayout nativeCardLayout) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardText = cardText;
    this.nativeCardLayout = nativeCardLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeInnerLayoutLifestyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeInnerLayoutLifestyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is added to it by the addView call below
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.native_inner_layout_lifestyle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeInnerLayoutLifestyleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break leaves the id of the missing TextView for the
    // message below.
    missingId: {
      id = R.id.card_icon;
      TextView cardIcon = rootView.findViewById(id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_text;
      TextView cardText = rootView.findViewById(id);
      if (cardText == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a root of the wrong type is caught only once both
      // TextViews were found, and then as a ClassCastException rather than the missing-id
      // exception.
      LinearLayout nativeCardLayout = (LinearLayout) rootView;

      return new NativeInnerLayoutLifestyleBinding((LinearLayout) rootView, cardIcon, cardText,
          nativeCardLayout);
    }
    // The failing id becomes a resource name in the message, e.g. one ending in id/card_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
