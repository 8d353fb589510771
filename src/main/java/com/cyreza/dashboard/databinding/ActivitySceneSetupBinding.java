/*
 * Binds the activity_scene_setup layout, whose only exposed view is its CoordinatorLayout root,
 * also published as messageHost. inflate builds the tree and bind wraps it without any id lookup.
 * The only failures are a null root or a root of another type.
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

public final class ActivitySceneSetupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout messageHost;

  private ActivitySceneSetupBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivitySceneSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceneSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scene_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySceneSetupBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException naming the argument before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same root object fills both fields, so messageHost and getRoot are interchangeable.
    return new ActivitySceneSetupBinding((CoordinatorLayout) rootView, (CoordinatorLayout) rootView);
  }
}
