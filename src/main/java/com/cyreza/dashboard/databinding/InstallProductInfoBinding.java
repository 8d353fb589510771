/*
 * Binds the install_product_info layout. Its ScrollView root contains an editable text field
 * inside a text input layout, an image, a recycler view, a title and an uninstall_product text.
 * bind checks six child ids in a fixed order and builds the binding only when all of them resolve;
 * otherwise it throws a NullPointerException naming the first one missing. The root is exposed
 * both through getRoot() and as productInfo, so the two always refer to the same ScrollView.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InstallProductInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText edit;

  @NonNull
  public final TextInputLayout editInputLayout;

  @NonNull
  public final ImageView image;

  /**
   * Same object as rootView; it is never looked up by id.
   */
  @NonNull
  public final ScrollView productInfo;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView uninstallProduct;

  private InstallProductInfoBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText edit, @NonNull TextInputLayout editInputLayout,
      @NonNull ImageView image, @NonNull ScrollView productInfo,
      @NonNull RecyclerView recyclerview, @NonNull TextView title,
      @NonNull TextView uninstallProduct) {
    this.rootView = rootView;
    this.edit = edit;
    this.editInputLayout = editInputLayout;
    this.image = image;
    this.productInfo = productInfo;
    this.recyclerview = recyclerview;
    this.title = title;
    this.uninstallProduct = uninstallProduct;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstallProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.install_product_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallProductInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edit;
      // Each lookup sets id before searching, so when control breaks out, id is exactly the id
      // that failed.
      TextInputEditText edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_input_layout;
      TextInputLayout editInputLayout = rootView.findViewById(id);
      if (editInputLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, so productInfo can never cause a break. A
      // root that is not a ScrollView throws ClassCastException here, after edit, editInputLayout
      // and image were already found.
      ScrollView productInfo = (ScrollView) rootView;

      id = R.id.recyclerview;
      // The recycler view is only located here; this binding sets no adapter or layout manager on
      // it.
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.uninstall_product;
      TextView uninstallProduct = rootView.findViewById(id);
      if (uninstallProduct == null) {
        break missingId;
      }

      return new InstallProductInfoBinding((ScrollView) rootView, edit, editInputLayout, image,
          productInfo, recyclerview, title, uninstallProduct);
    }
    // For example, if every view but uninstall_product is present, all five earlier lookups pass
    // and the message names the full resource name of uninstall_product.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
