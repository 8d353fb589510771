/*
 * Binds the list_item_new_property_spinner layout. inflate builds the row, and bind fetches an
 * AppCompatSpinner, three TextViews and a ConstraintLayout by id, then returns them with the
 * ConstraintLayout root. Each lookup must succeed; the first that returns null stops the chain,
 * and the id it looked for is reported in the exception.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class ListItemNewPropertySpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as AppCompatSpinner, so the layout must use that class or a subclass, or bind's cast
   * fails.
   */
  @NonNull
  public final AppCompatSpinner itemSpinner;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemValue;

  @NonNull
  public final TextView propIcon;

  /**
   * Unlike rows whose relativeLayout is the root itself, this one is found by the relativeLayout
   * id. Because findViewById also matches the view it is called on, this may be the root or a
   * nested ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  private ListItemNewPropertySpinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatSpinner itemSpinner, @NonNull TextView itemTitle,
      @NonNull TextView itemValue, @NonNull TextView propIcon,
      @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.itemSpinner = itemSpinner;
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
  public static ListItemNewPropertySpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewPropertySpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterward keeps root as the inflated row, so bind searches the
    // row rather than the whole parent.
    View root = inflater.inflate(R.layout.list_item_new_property_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewPropertySpinnerBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.item_spinner;
      AppCompatSpinner itemSpinner = (AppCompatSpinner) rootView.findViewById(id);
      if (itemSpinner == null) {
        break missingId;
      }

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

      // Checked last; if it is missing, the four views already found are discarded and the error
      // names relativeLayout.
      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      return new ListItemNewPropertySpinnerBinding((ConstraintLayout) rootView, itemSpinner,
          itemTitle, itemValue, propIcon, relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
