/*
 * Binds the card_list_item_product_heating_controller layout: a RelativeLayout root with an icon,
 * a SeekBar, a second ImageView for the seekbar, and TextViews for the title and value. bind finds
 * the five children in a set order and builds the holder only when all five exist; otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class CardListItemProductHeatingControllerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  /**
   * Typed as SeekBar, so callers can read and set progress without casting. bind's findViewById
   * returns this type directly, and a view of another type under item_seekbar fails at the
   * assignment.
   */
  @NonNull
  public final SeekBar itemSeekbar;

  @NonNull
  public final ImageView itemSeekbarIcon;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemValue;

  private CardListItemProductHeatingControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemIcon, @NonNull SeekBar itemSeekbar,
      @NonNull ImageView itemSeekbarIcon, @NonNull TextView itemTitle,
      @NonNull TextView itemValue) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemSeekbar = itemSeekbar;
    this.itemSeekbarIcon = itemSeekbarIcon;
    this.itemTitle = itemTitle;
    this.itemValue = itemValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListItemProductHeatingControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListItemProductHeatingControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can compute layout parameters; attach is false. The
    // addView below runs only for a true attachToParent, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.card_list_item_product_heating_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListItemProductHeatingControllerBinding bind(@NonNull View rootView) {
    int id;
    // There are five sequential lookups, each of which can break out of this block. Because id is
    // overwritten before each check, it always holds the ID of the lookup that failed. For
    // example, if item_seekbar_icon is missing, item_title and item_value are never searched.
    missingId: {
      id = R.id.item_icon;
      ImageView itemIcon = rootView.findViewById(id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_seekbar;
      SeekBar itemSeekbar = rootView.findViewById(id);
      if (itemSeekbar == null) {
        break missingId;
      }

      id = R.id.item_seekbar_icon;
      ImageView itemSeekbarIcon = rootView.findViewById(id);
      if (itemSeekbarIcon == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.item_value;
      TextView itemValue = rootView.findViewById(id);
      if (itemValue == null) {
        break missingId;
      }

      // The root cast is deferred until every child is found, so a wrong root type is reported
      // only once the layout has all five IDs.
      return new CardListItemProductHeatingControllerBinding((RelativeLayout) rootView, itemIcon,
          itemSeekbar, itemSeekbarIcon, itemTitle, itemValue);
    }
    // Reached only through a break, when id is set to a real lookup ID. The message appends that
    // ID's resource name to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
