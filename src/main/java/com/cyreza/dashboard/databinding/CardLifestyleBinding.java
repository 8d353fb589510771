/*
 * Binds the card_lifestyle layout: a RelativeLayout root with a LinearLayout progress container
 * and a LinearLayout for the empty state. bind finds the two children by ID, reuses the root as
 * cardLifestyle and returns the holder. A missing ID aborts with a NullPointerException that names
 * it.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class CardLifestyleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cardInnerBaseProgressbar;

  /**
   * This is the same RelativeLayout returned by getRoot, not a separate child.
   */
  @NonNull
  public final RelativeLayout cardLifestyle;

  @NonNull
  public final LinearLayout empty;

  private CardLifestyleBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cardInnerBaseProgressbar, @NonNull RelativeLayout cardLifestyle,
      @NonNull LinearLayout empty) {
    this.rootView = rootView;
    this.cardInnerBaseProgressbar = cardInnerBaseProgressbar;
    this.cardLifestyle = cardLifestyle;
    this.empty = empty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLifestyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLifestyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false keeps the choice to attach in this method.
    // The view is added to parent only if attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.card_lifestyle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLifestyleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // card_inner_base_progressbar is checked first. If it is absent, id still holds its ID when
      // the block exits, and the empty view is not searched.
      id = R.id.card_inner_base_progressbar;
      LinearLayout cardInnerBaseProgressbar = rootView.findViewById(id);
      if (cardInnerBaseProgressbar == null) {
        break missingId;
      }

      RelativeLayout cardLifestyle = (RelativeLayout) rootView;

      id = R.id.empty;
      LinearLayout empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      return new CardLifestyleBinding((RelativeLayout) rootView, cardInnerBaseProgressbar,
          cardLifestyle, empty);
    }
    // id is assigned before every null check, so it is set on each path that reaches here, and
    // getResourceName resolves it to the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
