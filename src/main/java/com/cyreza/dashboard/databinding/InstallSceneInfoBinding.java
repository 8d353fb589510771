/*
 * Binds the install_scene_info layout: a ScrollView root holding an editable text field with its
 * text input layout, an image and a title. It mirrors InstallProductInfoBinding without the
 * recycler view and the uninstall text. bind checks four child ids in order: edit,
 * edit_input_layout, image and title. productInfo is the root itself, so it is identical to
 * getRoot().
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
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InstallSceneInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText edit;

  @NonNull
  public final TextInputLayout editInputLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ScrollView productInfo;

  @NonNull
  public final TextView title;

  private InstallSceneInfoBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText edit,
      @NonNull TextInputLayout editInputLayout, @NonNull ImageView image,
      @NonNull ScrollView productInfo, @NonNull TextView title) {
    this.rootView = rootView;
    this.edit = edit;
    this.editInputLayout = editInputLayout;
    this.image = image;
    this.productInfo = productInfo;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallSceneInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstallSceneInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.install_scene_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallSceneInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edit;
      // edit and editInputLayout are separate lookups, so the text field must carry its own edit
      // id within the tree; finding the input layout alone is not enough.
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

      // No lookup and no break: the root is reused, and a root of another type throws
      // ClassCastException before title is checked.
      ScrollView productInfo = (ScrollView) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new InstallSceneInfoBinding((ScrollView) rootView, edit, editInputLayout, image,
          productInfo, title);
    }
    // If only title is missing, the three earlier lookups succeed and the message carries the full
    // resource name of title. A missing edit is reported first, even when other views are also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
