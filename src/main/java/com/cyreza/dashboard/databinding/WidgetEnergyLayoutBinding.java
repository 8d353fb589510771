/*
 * Connects the widget_energy_layout layout to its views: an image and four TextViews for account,
 * range, title and value, plus the RelativeLayout root, which is also exposed as widgetLayout.
 * Both inflate methods feed bind, which checks the five child IDs in turn and throws
 * NullPointerException naming the first one missing. An instance is built only after every check
 * passes, so callers can use each field without null checks.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

/**
 * A view binding represents a connection between a variable, layout, and views within that layout.
 */
public final class WidgetEnergyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView widgetAccount;

  @NonNull
  public final ImageView widgetImageview;

  @NonNull
  public final RelativeLayout widgetLayout;

  @NonNull
  public final TextView widgetRange;

  @NonNull
  public final TextView widgetTitle;

  @NonNull
  public final TextView widgetValue;

  private WidgetEnergyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView widgetAccount, @NonNull ImageView widgetImageview,
      @NonNull RelativeLayout widgetLayout, @NonNull TextView widgetRange,
      @NonNull TextView widgetTitle, @NonNull TextView widgetValue) {
    this.rootView = rootView;
    this.widgetAccount = widgetAccount;
    this.widgetImageview = widgetImageview;
    this.widgetLayout = widgetLayout;
    this.widgetRange = widgetRange;
    this.widgetTitle = widgetTitle;
    this.widgetValue = widgetValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEnergyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEnergyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; if attachToParent is true, the parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_energy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEnergyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is account, image, range, title, value; only the first missing view is reported,
      // since the break skips the rest.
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

      // No lookup is needed because widgetLayout is the root; this cast runs before the range,
      // title and value checks, so a non-RelativeLayout root throws ClassCastException even when
      // one of those views is also missing.
      RelativeLayout widgetLayout = (RelativeLayout) rootView;

      id = R.id.widget_range;
      TextView widgetRange = rootView.findViewById(id);
      if (widgetRange == null) {
        break missingId;
      }

      id = R.id.widget_title;
      TextView widgetTitle = rootView.findViewById(id);
      if (widgetTitle == null) {
        break missingId;
      }

      id = R.id.widget_value;
      TextView widgetValue = rootView.findViewById(id);
      if (widgetValue == null) {
        break missingId;
      }

      // Reached only when all five children were found.
      return new WidgetEnergyLayoutBinding((RelativeLayout) rootView, widgetAccount,
          widgetImageview, widgetLayout, widgetRange, widgetTitle, widgetValue);
    }
    // id still holds the ID that failed, for example R.id.widget_value, which getResourceName
    // renders as <package>:id/widget_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
