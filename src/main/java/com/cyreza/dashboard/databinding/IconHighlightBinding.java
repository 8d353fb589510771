/*
 * Binds the icon_highlight layout, a RelativeLayout holding two text views, highlight and icon.
 * The single-argument inflate creates a detached tree and the three-argument form can attach it to
 * a parent. Both end in bind, which requires both views to exist and reports the first one missing
 * by resource name.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class IconHighlightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView highlight;

  @NonNull
  public final TextView icon;

  private IconHighlightBinding(@NonNull RelativeLayout rootView, @NonNull TextView highlight,
      @NonNull TextView icon) {
    this.rootView = rootView;
    this.highlight = highlight;
    this.icon = icon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.icon_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconHighlightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run highlight first, so if both ids are absent the error names highlight, not icon.
    missingId: {
      id = R.id.highlight;
      TextView highlight = rootView.findViewById(id);
      if (highlight == null) {
        break missingId;
      }

      id = R.id.icon;
      TextView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // Both children are non-null here. Only the root cast to RelativeLayout can still fail, with
      // a ClassCastException.
      return new IconHighlightBinding((RelativeLayout) rootView, highlight, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
