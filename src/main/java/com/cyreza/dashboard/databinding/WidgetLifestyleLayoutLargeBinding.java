/*
 * Connects the widget_lifestyle_layout_large layout to three LinearLayouts named away, home and
 * sleep, a container LinearLayout, and an account TextView; the root LinearLayout is returned by
 * getRoot and also stored as widgetLayout. Inflation ends in bind, which checks the five child IDs
 * in turn and throws NullPointerException with the name of the first one missing. Only a fully
 * bound instance is constructed, so every field is non-null for its users.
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
public final class WidgetLifestyleLayoutLargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout away;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout home;

  @NonNull
  public final LinearLayout sleep;

  @NonNull
  public final TextView widgetAccount;

  @NonNull
  public final LinearLayout widgetLayout;

  private WidgetLifestyleLayoutLargeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout away, @NonNull LinearLayout container, @NonNull LinearLayout home,
      @NonNull LinearLayout sleep, @NonNull TextView widgetAccount,
      @NonNull LinearLayout widgetLayout) {
    this.rootView = rootView;
    this.away = away;
    this.container = container;
    this.home = home;
    this.sleep = sleep;
    this.widgetAccount = widgetAccount;
    this.widgetLayout = widgetLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLifestyleLayoutLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLifestyleLayoutLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching, when asked, happens by hand so bind receives the
    // inflated root, and a null parent with attach true throws at addView.
    View root = inflater.inflate(R.layout.widget_lifestyle_layout_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLifestyleLayoutLargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go away, container, home, sleep, account; a break skips the rest, leaving id on
      // the first ID not found.
      id = R.id.away;
      LinearLayout away = rootView.findViewById(id);
      if (away == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.home;
      LinearLayout home = rootView.findViewById(id);
      if (home == null) {
        break missingId;
      }

      id = R.id.sleep;
      LinearLayout sleep = rootView.findViewById(id);
      if (sleep == null) {
        break missingId;
      }

      id = R.id.widget_account;
      TextView widgetAccount = rootView.findViewById(id);
      if (widgetAccount == null) {
        break missingId;
      }

      // widgetLayout is the root cast rather than a lookup, so it and getRoot() are one object;
      // this cast follows all five lookups.
      LinearLayout widgetLayout = (LinearLayout) rootView;

      // The root is cast a second time for the constructor; both casts throw ClassCastException if
      // the root is not a LinearLayout.
      return new WidgetLifestyleLayoutLargeBinding((LinearLayout) rootView, away, container, home,
          sleep, widgetAccount, widgetLayout);
    }
    // Example: if sleep is missing, id holds R.id.sleep and the message ends with
    // <package>:id/sleep.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
