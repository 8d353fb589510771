/*
 * Gives typed access to basic_layout_error: the LinearLayout root, also exposed as error, and its
 * errorImage TextView. inflate creates the layout and hands the root to bind, which checks for the
 * one required child.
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

public final class BasicLayoutErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final TextView errorImage;

  private BasicLayoutErrorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout error,
      @NonNull TextView errorImage) {
    this.rootView = rootView;
    this.error = error;
    this.errorImage = errorImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicLayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the root itself is returned and added by hand, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.basic_layout_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicLayoutErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If error_image is not found, the break leaves id set to R.id.error_image, which the code
    // below turns into a resource name for the message.
    missingId: {
      // Casting the root first means a root that is not a LinearLayout fails with
      // ClassCastException.
      LinearLayout error = (LinearLayout) rootView;

      id = R.id.error_image;
      TextView errorImage = rootView.findViewById(id);
      if (errorImage == null) {
        break missingId;
      }

      return new BasicLayoutErrorBinding((LinearLayout) rootView, error, errorImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
