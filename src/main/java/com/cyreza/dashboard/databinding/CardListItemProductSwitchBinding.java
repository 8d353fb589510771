/*
 * Gives typed access to the views of the card_list_item_product_switch layout: an icon, a switch
 * and a title inside a RelativeLayout root. Both inflate overloads build the view tree and pass
 * its root to bind. bind looks up each required child by id and either builds an immutable holder
 * or throws naming the first view it could not find.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class CardListItemProductSwitchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final SwitchCompat itemSwitch;

  @NonNull
  public final TextView itemTitle;

  /**
   * Holds the same object as rootView. bind sets it by casting the root, not by looking up an id.
   */
  @NonNull
  public final RelativeLayout nativeCardList;

  private CardListItemProductSwitchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemIcon, @NonNull SwitchCompat itemSwitch, @NonNull TextView itemTitle,
      @NonNull RelativeLayout nativeCardList) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemSwitch = itemSwitch;
    this.itemTitle = itemTitle;
    this.nativeCardList = nativeCardList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListItemProductSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListItemProductSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the layout's own root rather than the parent,
    // which bind needs for its cast. Passing the parent still lets the root's layout params be
    // built for that container.
    View root = inflater.inflate(R.layout.card_list_item_product_switch, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListItemProductSwitchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_icon;
      // findViewById searches the root and all its descendants, so a match at any depth passes
      // this check.
      ImageView itemIcon = rootView.findViewById(id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_switch;
      SwitchCompat itemSwitch = rootView.findViewById(id);
      if (itemSwitch == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout nativeCardList = (RelativeLayout) rootView;

      return new CardListItemProductSwitchBinding((RelativeLayout) rootView, itemIcon, itemSwitch,
          itemTitle, nativeCardList);
    }
    // Example: item_icon and item_switch resolve but item_title does not. id still holds
    // R.id.item_title, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
