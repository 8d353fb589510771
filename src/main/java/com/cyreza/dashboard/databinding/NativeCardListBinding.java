/*
 * Wraps the card layout inflated from native_card_list and exposes its root card plus three
 * required LinearLayout children as final fields. Callers either use one of the two inflate
 * overloads, which both end in bind, or pass an already inflated view straight to bind. bind looks
 * up each child by resource id and either builds the binding or throws, so a returned binding
 * never holds a null view.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class NativeCardListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the same object as rootView, because bind casts the root view itself instead of looking
   * up a child.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout nativeCardInnerBaseProgressbar;

  @NonNull
  public final LinearLayout nativeCardList;

  @NonNull
  public final LinearLayout nativeEmpty;

  private NativeCardListBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout nativeCardInnerBaseProgressbar, @NonNull LinearLayout nativeCardList,
      @NonNull LinearLayout nativeEmpty) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.nativeCardInnerBaseProgressbar = nativeCardInnerBaseProgressbar;
    this.nativeCardList = nativeCardList;
    this.nativeEmpty = nativeEmpty;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for the
    // root from the parent without adding it; the add, when requested, happens separately below.
    View root = inflater.inflate(R.layout.native_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardListBinding bind(@NonNull View rootView) {
    // The root must itself be a CardView; any other root type fails here with a ClassCastException
    // before any child lookup.
    CardView cardView = (CardView) rootView;

    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id set to
    // the first id that was not found.
    missingId: {
      id = R.id.native_card_inner_base_progressbar;
      LinearLayout nativeCardInnerBaseProgressbar = rootView.findViewById(id);
      if (nativeCardInnerBaseProgressbar == null) {
        break missingId;
      }

      id = R.id.native_card_list;
      LinearLayout nativeCardList = rootView.findViewById(id);
      if (nativeCardList == null) {
        break missingId;
      }

      id = R.id.native_empty;
      LinearLayout nativeEmpty = rootView.findViewById(id);
      if (nativeEmpty == null) {
        break missingId;
      }

      return new NativeCardListBinding((CardView) rootView, cardView,
          nativeCardInnerBaseProgressbar, nativeCardList, nativeEmpty);
    }
    // Turns the numeric id of the missing view into its resource name for the message; a layout
    // lacking native_empty gives a message ending in id/native_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
