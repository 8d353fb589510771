/*
 * Connects the widget_scene_layout_vertical layout to four TextViews for scene, scene highlight,
 * account and title, with the LinearLayout root also exposed as widgetLayout. The inflate methods
 * pass the new root to bind, which finds each child by ID in order and throws NullPointerException
 * naming the first one missing. Instances exist only after all lookups succeed, so no field is
 * null.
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

/**
 * A view binding represents a connection between a variable, layout, and views within that layout.
 */
public final class WidgetSceneLayoutVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scene;

  @NonNull
  public final TextView sceneHighlight;

  @NonNull
  public final TextView widgetAccount;

  @NonNull
  public final LinearLayout widgetLayout;

  @NonNull
  public final TextView widgetTitle;

  private WidgetSceneLayoutVerticalBinding(@NonNull LinearLayout rootView, @NonNull TextView scene,
      @NonNull TextView sceneHighlight, @NonNull TextView widgetAccount,
      @NonNull LinearLayout widgetLayout, @NonNull TextView widgetTitle) {
    this.rootView = rootView;
    this.scene = scene;
    this.sceneHighlight = sceneHighlight;
    this.widgetAccount = widgetAccount;
    this.widgetLayout = widgetLayout;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSceneLayoutVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSceneLayoutVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the root itself; the parent, if given, only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.widget_scene_layout_vertical, parent, false);
    // A true flag requires a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSceneLayoutVerticalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup so that, after a break, it names the view that was not
      // found.
      id = R.id.scene;
      TextView scene = rootView.findViewById(id);
      if (scene == null) {
        break missingId;
      }

      id = R.id.scene_highlight;
      TextView sceneHighlight = rootView.findViewById(id);
      if (sceneHighlight == null) {
        break missingId;
      }

      id = R.id.widget_account;
      TextView widgetAccount = rootView.findViewById(id);
      if (widgetAccount == null) {
        break missingId;
      }

      // widgetLayout is the root itself; this cast runs before widget_title is checked and throws
      // ClassCastException for a root that is not a LinearLayout.
      LinearLayout widgetLayout = (LinearLayout) rootView;

      id = R.id.widget_title;
      TextView widgetTitle = rootView.findViewById(id);
      if (widgetTitle == null) {
        break missingId;
      }

      return new WidgetSceneLayoutVerticalBinding((LinearLayout) rootView, scene, sceneHighlight,
          widgetAccount, widgetLayout, widgetTitle);
    }
    // getResourceName gives the full name of the failing ID, such as <package>:id/scene_highlight
    // when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
