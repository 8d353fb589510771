/*
 * Connects the widget_lifestyle_layout layout to an account TextView, an image and a title, with
 * the LinearLayout root exposed both through getRoot and as widgetLayout. Callers reach bind
 * either directly or through inflate; bind looks up the three children in order and throws naming
 * the first absent one, so a constructed binding has no null fields.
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
public final class WidgetLifestyleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView widgetAccount;

  @NonNull
  public final ImageView widgetImageview;

  @NonNull
  public final LinearLayout widgetLayout;

  @NonNull
  public final TextView widgetTitle;

  private WidgetLifestyleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView widgetAccount, @NonNull ImageView widgetImageview,
      @NonNull LinearLayout widgetLayout, @NonNull TextView widgetTitle) {
    this.rootView = rootView;
    this.widgetAccount = widgetAccount;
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
  public static WidgetLifestyleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLifestyleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout parameters while the returned view
    // stays the root; the optional attach is done afterwards.
    View root = inflater.inflate(R.layout.widget_lifestyle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLifestyleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup keeps the failing ID available after a break out of the
      // block.
      id = R.id.widget_account;
      TextView widgetAccount = rootView.findViewById(id);
      if (widgetAccount == null) {
        break missingId;
      }

      id = R.id.widget_imageview;
      ImageView widgetImageview = rootView.findViewById(id);
      if (widgetImageview == null) {
        break missingId;
      }

      // widgetLayout is the same object as the root, not a child; a root that is not a
      // LinearLayout throws ClassCastException here, before widget_title is checked.
      LinearLayout widgetLayout = (LinearLayout) rootView;

      id = R.id.widget_title;
      TextView widgetTitle = rootView.findViewById(id);
      if (widgetTitle == null) {
        break missingId;
      }

      return new WidgetLifestyleLayoutBinding((LinearLayout) rootView, widgetAccount,
          widgetImageview, widgetLayout, widgetTitle);
    }
    // Example: a missing widget_title leaves id at R.id.widget_title, so the message ends with
    // <package>:id/widget_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
