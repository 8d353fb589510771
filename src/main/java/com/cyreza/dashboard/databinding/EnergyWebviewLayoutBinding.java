/*
 * Gives typed access to the energy_webview_layout layout, whose root is a BaseSwipeRefreshLayout
 * holding a RelativeLayout named container. bind resolves container by id and takes the swipe
 * layout from the root itself, so only container can be reported as missing.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.cyreza.general.views.BaseSwipeRefreshLayout;

public final class EnergyWebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final BaseSwipeRefreshLayout rootView;

  @NonNull
  public final RelativeLayout container;

  /**
   * Holds the same object as rootView, taken by casting the root in bind.
   */
  @NonNull
  public final BaseSwipeRefreshLayout ptrLayout;

  private EnergyWebviewLayoutBinding(@NonNull BaseSwipeRefreshLayout rootView,
      @NonNull RelativeLayout container, @NonNull BaseSwipeRefreshLayout ptrLayout) {
    this.rootView = rootView;
    this.container = container;
    this.ptrLayout = ptrLayout;
  }

  @Override
  @NonNull
  public BaseSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnergyWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnergyWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the BaseSwipeRefreshLayout root comes back, not the parent.
    View root = inflater.inflate(R.layout.energy_webview_layout, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnergyWebviewLayoutBinding bind(@NonNull View rootView) {
    // id keeps the id of the first view not found. Only container is looked up, so only container
    // can be named.
    int id;
    missingId: {
      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a BaseSwipeRefreshLayout.
      BaseSwipeRefreshLayout ptrLayout = (BaseSwipeRefreshLayout) rootView;

      return new EnergyWebviewLayoutBinding((BaseSwipeRefreshLayout) rootView, container,
          ptrLayout);
    }
    // Example: container is absent, so id holds R.id.container and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
