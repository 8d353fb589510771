/*
 * Gives typed access to basic_layout_no_products, whose ScrollView root is exposed as both
 * rootView and noProducts, along with an ImageView, two TextViews and one Button. bind resolves
 * every child by id and throws on the first absent one. Callers of inflate or bind therefore get a
 * binding with no null field.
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

public final class BasicLayoutNoProductsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView info;

  @NonNull
  public final ScrollView noProducts;

  @NonNull
  public final Button noProductsButton;

  @NonNull
  public final TextView title;

  private BasicLayoutNoProductsBinding(@NonNull ScrollView rootView, @NonNull ImageView image,
      @NonNull TextView info, @NonNull ScrollView noProducts, @NonNull Button noProductsButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.info = info;
    this.noProducts = noProducts;
    this.noProductsButton = noProductsButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicLayoutNoProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLayoutNoProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the inflated root because attach is false, and parent is used only for
    // layout params. addView then attaches the root when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.basic_layout_no_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicLayoutNoProductsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order of checks is image, info, no_products_button, title. Since id is set just before
    // each search, a break reports the first one missing, for example R.id.title when only the
    // title is absent.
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

      // Reached only after image and info are found, so a root that is not a ScrollView throws
      // ClassCastException only in that case.
      ScrollView noProducts = (ScrollView) rootView;

      id = R.id.no_products_button;
      Button noProductsButton = rootView.findViewById(id);
      if (noProductsButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new BasicLayoutNoProductsBinding((ScrollView) rootView, image, info, noProducts,
          noProductsButton, title);
    }
    // Turns the integer id into its resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
