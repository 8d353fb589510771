/*
 * Binds the card_lifestyle_dialog_item layout: a CheckableLayout root with an ImageView icon and a
 * TextView title. Callers either inflate a new tree or pass an existing one to bind, which finds
 * both children and checks them for null before building the holder.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.views.CheckableLayout;

public final class CardLifestyleDialogItemBinding implements ViewBinding {
  @NonNull
  private final CheckableLayout rootView;

  /**
   * This field and cardGridItemTitle use the card_grid_item ID names, so a lookup here finds
   * whichever descendant of this root carries that ID.
   */
  @NonNull
  public final ImageView cardGridItemIcon;

  @NonNull
  public final TextView cardGridItemTitle;

  private CardLifestyleDialogItemBinding(@NonNull CheckableLayout rootView,
      @NonNull ImageView cardGridItemIcon, @NonNull TextView cardGridItemTitle) {
    this.rootView = rootView;
    this.cardGridItemIcon = cardGridItemIcon;
    this.cardGridItemTitle = cardGridItemTitle;
  }

  @Override
  @NonNull
  public CheckableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLifestyleDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLifestyleDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at the addView call. A false flag returns a
    // view that has no parent.
    View root = inflater.inflate(R.layout.card_lifestyle_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLifestyleDialogItemBinding bind(@NonNull View rootView) {
    int id;
    // The icon is looked up before the title, and each ID is written to id before its null check.
    // If both views are missing, the message names card_grid_item_icon, because the block exits at
    // the first failure.
    missingId: {
      id = R.id.card_grid_item_icon;
      ImageView cardGridItemIcon = rootView.findViewById(id);
      if (cardGridItemIcon == null) {
        break missingId;
      }

      id = R.id.card_grid_item_title;
      TextView cardGridItemTitle = rootView.findViewById(id);
      if (cardGridItemTitle == null) {
        break missingId;
      }

      return new CardLifestyleDialogItemBinding((CheckableLayout) rootView, cardGridItemIcon,
          cardGridItemTitle);
    }
    // getResourceName maps the stored numeric ID back to its resource name, so the exception text
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
