/*
 * Gives typed access to the card_list_item_scene layout: two text views under a RelativeLayout
 * root. The inflate overloads build the tree and defer to bind. bind resolves each child by id and
 * throws a NullPointerException naming the first child it cannot find.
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

public final class CardListItemSceneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemIconTxt;

  @NonNull
  public final TextView itemTitle;

  /**
   * Holds the same object as rootView, taken by casting the root in bind.
   */
  @NonNull
  public final RelativeLayout nativeCardList;

  private CardListItemSceneBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemIconTxt, @NonNull TextView itemTitle,
      @NonNull RelativeLayout nativeCardList) {
    this.rootView = rootView;
    this.itemIconTxt = itemIconTxt;
    this.itemTitle = itemTitle;
    this.nativeCardList = nativeCardList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the layout's root comes back, not the parent. Attaching happens
    // separately just below.
    View root = inflater.inflate(R.layout.card_list_item_scene, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListItemSceneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_icon_txt;
      // The lookup order decides which id is reported when several views are absent. item_icon_txt
      // is checked first.
      TextView itemIconTxt = rootView.findViewById(id);
      if (itemIconTxt == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout nativeCardList = (RelativeLayout) rootView;

      return new CardListItemSceneBinding((RelativeLayout) rootView, itemIconTxt, itemTitle,
          nativeCardList);
    }
    // Example: item_icon_txt is found but item_title is not. id then equals R.id.item_title, and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
