/*
 * Holds typed references to the views of the basic_layout_empty layout: a LinearLayout root and
 * three TextView children. Both inflate overloads end in bind, which looks up each child by ID and
 * then builds the instance.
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

public final class BasicLayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child. The cast fails with a ClassCastException if the root is not a LinearLayout.
   */
  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final TextView emptyImage;

  @NonNull
  public final TextView emptyInfo;

  @NonNull
  public final TextView emptyTitle;

  private BasicLayoutEmptyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout empty,
      @NonNull TextView emptyImage, @NonNull TextView emptyInfo, @NonNull TextView emptyTitle) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyImage = emptyImage;
    this.emptyInfo = emptyInfo;
    this.emptyTitle = emptyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicLayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent so it can build layout parameters, but attach is forced to false;
    // the addView below does the attaching, so a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.basic_layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicLayoutEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check, so a break leaves id naming the first
    // missing view in lookup order. For example, if empty_image is found but empty_info is not,
    // the message names empty_info and empty_title is never searched.
    missingId: {
      LinearLayout empty = (LinearLayout) rootView;

      id = R.id.empty_image;
      TextView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_info;
      TextView emptyInfo = rootView.findViewById(id);
      if (emptyInfo == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = rootView.findViewById(id);
      if (emptyTitle == null) {
        break missingId;
      }

      return new BasicLayoutEmptyBinding((LinearLayout) rootView, empty, emptyImage, emptyInfo,
          emptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
