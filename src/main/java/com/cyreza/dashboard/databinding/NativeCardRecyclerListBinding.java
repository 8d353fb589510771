/*
 * Wraps the card layout inflated from native_card_recycler_list and exposes the root card, a
 * RecyclerView, a RelativeLayout and two LinearLayouts as final fields. Both inflate overloads
 * inflate without attaching, optionally add the root to the parent, and then call bind, which can
 * also be used on a view inflated elsewhere. bind checks the four children in a fixed order and
 * throws on the first one missing, so every field of a returned binding is non-null.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class NativeCardRecyclerListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind fills both from the root view.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout nativeCardInnerBaseProgressbar;

  @NonNull
  public final RecyclerView nativeCardRecyclerview;

  @NonNull
  public final RelativeLayout nativeCardWrapper;

  @NonNull
  public final LinearLayout nativeEmpty;

  private NativeCardRecyclerListBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout nativeCardInnerBaseProgressbar,
      @NonNull RecyclerView nativeCardRecyclerview, @NonNull RelativeLayout nativeCardWrapper,
      @NonNull LinearLayout nativeEmpty) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.nativeCardInnerBaseProgressbar = nativeCardInnerBaseProgressbar;
    this.nativeCardRecyclerview = nativeCardRecyclerview;
    this.nativeCardWrapper = nativeCardWrapper;
    this.nativeEmpty = nativeEmpty;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCardRecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCardRecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; attachToRoot is false
    // so that the optional addView below is the only place the root joins the parent.
    View root = inflater.inflate(R.layout.native_card_recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardRecyclerListBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a CardView fails before any lookup.
    CardView cardView = (CardView) rootView;

    int id;
    // A break from this labeled block skips the constructor and falls through to the throw, with
    // id holding the id of the lookup that failed.
    missingId: {
      id = R.id.native_card_inner_base_progressbar;
      LinearLayout nativeCardInnerBaseProgressbar = rootView.findViewById(id);
      if (nativeCardInnerBaseProgressbar == null) {
        break missingId;
      }

      // Checked second: if both the progress bar and the RecyclerView are missing, only the
      // progress bar id is reported.
      id = R.id.native_card_recyclerview;
      RecyclerView nativeCardRecyclerview = rootView.findViewById(id);
      if (nativeCardRecyclerview == null) {
        break missingId;
      }

      id = R.id.native_card_wrapper;
      RelativeLayout nativeCardWrapper = rootView.findViewById(id);
      if (nativeCardWrapper == null) {
        break missingId;
      }

      id = R.id.native_empty;
      LinearLayout nativeEmpty = rootView.findViewById(id);
      if (nativeEmpty == null) {
        break missingId;
      }

      return new NativeCardRecyclerListBinding((CardView) rootView, cardView,
          nativeCardInnerBaseProgressbar, nativeCardRecyclerview, nativeCardWrapper, nativeEmpty);
    }
    // Resource names come back in package:type/entry form, so a missing native_card_wrapper gives
    // a message ending in id/native_card_wrapper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
