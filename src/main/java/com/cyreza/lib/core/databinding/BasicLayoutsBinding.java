/*
 * Wraps the basic_layouts layout, whose RelativeLayout root is exposed as both rootView and
 * basicLayouts. The layout has no child views to find, so bind only checks for a null root and
 * casts it.
 */
package com.cyreza.lib.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.lib.core.R;

public final class BasicLayoutsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout basicLayouts;

  private BasicLayoutsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout basicLayouts) {
    this.rootView = rootView;
    this.basicLayouts = basicLayouts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicLayoutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLayoutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the root, not parent, is returned. A true attachToParent then adds the
    // root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.basic_layouts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicLayoutsBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is what reports a null root, naming the
    // parameter in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout basicLayouts = (RelativeLayout) rootView;
    return new BasicLayoutsBinding((RelativeLayout) rootView, basicLayouts);
  }
}
