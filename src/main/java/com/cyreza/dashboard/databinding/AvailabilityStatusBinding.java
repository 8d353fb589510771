/*
 * Binds the availability_status layout: a RelativeLayout root, also exposed as itemReachability,
 * holding two TextViews for a background and an icon. inflate builds the tree and passes it to
 * bind. bind resolves item_reachability_bg and then item_reachability_icon, and throws naming the
 * first missing id.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class AvailabilityStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout itemReachability;

  @NonNull
  public final TextView itemReachabilityBg;

  @NonNull
  public final TextView itemReachabilityIcon;

  private AvailabilityStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemReachability, @NonNull TextView itemReachabilityBg,
      @NonNull TextView itemReachabilityIcon) {
    this.rootView = rootView;
    this.itemReachability = itemReachability;
    this.itemReachabilityBg = itemReachabilityBg;
    this.itemReachabilityIcon = itemReachabilityIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilityStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailabilityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.availability_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailabilityStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is reused as itemReachability with no lookup, so that field and getRoot refer to
      // one view and never trigger the failure path.
      RelativeLayout itemReachability = (RelativeLayout) rootView;

      id = R.id.item_reachability_bg;
      TextView itemReachabilityBg = rootView.findViewById(id);
      if (itemReachabilityBg == null) {
        break missingId;
      }

      id = R.id.item_reachability_icon;
      // This is checked only after the background view was found, so when both are absent the
      // message names item_reachability_bg.
      TextView itemReachabilityIcon = rootView.findViewById(id);
      if (itemReachabilityIcon == null) {
        break missingId;
      }

      return new AvailabilityStatusBinding((RelativeLayout) rootView, itemReachability,
          itemReachabilityBg, itemReachabilityIcon);
    }
    // id here is the failing lookup, and the message takes the resource name from the root view's
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
