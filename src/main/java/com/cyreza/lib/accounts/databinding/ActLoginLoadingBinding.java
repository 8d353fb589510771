/*
 * Binds the act_login_loading layout, whose root LinearLayout is itself the loading field. inflate
 * creates the tree, adds it to a parent if asked, and calls bind. bind casts the root, then looks
 * up the progress bar and the text view. The first one missing ends the labelled block, and a
 * NullPointerException naming its id is thrown.
 */
package com.cyreza.lib.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.lib.accounts.R;

public final class ActLoginLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView loadingText;

  private ActLoginLoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loading,
      @NonNull ProgressBar loadingProgress, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.loading = loading;
    this.loadingProgress = loadingProgress;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActLoginLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActLoginLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned View is the layout root itself.
    View root = inflater.inflate(R.layout.act_login_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLoginLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup happens here: loading is the root, so loading and getRoot() return the same
      // object. A root that is not a LinearLayout throws ClassCastException at this cast rather
      // than the missing-view exception.
      LinearLayout loading = (LinearLayout) rootView;

      // id is set before each lookup so that the throw below can name the view that failed.
      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      return new ActLoginLoadingBinding((LinearLayout) rootView, loading, loadingProgress,
          loadingText);
    }
    // Reached only through a break. The message carries the full resource name of the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
