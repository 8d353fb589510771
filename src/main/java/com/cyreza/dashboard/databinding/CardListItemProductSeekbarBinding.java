/*
 * Binds the card_list_item_product_seekbar layout: a RelativeLayout root with an icon, a SeekBar,
 * and TextViews for the title and value. It has the same shape as the heating controller binding
 * minus the seekbar icon. bind checks four IDs in order and throws a NullPointerException naming
 * the first one it cannot find.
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

public final class CardListItemProductSeekbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  /**
   * Held as a SeekBar rather than a plain View. If the view under item_seekbar is some other
   * widget, bind fails with a ClassCastException instead of the missing-ID error.
   */
  @NonNull
  public final SeekBar itemSeekbar;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemValue;

  private CardListItemProductSeekbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemIcon, @NonNull SeekBar itemSeekbar, @NonNull TextView itemTitle,
      @NonNull TextView itemValue) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemSeekbar = itemSeekbar;
    this.itemTitle = itemTitle;
    this.itemValue = itemValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListItemProductSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListItemProductSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is forced to false, the inflater returns the layout's own root rather than
    // parent. That lets bind below treat the result as this layout's RelativeLayout.
    View root = inflater.inflate(R.layout.card_list_item_product_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListItemProductSeekbarBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order item_icon, item_seekbar, item_title, item_value. A null result
    // breaks out with id set to that ID; for example, a missing item_seekbar stops before the
    // title and value are searched.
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

      // The view references are final and set only here. The binding therefore reflects the tree
      // as it was at bind time, and a later child added with one of these IDs is not picked up.
      return new CardListItemProductSeekbarBinding((RelativeLayout) rootView, itemIcon, itemSeekbar,
          itemTitle, itemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
