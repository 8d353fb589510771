/*
 * Binds the activity_widget_energy layout, exposing its LinearLayout root as container, plus a
 * RelativeLayout holder and a title TextView. inflate builds the tree and bind resolves holder and
 * then title by id, throwing with the first missing id. container needs no lookup.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class ActivityWidgetEnergyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout holder;

  @NonNull
  public final TextView title;

  private ActivityWidgetEnergyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull RelativeLayout holder, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.holder = holder;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetEnergyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetEnergyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; with attachToParent true, a null parent would throw
    // at addView.
    View root = inflater.inflate(R.layout.activity_widget_energy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetEnergyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // container is the root itself cast to LinearLayout, so it is the same object getRoot
      // returns and can never be missing.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.holder;
      RelativeLayout holder = rootView.findViewById(id);
      if (holder == null) {
        break missingId;
      }

      // title is searched across the whole tree, so it is found even when nested inside holder.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ActivityWidgetEnergyBinding((LinearLayout) rootView, container, holder, title);
    }
    // Only holder or title can be named here, since container never causes a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
