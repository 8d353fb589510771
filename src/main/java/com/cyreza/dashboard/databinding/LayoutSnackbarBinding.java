/*
 * Wraps the layout_snackbar layout. inflate creates the view tree and delegates to bind, which
 * resolves five child views by id in a fixed order and returns them, with the LinearLayout root,
 * as final fields. A binding is built only when every view is present; the first missing one
 * aborts with an exception naming its id.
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

public final class LayoutSnackbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView christmas;

  @NonNull
  public final ImageView snackbarIcon;

  @NonNull
  public final TextView snackbarTextBottom;

  @NonNull
  public final TextView snackbarTextTop;

  /**
   * stub is held as a plain View, so callers get no widget-specific methods without their own
   * cast.
   */
  @NonNull
  public final View stub;

  private LayoutSnackbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView christmas,
      @NonNull ImageView snackbarIcon, @NonNull TextView snackbarTextBottom,
      @NonNull TextView snackbarTextTop, @NonNull View stub) {
    this.rootView = rootView;
    this.christmas = christmas;
    this.snackbarIcon = snackbarIcon;
    this.snackbarTextBottom = snackbarTextBottom;
    this.snackbarTextTop = snackbarTextTop;
    this.stub = stub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: with no parent given, the result must be added to a view
    // hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the returned value equal to
    // the layout's own root rather than the parent, which is what bind needs to search.
    View root = inflater.inflate(R.layout.layout_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnackbarBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // Lookups run in declared order, so if both snackbar_icon and stub are missing, id still
      // holds snackbar_icon at the break and that is the name reported.
      id = R.id.christmas;
      ImageView christmas = (ImageView) rootView.findViewById(id);
      if (christmas == null) {
        break missingId;
      }

      id = R.id.snackbar_icon;
      ImageView snackbarIcon = (ImageView) rootView.findViewById(id);
      if (snackbarIcon == null) {
        break missingId;
      }

      id = R.id.snackbar_text_bottom;
      TextView snackbarTextBottom = (TextView) rootView.findViewById(id);
      if (snackbarTextBottom == null) {
        break missingId;
      }

      id = R.id.snackbar_text_top;
      TextView snackbarTextTop = (TextView) rootView.findViewById(id);
      if (snackbarTextTop == null) {
        break missingId;
      }

      id = R.id.stub;
      View stub = rootView.findViewById(id);
      if (stub == null) {
        break missingId;
      }

      return new LayoutSnackbarBinding((LinearLayout) rootView, christmas, snackbarIcon,
          snackbarTextBottom, snackbarTextTop, stub);
    }
    // getResourceName gives the full "package:id/entry" form, for example
    // "com.cyreza.dashboard:id/stub" when only the stub is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
