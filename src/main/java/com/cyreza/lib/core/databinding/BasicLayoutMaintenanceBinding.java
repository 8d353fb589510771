/*
 * Gives typed access to basic_layout_maintenance: the LinearLayout root, also exposed as
 * maintenance, and three TextViews. Both inflate overloads end in bind, which finds each child by
 * id and throws a NullPointerException naming the first missing one. A returned binding therefore
 * holds no null view.
 */
package com.cyreza.lib.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.lib.core.R;

public final class BasicLayoutMaintenanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyImage;

  @NonNull
  public final TextView info;

  @NonNull
  public final LinearLayout maintenance;

  @NonNull
  public final TextView title;

  private BasicLayoutMaintenanceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyImage, @NonNull TextView info, @NonNull LinearLayout maintenance,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.info = info;
    this.maintenance = maintenance;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicLayoutMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLayoutMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the call returns the new root rather than parent, and parent only
    // lends layout params. The later addView requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.basic_layout_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicLayoutMaintenanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run empty_image, info, title, with id updated before each, so if only title is
    // missing the message names R.id.title.
    missingId: {
      id = R.id.empty_image;
      TextView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      // The root cast sits between lookups here. A root that is not a LinearLayout throws
      // ClassCastException at this point only if empty_image and info were both found; otherwise
      // the missing-view error comes first.
      LinearLayout maintenance = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new BasicLayoutMaintenanceBinding((LinearLayout) rootView, emptyImage, info,
          maintenance, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
