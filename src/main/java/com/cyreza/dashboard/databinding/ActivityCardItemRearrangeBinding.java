/*
 * Binds the activity_card_item_rearrange layout, whose RelativeLayout root contains a
 * DragDropRecyclerView. The inflate overloads inflate the layout and hand the result to bind. bind
 * casts the root and finds the recycler, throwing with the id's resource name if it is absent.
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

public final class ActivityCardItemRearrangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout outsideRecycler;

  @NonNull
  public final DragDropRecyclerView recyclerview;

  private ActivityCardItemRearrangeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout outsideRecycler, @NonNull DragDropRecyclerView recyclerview) {
    this.rootView = rootView;
    this.outsideRecycler = outsideRecycler;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardItemRearrangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardItemRearrangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; attachment is done separately below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_card_item_rearrange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardItemRearrangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // outsideRecycler is the root view cast directly, so it and getRoot() are the same object
      // and need no lookup.
      RelativeLayout outsideRecycler = (RelativeLayout) rootView;

      // Only the recycler can be missing. When it is, id already holds its value, and the break
      // jumps to the exception.
      id = R.id.recyclerview;
      DragDropRecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
      if (recyclerview == null) {
        break missingId;
      }

      return new ActivityCardItemRearrangeBinding((RelativeLayout) rootView, outsideRecycler,
          recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
