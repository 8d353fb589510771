/*
 * Binds the language_spinner layout to a typed holder: either inflate overload inflates the layout
 * and hands its root to bind. bind looks up the single Spinner by id and wraps it with the
 * LinearLayout root, or throws at once if the spinner is absent.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class LanguageSpinnerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner languageSpinner;

  private LanguageSpinnerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner languageSpinner) {
    this.rootView = rootView;
    this.languageSpinner = languageSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attachment is done
    // separately below, so with attachToParent true a null parent throws on addView.
    View root = inflater.inflate(R.layout.language_spinner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSpinnerLayoutBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    // Leaving this block by break is the only way to reach the throw; a found spinner returns from
    // inside it.
    missingId: {
      id = R.id.language_spinner;
      Spinner languageSpinner = (Spinner) rootView.findViewById(id);
      if (languageSpinner == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with a
      // ClassCastException.
      return new LanguageSpinnerLayoutBinding((LinearLayout) rootView, languageSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
