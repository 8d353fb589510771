/*
 * Inflates or wraps the wizard_review_row_list_text_icon_item layout and keeps direct references
 * to its two TextViews, so callers need not look them up by ID. Both inflate overloads end in
 * bind, and bind is the only path that builds an instance. bind checks every required child before
 * the private constructor runs, so a returned object never holds a null view.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class WizardReviewRowListTextIconItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView image;

  @NonNull
  public final TextView title;

  private WizardReviewRowListTextIconItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardReviewRowListTextIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardReviewRowListTextIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from its
    // layout attributes. Attaching happens separately below, so when attachToParent is true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.wizard_review_row_list_text_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardReviewRowListTextIconItemBinding bind(@NonNull View rootView) {
    // Finds each required view in order; the ID of the first one missing is reported.
    int id;
    missingId: {
      id = R.id.image;
      TextView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type makes it throw
      // ClassCastException.
      return new WizardReviewRowListTextIconItemBinding((LinearLayout) rootView, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
