/*
 * Binds the card_grid_item layout, whose root is a CheckableLayout holding two TextViews. bind
 * finds both children by ID, casts the root and returns an immutable holder; it throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.views.CheckableLayout;

public final class CardGridItemBinding implements ViewBinding {
  @NonNull
  private final CheckableLayout rootView;

  @NonNull
  public final TextView cardGridItemTitle;

  @NonNull
  public final TextView gridIconTxt;

  private CardGridItemBinding(@NonNull CheckableLayout rootView,
      @NonNull TextView cardGridItemTitle, @NonNull TextView gridIconTxt) {
    this.rootView = rootView;
    this.cardGridItemTitle = cardGridItemTitle;
    this.gridIconTxt = gridIconTxt;
  }

  @Override
  @NonNull
  public CheckableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the optional addView below is the only place the view joins
    // parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.card_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGridItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in this fixed order: card_grid_item_title first, then grid_icon_txt. If the
    // title is missing, the icon text is never searched.
    missingId: {
      id = R.id.card_grid_item_title;
      TextView cardGridItemTitle = rootView.findViewById(id);
      if (cardGridItemTitle == null) {
        break missingId;
      }

      id = R.id.grid_icon_txt;
      TextView gridIconTxt = rootView.findViewById(id);
      if (gridIconTxt == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root of a different type therefore
      // fails with a ClassCastException only when both IDs exist.
      return new CardGridItemBinding((CheckableLayout) rootView, cardGridItemTitle,
          gridIconTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
