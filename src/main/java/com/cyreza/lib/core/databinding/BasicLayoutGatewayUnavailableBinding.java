/*
 * Gives typed access to basic_layout_gateway_unavailable: the LinearLayout root, also exposed as
 * gatewayUnavailable, a retry Button, an ImageView and two TextViews. Callers either inflate the
 * layout or bind a view they already hold. Both routes end in bind, whose checks make every field
 * of a returned binding non-null.
 */
package com.cyreza.lib.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.lib.core.R;

public final class BasicLayoutGatewayUnavailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gatewayUnavailable;

  /**
   * Looked up first in bind, so when it and later views are all missing, the error names this one.
   */
  @NonNull
  public final Button gatewayUnavailableRetry;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView title;

  private BasicLayoutGatewayUnavailableBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gatewayUnavailable, @NonNull Button gatewayUnavailableRetry,
      @NonNull ImageView image, @NonNull TextView info, @NonNull TextView title) {
    this.rootView = rootView;
    this.gatewayUnavailable = gatewayUnavailable;
    this.gatewayUnavailableRetry = gatewayUnavailableRetry;
    this.image = image;
    this.info = info;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicLayoutGatewayUnavailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLayoutGatewayUnavailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false takes layout params from parent and returns the
    // new root. addView then attaches it, which throws if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.basic_layout_gateway_unavailable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicLayoutGatewayUnavailableBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run retry, image, info, title, and id is overwritten before each. After a break
    // it holds the first id not found, for example R.id.info when only info and title are missing.
    missingId: {
      LinearLayout gatewayUnavailable = (LinearLayout) rootView;

      id = R.id.gateway_unavailable_retry;
      Button gatewayUnavailableRetry = rootView.findViewById(id);
      if (gatewayUnavailableRetry == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new BasicLayoutGatewayUnavailableBinding((LinearLayout) rootView, gatewayUnavailable,
          gatewayUnavailableRetry, image, info, title);
    }
    // getResourceName turns the numeric id back into its resource name, so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
