/*
 * Binds the activity_history_list layout, exposing its LinearLayout root plus two
 * BaseSwipeRefreshLayout views, a LinearLayout and a RecyclerView. Both inflate overloads route
 * the inflated tree into bind. bind checks basic_refresh, data_container, ptr_layout and
 * recyclerview in that order and throws at the first missing one, so a returned holder always has
 * every field set.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.cyreza.general.views.BaseSwipeRefreshLayout;

public final class ActivityHistoryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseSwipeRefreshLayout basicRefresh;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final BaseSwipeRefreshLayout ptrLayout;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityHistoryListBinding(@NonNull LinearLayout rootView,
      @NonNull BaseSwipeRefreshLayout basicRefresh, @NonNull LinearLayout dataContainer,
      @NonNull BaseSwipeRefreshLayout ptrLayout, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.basicRefresh = basicRefresh;
    this.dataContainer = dataContainer;
    this.ptrLayout = ptrLayout;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so that the parent contributes only layout params. The explicit
    // addView does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the view about to be looked up. If basic_refresh is present but data_container
      // is not, the break leaves id as R.id.data_container, and that name ends up in the message.
      id = R.id.basic_refresh;
      BaseSwipeRefreshLayout basicRefresh = rootView.findViewById(R.id.basic_refresh);
      if (basicRefresh == null) {
        break missingId;
      }

      id = R.id.data_container;
      LinearLayout dataContainer = rootView.findViewById(R.id.data_container);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.ptr_layout;
      BaseSwipeRefreshLayout ptrLayout = rootView.findViewById(R.id.ptr_layout);
      if (ptrLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
      if (recyclerview == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException here, not the missing-id exception.
      return new ActivityHistoryListBinding((LinearLayout) rootView, basicRefresh, dataContainer,
          ptrLayout, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
