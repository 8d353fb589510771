/*
 * Binds the activity_rearrange layout, exposing its DragDropRecyclerView under a RelativeLayout
 * root. Either inflate overload builds the tree and calls bind. bind finds the recycler by id and
 * either constructs the binding or throws naming the absent id.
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
import com.cyreza.lib.dragdrop.views.DragDropRecyclerView;

public final class ActivityRearrangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DragDropRecyclerView recyclerview;

  private ActivityRearrangeBinding(@NonNull RelativeLayout rootView,
      @NonNull DragDropRecyclerView recyclerview) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRearrangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRearrangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attaching happens explicitly so the binding's
    // root is the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.activity_rearrange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRearrangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recyclerview;
      // findViewById searches the root and its descendants. If the id exists but on another view
      // type, the assignment throws ClassCastException instead of reaching the null check.
      DragDropRecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      return new ActivityRearrangeBinding((RelativeLayout) rootView, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
