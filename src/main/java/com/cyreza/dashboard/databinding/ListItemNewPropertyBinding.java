/*
 * Binds the list_item_new_property layout, whose ConstraintLayout root carries a title TextView, a
 * value TextView and an icon TextView. inflate produces the tree and calls bind, which resolves
 * the three TextViews by id. bind stops at the first absent view with an exception; otherwise it
 * returns all three together with the root.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class ListItemNewPropertyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemValue;

  /**
   * propIcon is a TextView, not an ImageView, so callers set it through TextView methods.
   */
  @NonNull
  public final TextView propIcon;

  /**
   * The same object as rootView: bind takes it from the root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  private ListItemNewPropertyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemTitle, @NonNull TextView itemValue, @NonNull TextView propIcon,
      @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.itemValue = itemValue;
    this.propIcon = propIcon;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_new_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewPropertyBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.item_title;
      TextView itemTitle = (TextView) rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.item_value;
      TextView itemValue = (TextView) rootView.findViewById(id);
      if (itemValue == null) {
        break missingId;
      }

      id = R.id.prop_icon;
      TextView propIcon = (TextView) rootView.findViewById(id);
      if (propIcon == null) {
        break missingId;
      }

      // No id lookup happens here, so this field can never cause the missing-view error; it only
      // requires the root to be a ConstraintLayout.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      return new ListItemNewPropertyBinding((ConstraintLayout) rootView, itemTitle, itemValue,
          propIcon, relativeLayout);
    }
    // Here id is item_title, item_value or prop_icon, whichever was found missing first in that
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
