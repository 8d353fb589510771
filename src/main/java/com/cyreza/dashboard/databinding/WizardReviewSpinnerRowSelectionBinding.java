/*
 * Binds the wizard_review_spinner_row_selection layout, a LinearLayout row pairing a title
 * TextView with an AppCompatSpinner. The entry points form one chain: the one-argument inflate
 * calls the three-argument one, which inflates the layout and passes the root to bind. bind then
 * resolves the children and builds the instance.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class WizardReviewSpinnerRowSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final TextView title;

  private WizardReviewSpinnerRowSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatSpinner spinner, @NonNull TextView title) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardReviewSpinnerRowSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardReviewSpinnerRowSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wizard_review_spinner_row_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardReviewSpinnerRowSelectionBinding bind(@NonNull View rootView) {
    // Finds each required view in order; the ID of the first one missing is reported.
    int id;
    missingId: {
      id = R.id.spinner;
      // The spinner is assigned through findViewById's generic return, so if the view under
      // R.id.spinner has another type, the implicit cast fails here with ClassCastException rather
      // than a missing-ID error.
      AppCompatSpinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new WizardReviewSpinnerRowSelectionBinding((LinearLayout) rootView, spinner, title);
    }
    // This is reached only by a break, so id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
