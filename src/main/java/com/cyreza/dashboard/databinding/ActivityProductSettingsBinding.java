/*
 * Binds the activity_product_settings layout, exposing its list container, its scroll view and the
 * root itself as messageHost. The inflate overloads create the tree and route it through bind.
 * bind checks list and then scroll by id, and throws naming the first one that is missing.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class ActivityProductSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final CoordinatorLayout messageHost;

  @NonNull
  public final ScrollView scroll;

  private ActivityProductSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout list, @NonNull CoordinatorLayout messageHost,
      @NonNull ScrollView scroll) {
    this.rootView = rootView;
    this.list = list;
    this.messageHost = messageHost;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_product_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.list;
      LinearLayout list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // messageHost is the root cast, not an id lookup, so it needs no null check and is the same
      // object that getRoot returns.
      CoordinatorLayout messageHost = (CoordinatorLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's top element is not a
      // CoordinatorLayout.
      return new ActivityProductSettingsBinding((CoordinatorLayout) rootView, list, messageHost,
          scroll);
    }
    // This is reached only through a break, so id holds the lookup that failed, for example
    // R.id.scroll when list was found but scroll was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
