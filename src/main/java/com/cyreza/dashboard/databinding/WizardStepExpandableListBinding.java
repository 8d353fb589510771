/*
 * Binds the wizard_step_expandable_list layout, a LinearLayout step screen with a wizard title
 * TextView and an ExpandableListView. Callers get typed handles to both views through inflate, for
 * a new view tree, or through bind, for a tree already inflated.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class WizardStepExpandableListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView list;

  @NonNull
  public final TextView wizardTitle;

  private WizardStepExpandableListBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView list, @NonNull TextView wizardTitle) {
    this.rootView = rootView;
    this.list = list;
    this.wizardTitle = wizardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardStepExpandableListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardStepExpandableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is the only layout the class inflates, but bind also accepts any view tree that has the
    // same IDs under a LinearLayout root.
    View root = inflater.inflate(R.layout.wizard_step_expandable_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardStepExpandableListBinding bind(@NonNull View rootView) {
    // Finds each required view in order; the ID of the first one missing is reported.
    int id;
    missingId: {
      // R.id.list also names a ListView in WizardStepListBinding. Here the view found must be an
      // ExpandableListView, or the typed assignment throws ClassCastException.
      id = R.id.list;
      ExpandableListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.wizard_title;
      TextView wizardTitle = rootView.findViewById(id);
      if (wizardTitle == null) {
        break missingId;
      }

      return new WizardStepExpandableListBinding((LinearLayout) rootView, list, wizardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
