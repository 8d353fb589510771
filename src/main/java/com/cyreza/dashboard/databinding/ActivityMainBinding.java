/*
 * Binds the activity_main layout, a DrawerLayout root holding an included toolbar, a FrameLayout
 * and a CoordinatorLayout. For the included toolbar it stores a nested ToolbarBinding instead of a
 * raw view. bind walks the ids in a fixed order and stops at the first missing one. Apart from the
 * nested binding, children are plain lookups or casts, and the finished holder is immutable.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ToolbarBinding activityMainToolbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CoordinatorLayout messageHost;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull ToolbarBinding activityMainToolbar, @NonNull FrameLayout container,
      @NonNull DrawerLayout drawerLayout, @NonNull CoordinatorLayout messageHost) {
    this.rootView = rootView;
    this.activityMainToolbar = activityMainToolbar;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.messageHost = messageHost;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. addView does the attaching, and a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activity_main_toolbar;
      // The included toolbar is first found as a plain View by the include's id. Only after it
      // exists is it handed to ToolbarBinding.bind, whose result becomes the nested binding field.
      View activityMainToolbar = rootView.findViewById(R.id.activity_main_toolbar);
      if (activityMainToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_activityMainToolbar = ToolbarBinding.bind(activityMainToolbar);

      id = R.id.container;
      FrameLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      // drawerLayout is the root itself, cast without a lookup, so it always equals getRoot() and
      // can never trigger the missing-id path.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // message_host is checked last. If both container and message_host are missing, the error
      // names container, because that check breaks first.
      id = R.id.message_host;
      CoordinatorLayout messageHost = rootView.findViewById(R.id.message_host);
      if (messageHost == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, binding_activityMainToolbar,
          container, drawerLayout, messageHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
