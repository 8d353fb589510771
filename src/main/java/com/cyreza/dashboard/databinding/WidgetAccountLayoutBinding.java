/*
 * Connects the widget_account_layout layout to an image and a title found by ID, with the
 * LinearLayout root also exposed as widgetLayout. Inflation leads into bind, which throws on a
 * missing child, so every field is set.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

/**
 * A view binding represents a connection between a variable, layout, and views within that layout.
 */
public final class WidgetAccountLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView widgetImageview;

  @NonNull
  public final LinearLayout widgetLayout;

  @NonNull
  public final TextView widgetTitle;

  private WidgetAccountLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView widgetImageview, @NonNull LinearLayout widgetLayout,
      @NonNull TextView widgetTitle) {
    this.rootView = rootView;
    this.widgetImageview = widgetImageview;
    this.widgetLayout = widgetLayout;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the optional attach below adds the same root that bind then
    // wraps.
    View root = inflater.inflate(R.layout.widget_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAccountLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each ID is stored in id before its lookup so a break leaves the failing ID for the message
      // below.
      id = R.id.widget_imageview;
      ImageView widgetImageview = rootView.findViewById(id);
      if (widgetImageview == null) {
        break missingId;
      }

      // widgetLayout is the root itself rather than a lookup, so it and getRoot() return the same
      // object; the cast throws ClassCastException before widget_title is checked if the root is
      // not a LinearLayout.
      LinearLayout widgetLayout = (LinearLayout) rootView;

      id = R.id.widget_title;
      TextView widgetTitle = rootView.findViewById(id);
      if (widgetTitle == null) {
        break missingId;
      }

      return new WidgetAccountLayoutBinding((LinearLayout) rootView, widgetImageview, widgetLayout,
          widgetTitle);
    }
    // The numeric ID is turned into its full resource name for the message, for example
    // <package>:id/widget_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
