/*
 * Binds the activity_card_dialog layout, exposing its RelativeLayout root together with a
 * LinearLayout and a ScrollView found inside it. bind checks the required children in a fixed
 * order, holder then scroll, and stops at the first one missing. Only a complete set reaches the
 * private constructor, so every public field of an instance is non-null.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class ActivityCardDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout holder;

  @NonNull
  public final ScrollView scroll;

  private ActivityCardDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull LinearLayout holder,
      @NonNull ScrollView scroll) {
    this.rootView = rootView;
    this.container = container;
    this.holder = holder;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_card_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself, cast rather than looked up, so it cannot be missing. It and
      // getRoot() return the same object.
      RelativeLayout container = (RelativeLayout) rootView;

      // id is set before each lookup so that after a break it names the view that was absent. If
      // both holder and scroll are missing, the message names holder, since that check runs first.
      id = R.id.holder;
      LinearLayout holder = rootView.findViewById(R.id.holder);
      if (holder == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = rootView.findViewById(R.id.scroll);
      if (scroll == null) {
        break missingId;
      }

      return new ActivityCardDialogBinding((RelativeLayout) rootView, container, holder, scroll);
    }
    // The resource name turns the numeric id into a readable form such as package:type/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
