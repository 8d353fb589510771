/*
 * Holds the views of the list_dialog layout. inflate builds the tree and passes its root to bind,
 * which finds the caption TextView and the list LinearLayout by id and keeps them beside the
 * LinearLayout root. A missing view stops binding with an exception instead of producing a partly
 * filled binding.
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

public final class ListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCaption;

  /**
   * Typed as LinearLayout, so if the layout uses any other class for the list view, bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final LinearLayout list;

  private ListDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogCaption,
      @NonNull LinearLayout list) {
    this.rootView = rootView;
    this.dialogCaption = dialogCaption;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached and must be added to a
    // parent by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDialogBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.dialog_caption;
      TextView dialogCaption = (TextView) rootView.findViewById(id);
      if (dialogCaption == null) {
        break missingId;
      }

      // Reached only after the caption was found; if both views are missing, the error names
      // dialog_caption, not list.
      id = R.id.list;
      LinearLayout list = (LinearLayout) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      return new ListDialogBinding((LinearLayout) rootView, dialogCaption, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
