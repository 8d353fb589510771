/*
 * Binds the list_item_new_property_switch layout, a ConstraintLayout row with a SwitchCompat,
 * three TextViews, a relativeLayout container and a separate switch_disabled_view. inflate
 * produces the row and calls bind, which looks up all six views by id in field order. bind returns
 * a binding only if every view is found; otherwise it throws with the name of the first missing
 * id.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class ListItemNewPropertySwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat itemSwitch;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemValue;

  @NonNull
  public final TextView propIcon;

  @NonNull
  public final ConstraintLayout relativeLayout;

  /**
   * Held as a plain View; bind requires that it exists but gives it no widget type.
   */
  @NonNull
  public final View switchDisabledView;

  private ListItemNewPropertySwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat itemSwitch, @NonNull TextView itemTitle, @NonNull TextView itemValue,
      @NonNull TextView propIcon, @NonNull ConstraintLayout relativeLayout,
      @NonNull View switchDisabledView) {
    this.rootView = rootView;
    this.itemSwitch = itemSwitch;
    this.itemTitle = itemTitle;
    this.itemValue = itemValue;
    this.propIcon = propIcon;
    this.relativeLayout = relativeLayout;
    this.switchDisabledView = switchDisabledView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewPropertySwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewPropertySwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. With attachToParent true
    // it must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.list_item_new_property_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewPropertySwitchBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.item_switch;
      SwitchCompat itemSwitch = (SwitchCompat) rootView.findViewById(id);
      if (itemSwitch == null) {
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

      // Looked up by id rather than taken from the root. Since findViewById also tests the view it
      // is called on, a root carrying this id passes the check.
      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      // Last check: a row whose layout lacks this id fails even though the switch and all texts
      // were found, and the message then ends with "id/switch_disabled_view".
      id = R.id.switch_disabled_view;
      View switchDisabledView = rootView.findViewById(id);
      if (switchDisabledView == null) {
        break missingId;
      }

      // Reached only when all six lookups are non-null, so every field of the binding is non-null
      // as annotated.
      return new ListItemNewPropertySwitchBinding((ConstraintLayout) rootView, itemSwitch,
          itemTitle, itemValue, propIcon, relativeLayout, switchDisabledView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
