/*
 * Binds the list_item_new_property_seekbar layout, a ConstraintLayout row with a SeekBar, title,
 * value and icon TextViews, and a stub TextView. Either inflate overload inflates the row and
 * passes its root to bind. bind resolves each child by id in field order and returns one binding
 * holding them all. The first id that resolves to nothing ends binding with an exception naming
 * that id.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class ListItemNewPropertySeekbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar itemSeekbar;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemValue;

  @NonNull
  public final TextView propIcon;

  /**
   * Refers to the root view itself, not a separate child; bind assigns it from rootView.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  /**
   * Unlike some other rows, stub is a TextView here, and bind casts it as one.
   */
  @NonNull
  public final TextView stub;

  private ListItemNewPropertySeekbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar itemSeekbar, @NonNull TextView itemTitle, @NonNull TextView itemValue,
      @NonNull TextView propIcon, @NonNull ConstraintLayout relativeLayout,
      @NonNull TextView stub) {
    this.rootView = rootView;
    this.itemSeekbar = itemSeekbar;
    this.itemTitle = itemTitle;
    this.itemValue = itemValue;
    this.propIcon = propIcon;
    this.relativeLayout = relativeLayout;
    this.stub = stub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewPropertySeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewPropertySeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below so the returned view is the row root, not the parent,
    // before bind looks inside it.
    View root = inflater.inflate(R.layout.list_item_new_property_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewPropertySeekbarBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.item_seekbar;
      SeekBar itemSeekbar = (SeekBar) rootView.findViewById(id);
      if (itemSeekbar == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = (TextView) rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.item_value;
      TextView itemValue = (TextView) rootView.findViewById(id);
      if (itemValue == null) {
        break missingId;
      }

      id = R.id.prop_icon;
      TextView propIcon = (TextView) rootView.findViewById(id);
      if (propIcon == null) {
        break missingId;
      }

      // Taken from the root without a lookup. The stub check that follows still runs, so a row
      // lacking stub fails even after every other view was found.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.stub;
      TextView stub = (TextView) rootView.findViewById(id);
      if (stub == null) {
        break missingId;
      }

      return new ListItemNewPropertySeekbarBinding((ConstraintLayout) rootView, itemSeekbar,
          itemTitle, itemValue, propIcon, relativeLayout, stub);
    }
    // For example, a row layout missing only item_seekbar fails on the first check, and the
    // message ends with "id/item_seekbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
