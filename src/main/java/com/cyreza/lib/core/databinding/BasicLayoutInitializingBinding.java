/*
 * Gives typed access to basic_layout_initializing: the LinearLayout root, also exposed as init, an
 * icon ImageView, three TextViews and a ProgressBar. bind checks all five children by id in a
 * fixed order and throws on the first absent one, so a returned binding holds no null view.
 * inflate is a thin front end to bind.
 */
package com.cyreza.lib.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.lib.core.R;

public final class BasicLayoutInitializingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout init;

  @NonNull
  public final ImageView initIcon;

  @NonNull
  public final TextView initSubtext;

  @NonNull
  public final TextView initText;

  @NonNull
  public final TextView initTitle;

  /**
   * Uses the same loading_progress id that the vertical loading binding looks up, so both bindings
   * find their progress bar under one R.id.
   */
  @NonNull
  public final ProgressBar loadingProgress;

  private BasicLayoutInitializingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout init, @NonNull ImageView initIcon, @NonNull TextView initSubtext,
      @NonNull TextView initText, @NonNull TextView initTitle,
      @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.init = init;
    this.initIcon = initIcon;
    this.initSubtext = initSubtext;
    this.initText = initText;
    this.initTitle = initTitle;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicLayoutInitializingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLayoutInitializingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in this call, so the inflated root comes back instead of parent. parent
    // still shapes the root's layout params, and the root is attached afterwards only when asked.
    View root = inflater.inflate(R.layout.basic_layout_initializing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicLayoutInitializingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each findViewById, so a break carries out the id that failed. If init_text
    // and loading_progress are both missing, init_text is reported because it is checked first.
    missingId: {
      LinearLayout init = (LinearLayout) rootView;

      id = R.id.init_icon;
      ImageView initIcon = rootView.findViewById(id);
      if (initIcon == null) {
        break missingId;
      }

      id = R.id.init_subtext;
      TextView initSubtext = rootView.findViewById(id);
      if (initSubtext == null) {
        break missingId;
      }

      id = R.id.init_text;
      TextView initText = rootView.findViewById(id);
      if (initText == null) {
        break missingId;
      }

      id = R.id.init_title;
      TextView initTitle = rootView.findViewById(id);
      if (initTitle == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      return new BasicLayoutInitializingBinding((LinearLayout) rootView, init, initIcon,
          initSubtext, initText, initTitle, loadingProgress);
    }
    // The message is built from the resource name rather than the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
