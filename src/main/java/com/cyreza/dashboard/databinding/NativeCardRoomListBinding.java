/*
 * Wraps the card layout inflated from native_card_room_list, holding the root card and three
 * required LinearLayout children. Its fields, lookups and failure handling match
 * NativeCardListBinding; only the layout resource differs. Both inflate overloads end in bind,
 * which resolves the children by id and throws on the first one missing, so a returned binding is
 * always fully populated.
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

public final class NativeCardRoomListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, since both come from one cast of the root view.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout nativeCardInnerBaseProgressbar;

  @NonNull
  public final LinearLayout nativeCardList;

  @NonNull
  public final LinearLayout nativeEmpty;

  private NativeCardRoomListBinding(@NonNull CardView rootView, @NonNull CardView cardView,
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
  public static NativeCardRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCardRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false gives the root the parent's layout
    // params; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.native_card_room_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardRoomListBinding bind(@NonNull View rootView) {
    // A root of any type other than CardView fails here with a ClassCastException, never with the
    // missing-id message.
    CardView cardView = (CardView) rootView;

    int id;
    // id is updated before every lookup so that, after a break, it names exactly the child that
    // was absent.
    missingId: {
      id = R.id.native_card_inner_base_progressbar;
      LinearLayout nativeCardInnerBaseProgressbar = rootView.findViewById(id);
      if (nativeCardInnerBaseProgressbar == null) {
        break missingId;
      }

      // Lookups run in this order, so when several children are missing only the earliest is
      // reported.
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

      return new NativeCardRoomListBinding((CardView) rootView, cardView,
          nativeCardInnerBaseProgressbar, nativeCardList, nativeEmpty);
    }
    // getResourceName maps the failing id to a readable name such as one ending in
    // id/native_card_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
