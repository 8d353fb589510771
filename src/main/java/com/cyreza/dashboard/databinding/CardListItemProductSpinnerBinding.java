/*
 * Binds the card_list_item_product_spinner layout: a RelativeLayout root with an icon ImageView,
 * an AppCompatSpinner and a title TextView. bind finds the three children and exposes the root a
 * second time as nativeCardList. A missing child ID aborts with a NullPointerException that names
 * it.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class CardListItemProductSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final AppCompatSpinner itemSpinner;

  @NonNull
  public final TextView itemTitle;

  /**
   * This is the same object that getRoot returns, not a nested layout, because bind assigns it by
   * casting rootView.
   */
  @NonNull
  public final RelativeLayout nativeCardList;

  private CardListItemProductSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemIcon, @NonNull AppCompatSpinner itemSpinner,
      @NonNull TextView itemTitle, @NonNull RelativeLayout nativeCardList) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemSpinner = itemSpinner;
    this.itemTitle = itemTitle;
    this.nativeCardList = nativeCardList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListItemProductSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListItemProductSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but never attaches the view itself. When
    // attachToParent is true, the addView below adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.card_list_item_product_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListItemProductSpinnerBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order item_icon, item_spinner, item_title, with id updated before
    // each check. If item_spinner is missing, the message names it and item_title is not searched.
    missingId: {
      id = R.id.item_icon;
      ImageView itemIcon = rootView.findViewById(id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_spinner;
      AppCompatSpinner itemSpinner = rootView.findViewById(id);
      if (itemSpinner == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      // The root needs no lookup, so it cannot cause a break. A root that is not a RelativeLayout
      // throws a ClassCastException here, after all three children were found.
      RelativeLayout nativeCardList = (RelativeLayout) rootView;

      return new CardListItemProductSpinnerBinding((RelativeLayout) rootView, itemIcon, itemSpinner,
          itemTitle, nativeCardList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
