/*
 * Gives typed access to basic_layout_no_gateway, whose ScrollView root is exposed as both rootView
 * and noGateway and holds an ImageView, two TextViews and two Buttons. bind finds each child by
 * id, searching inside the scroll view's content, and throws on the first one absent. inflate just
 * creates the layout and calls bind.
 */
package com.cyreza.lib.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.lib.core.R;

public final class BasicLayoutNoGatewayBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView info;

  @NonNull
  public final ScrollView noGateway;

  @NonNull
  public final Button noGatewayButton;

  @NonNull
  public final Button noGatewayRetry;

  @NonNull
  public final TextView title;

  private BasicLayoutNoGatewayBinding(@NonNull ScrollView rootView, @NonNull ImageView image,
      @NonNull TextView info, @NonNull ScrollView noGateway, @NonNull Button noGatewayButton,
      @NonNull Button noGatewayRetry, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.info = info;
    this.noGateway = noGateway;
    this.noGatewayButton = noGatewayButton;
    this.noGatewayRetry = noGatewayRetry;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Typed as ScrollView because the cast in bind requires that root class.
    return rootView;
  }

  @NonNull
  public static BasicLayoutNoGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLayoutNoGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here, and the root is returned because attach is false.
    // The root is added to parent afterwards when attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.basic_layout_no_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicLayoutNoGatewayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups go image, info, no_gateway_button, no_gateway_retry, title, and id tracks the
    // current one. If both buttons are missing, the message names no_gateway_button, since the
    // break comes before the retry lookup.
    missingId: {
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

      // The ScrollView cast follows the image and info checks. A root of another class reports a
      // missing view if either of those is absent, and throws ClassCastException otherwise.
      ScrollView noGateway = (ScrollView) rootView;

      id = R.id.no_gateway_button;
      Button noGatewayButton = rootView.findViewById(id);
      if (noGatewayButton == null) {
        break missingId;
      }

      id = R.id.no_gateway_retry;
      Button noGatewayRetry = rootView.findViewById(id);
      if (noGatewayRetry == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new BasicLayoutNoGatewayBinding((ScrollView) rootView, image, info, noGateway,
          noGatewayButton, noGatewayRetry, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
