/*
 * Binds the wizard_review_row_voice layout, a LinearLayout row holding a title TextView, an
 * EditText and an ImageView under R.id.button. inflate creates the row and hands it to bind. bind
 * resolves the three children in order and fails fast with the first missing ID, so every field of
 * a returned object is non-null.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class WizardReviewRowVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView button;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView title;

  private WizardReviewRowVoiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView button,
      @NonNull EditText edit, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.edit = edit;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardReviewRowVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardReviewRowVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wizard_review_row_voice, parent, false);
    // Attaching happens after inflation but before bind runs, so a bind failure can still leave
    // the new row added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardReviewRowVoiceBinding bind(@NonNull View rootView) {
    // Finds each required view in order; the ID of the first one missing is reported.
    int id;
    missingId: {
      id = R.id.button;
      ImageView button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, but the children may sit at any depth, since findViewById
      // searches the whole subtree.
      return new WizardReviewRowVoiceBinding((LinearLayout) rootView, button, edit, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
