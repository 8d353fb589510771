/*
 * Binds the basic_layout_sync layout: a LinearLayout root and its image, info and title TextViews.
 * Callers inflate through inflate or wrap an existing tree with bind. The instance only keeps
 * final view references, set once in the private constructor.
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

public final class BasicLayoutSyncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView image;

  @NonNull
  public final TextView info;

  /**
   * This is the root view itself rather than a child. It is exposed under its own name next to
   * getRoot.
   */
  @NonNull
  public final LinearLayout sync;

  @NonNull
  public final TextView title;

  private BasicLayoutSyncBinding(@NonNull LinearLayout rootView, @NonNull TextView image,
      @NonNull TextView info, @NonNull LinearLayout sync, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.info = info;
    this.sync = sync;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicLayoutSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the view gets no parent-derived layout parameters and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLayoutSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.basic_layout_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicLayoutSyncBinding bind(@NonNull View rootView) {
    int id;
    // If any lookup returns null, the code breaks out of this block with id holding the ID that
    // was not found. Lookups run in the order image, info, title, so only the first missing one is
    // reported.
    missingId: {
      id = R.id.image;
      TextView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      // The root needs no lookup, so it cannot trigger a break; only the cast can fail, with a
      // ClassCastException.
      LinearLayout sync = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new BasicLayoutSyncBinding((LinearLayout) rootView, image, info, sync, title);
    }
    // This turns the numeric ID into its resource name for the message. For example, a missing
    // title yields a name that ends in title instead of an unreadable integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
