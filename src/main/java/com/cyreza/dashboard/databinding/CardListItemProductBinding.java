/*
 * Binds the card_list_item_product layout: a RelativeLayout root with an icon ImageView and two
 * TextViews for the title and value. Both inflate overloads delegate to bind, which finds the
 * three children in a fixed order and throws a NullPointerException naming the first ID it cannot
 * find.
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
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class CardListItemProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemValue;

  private CardListItemProductBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemIcon, @NonNull TextView itemTitle, @NonNull TextView itemValue) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemTitle = itemTitle;
    this.itemValue = itemValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and a false flag, so the view is built with default layout
    // parameters and never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false on this call; the optional addView below is the only place the view
    // is added, which keeps the returned binding's root the inflated view.
    View root = inflater.inflate(R.layout.card_list_item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListItemProductBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order item_icon, item_title, item_value. For example, if only
    // item_value is missing, the first two succeed, id is left at item_value, and the break skips
    // the constructor.
    missingId: {
      id = R.id.item_icon;
      ImageView itemIcon = rootView.findViewById(id);
      if (itemIcon == null) {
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

      // The root is cast to RelativeLayout only after all three lookups succeed, so a root of
      // another type surfaces as a ClassCastException, not the missing-ID exception.
      return new CardListItemProductBinding((RelativeLayout) rootView, itemIcon, itemTitle,
          itemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
