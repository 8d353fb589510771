/*
 * Binds the language_item layout: a LinearLayout root holding an image view lang_icon and a text
 * view lang_name. Both inflate overloads route to bind, which finds lang_icon, then lang_name, and
 * constructs the binding only if both are present. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class LanguageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView langIcon;

  @NonNull
  public final TextView langName;

  private LanguageItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView langIcon,
      @NonNull TextView langName) {
    this.rootView = rootView;
    this.langIcon = langIcon;
    this.langName = langName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lang_icon;
      // The generic findViewById result is cast to ImageView on assignment, so a view with this id
      // of another class throws ClassCastException instead of taking the missing-view path.
      ImageView langIcon = rootView.findViewById(id);
      if (langIcon == null) {
        break missingId;
      }

      id = R.id.lang_name;
      TextView langName = rootView.findViewById(id);
      if (langName == null) {
        break missingId;
      }

      return new LanguageItemBinding((LinearLayout) rootView, langIcon, langName);
    }
    // getResourceName turns the numeric id back into its full name for the message. It throws
    // NotFoundException if the id is not a resource of these Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
