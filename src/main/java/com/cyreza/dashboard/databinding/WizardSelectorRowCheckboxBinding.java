/*
 * Binds the wizard_selector_row_checkbox layout, which adds a CheckBox to the icon and title of a
 * selector row. bind resolves the check box, the icon and the title in that order inside a labeled
 * block. Success returns from within the block, and any null lookup breaks out to the shared error
 * path.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class WizardSelectorRowCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once by the private constructor from the view found under R.id.selector_check_box; like
   * the other fields, it cannot be replaced after bind.
   */
  @NonNull
  public final CheckBox selectorCheckBox;

  @NonNull
  public final ImageView selectorIcon;

  @NonNull
  public final TextView selectorTitle;

  private WizardSelectorRowCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox selectorCheckBox, @NonNull ImageView selectorIcon,
      @NonNull TextView selectorTitle) {
    this.rootView = rootView;
    this.selectorCheckBox = selectorCheckBox;
    this.selectorIcon = selectorIcon;
    this.selectorTitle = selectorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardSelectorRowCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardSelectorRowCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wizard_selector_row_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardSelectorRowCheckboxBinding bind(@NonNull View rootView) {
    // Finds each required view in order; the ID of the first one missing is reported.
    int id;
    missingId: {
      id = R.id.selector_check_box;
      CheckBox selectorCheckBox = rootView.findViewById(id);
      if (selectorCheckBox == null) {
        break missingId;
      }

      id = R.id.selector_icon;
      ImageView selectorIcon = rootView.findViewById(id);
      if (selectorIcon == null) {
        break missingId;
      }

      id = R.id.selector_title;
      TextView selectorTitle = rootView.findViewById(id);
      if (selectorTitle == null) {
        break missingId;
      }

      return new WizardSelectorRowCheckboxBinding((LinearLayout) rootView, selectorCheckBox,
          selectorIcon, selectorTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // This unchecked exception propagates out of both inflate overloads as well as out of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
