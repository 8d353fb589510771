/*
 * Binds the wizard_step_list layout: a LinearLayout step screen with a title, a ListView, and a
 * RelativeLayout that holds a CheckBox and its label text. bind resolves all five children in a
 * fixed order and builds the binding only when each one exists. The first absent child ends the
 * search and is named in the exception.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class WizardStepListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The container is bound separately from wizardCheckbox and checkboxText, so the group and its
   * two inner views can be reached on their own.
   */
  @NonNull
  public final RelativeLayout checkboxLayout;

  @NonNull
  public final TextView checkboxText;

  @NonNull
  public final ListView list;

  @NonNull
  public final CheckBox wizardCheckbox;

  @NonNull
  public final TextView wizardTitle;

  private WizardStepListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout checkboxLayout, @NonNull TextView checkboxText, @NonNull ListView list,
      @NonNull CheckBox wizardCheckbox, @NonNull TextView wizardTitle) {
    this.rootView = rootView;
    this.checkboxLayout = checkboxLayout;
    this.checkboxText = checkboxText;
    this.list = list;
    this.wizardCheckbox = wizardCheckbox;
    this.wizardTitle = wizardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardStepListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardStepListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wizard_step_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardStepListBinding bind(@NonNull View rootView) {
    // Finds each required view in order; the ID of the first one missing is reported.
    int id;
    missingId: {
      // Order matters only for the report: if both checkbox_text and wizard_checkbox are missing,
      // checkbox_text is checked first and is the one named.
      id = R.id.checkbox_layout;
      RelativeLayout checkboxLayout = rootView.findViewById(id);
      if (checkboxLayout == null) {
        break missingId;
      }

      id = R.id.checkbox_text;
      TextView checkboxText = rootView.findViewById(id);
      if (checkboxText == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.wizard_checkbox;
      CheckBox wizardCheckbox = rootView.findViewById(id);
      if (wizardCheckbox == null) {
        break missingId;
      }

      // Checked last, so a missing wizard_title is reported only when the other four were found.
      id = R.id.wizard_title;
      TextView wizardTitle = rootView.findViewById(id);
      if (wizardTitle == null) {
        break missingId;
      }

      return new WizardStepListBinding((LinearLayout) rootView, checkboxLayout, checkboxText, list,
          wizardCheckbox, wizardTitle);
    }
    // For example, if only wizard_checkbox is absent, the first three lookups pass and id is set
    // to R.id.wizard_checkbox. Its lookup returns null, and this line resolves that ID to its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
