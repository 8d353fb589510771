/*
 * Binds navigation_drawer: the ScrollView root, the menu ListView and a nested header binding. The
 * inflate variants add the root to a parent only when asked and then call bind. bind checks the
 * list, then the header, and throws a NullPointerException that names the first missing id.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

/**
 * Holds the views of navigation_drawer: a ScrollView root with the included header and the menu
 * list.
 */
public final class NavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final NavigationDrawerHeaderBinding navigationDrawerHeader;

  private NavigationDrawerBinding(@NonNull ScrollView rootView, @NonNull ListView list,
      @NonNull NavigationDrawerHeaderBinding navigationDrawerHeader) {
    this.rootView = rootView;
    this.list = list;
    this.navigationDrawerHeader = navigationDrawerHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the root view itself is returned.
    View root = inflater.inflate(R.layout.navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id pointing at the missing view, used by the exception below.
    missingId: {
      id = R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // The include's id replaces the header root's own id; the header binding wraps that view.
      id = R.id.navigation_drawer_header;
      View navigationDrawerHeader = rootView.findViewById(id);
      if (navigationDrawerHeader == null) {
        break missingId;
      }
      // The header's own bind can also throw if one of the header's views is missing.
      NavigationDrawerHeaderBinding binding_navigationDrawerHeader =
          NavigationDrawerHeaderBinding.bind(navigationDrawerHeader);

      // The cast throws ClassCastException if the root isn't a ScrollView.
      return new NavigationDrawerBinding((ScrollView) rootView, list,
          binding_navigationDrawerHeader);
    }
    // getResourceName turns the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
