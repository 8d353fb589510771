/*
 * Binds the activity_product_setup layout, which has no child views looked up by id; the only view
 * it exposes is the root itself. inflate creates the tree and bind wraps it. This binding cannot
 * fail on a missing child, only on a null root or one of the wrong type.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class ActivityProductSetupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout messageHost;

  private ActivityProductSetupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout messageHost) {
    this.rootView = rootView;
    this.messageHost = messageHost;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_product_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductSetupBinding bind(@NonNull View rootView) {
    // This explicit check gives a named exception, since the @NonNull annotation enforces nothing
    // at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields receive the same CoordinatorLayout, so messageHost and getRoot return one
    // object.
    return new ActivityProductSetupBinding((CoordinatorLayout) rootView,
        (CoordinatorLayout) rootView);
  }
}
