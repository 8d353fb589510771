/*
 * Binds the wizard_selector_row layout, a LinearLayout row with an icon ImageView and a title
 * TextView under the selector_ IDs. Instances come only from bind, called either directly on an
 * existing view or through inflate. Each instance exposes the root and the two children as final
 * references.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class WizardSelectorRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectorIcon;

  @NonNull
  public final TextView selectorTitle;

  private WizardSelectorRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView selectorIcon, @NonNull TextView selectorTitle) {
    this.rootView = rootView;
    this.selectorIcon = selectorIcon;
    this.selectorTitle = selectorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardSelectorRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardSelectorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the layout's own root rather than the parent,
    // and bind must receive that root.
    View root = inflater.inflate(R.layout.wizard_selector_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardSelectorRowBinding bind(@NonNull View rootView) {
    // Finds each required view in order; the ID of the first one missing is reported.
    int id;
    missingId: {
      // For example, if selector_icon is present but selector_title is not, the first check passes
      // and id becomes R.id.selector_title. That lookup yields null, and the break reports that
      // name.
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

      return new WizardSelectorRowBinding((LinearLayout) rootView, selectorIcon, selectorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
