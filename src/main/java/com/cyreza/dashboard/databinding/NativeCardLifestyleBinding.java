/*
 * Gives typed access to the progress bar container and empty-state container of the
 * native_card_lifestyle layout, whose root is a CardView. Both inflate overloads end in bind,
 * which casts the root and finds the two LinearLayout children by id. A missing child makes bind
 * throw, so no instance has a null field.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class NativeCardLifestyleBinding implements ViewBinding {
  /**
   * Private root; getRoot returns the same object as cardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The root itself, exposed as a public field.
   */
  @NonNull
  public final CardView cardView;

  /**
   * A LinearLayout, so it is a container around the progress view rather than a ProgressBar.
   */
  @NonNull
  public final LinearLayout nativeCardInnerBaseProgressbar;

  /**
   * Also a LinearLayout container.
   */
  @NonNull
  public final LinearLayout nativeEmpty;

  /**
   * Private, so bind is the only way to create an instance, and only after both lookups succeed.
   */
  private NativeCardLifestyleBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout nativeCardInnerBaseProgressbar, @NonNull LinearLayout nativeEmpty) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.nativeCardInnerBaseProgressbar = nativeCardInnerBaseProgressbar;
    this.nativeEmpty = nativeEmpty;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCardLifestyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCardLifestyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attach is false. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.native_card_lifestyle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardLifestyleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    CardView cardView = (CardView) rootView;

    // The root was cast to CardView above, so a wrong root type throws ClassCastException before
    // either lookup.
    int id;
    // The progress container is checked before the empty view. id is set before each search, so a
    // break leaves it on the first missing one.
    missingId: {
      id = R.id.native_card_inner_base_progressbar;
      LinearLayout nativeCardInnerBaseProgressbar = rootView.findViewById(id);
      if (nativeCardInnerBaseProgressbar == null) {
        break missingId;
      }

      id = R.id.native_empty;
      LinearLayout nativeEmpty = rootView.findViewById(id);
      if (nativeEmpty == null) {
        break missingId;
      }

      // rootView and cardView are the same object, passed twice to fill both fields.
      return new NativeCardLifestyleBinding((CardView) rootView, cardView,
          nativeCardInnerBaseProgressbar, nativeEmpty);
    }
    // The missing id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
