/*
 * Binds navigation_drawer_header. header and the root are the same RelativeLayout, and the two
 * ImageViews are looked up by id. The inflate variants add the root to a parent only when asked
 * and then call bind, which throws a NullPointerException that names the first missing id.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

/**
 * Holds the views of navigation_drawer_header: a RelativeLayout root, also exposed as header, with
 * the christmas decoration and the account arrow.
 */
public final class NavigationDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView christmas;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView headerArrow;

  private NavigationDrawerHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView christmas, @NonNull RelativeLayout header,
      @NonNull ImageView headerArrow) {
    this.rootView = rootView;
    this.christmas = christmas;
    this.header = header;
    this.headerArrow = headerArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the header root is returned, not the parent.
    View root = inflater.inflate(R.layout.navigation_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in the order christmas, then header_arrow, and the first missing one names the
      // exception.
      id = R.id.christmas;
      ImageView christmas = rootView.findViewById(id);
      if (christmas == null) {
        break missingId;
      }

      // header is the root itself: an include may give the root another id.
      RelativeLayout header = (RelativeLayout) rootView;

      id = R.id.header_arrow;
      ImageView headerArrow = rootView.findViewById(id);
      if (headerArrow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root isn't a RelativeLayout.
      return new NavigationDrawerHeaderBinding((RelativeLayout) rootView, christmas, header,
          headerArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
