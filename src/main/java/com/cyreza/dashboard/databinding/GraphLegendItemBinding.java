/*
 * Binds one legend entry from the graph_legend_item layout: a RelativeLayout root holding an icon
 * text, a line view and a property text. It is used on its own through inflate, or nested, where
 * GraphLegendBinding calls bind on each item container it finds. bind looks up icon, line and
 * property in that order and throws a NullPointerException naming the first one missing.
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

public final class GraphLegendItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView icon;

  /**
   * Typed only as View, so a view of any class with this id satisfies the lookup; using anything
   * beyond View methods needs a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView property;

  private GraphLegendItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView icon,
      @NonNull View line, @NonNull TextView property) {
    this.rootView = rootView;
    this.icon = icon;
    this.line = line;
    this.property = property;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphLegendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphLegendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.graph_legend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphLegendItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon;
      TextView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.property;
      TextView property = rootView.findViewById(id);
      if (property == null) {
        break missingId;
      }

      // The cast requires the item root to be a RelativeLayout. With a different root type this
      // throws ClassCastException, after all three children were already found.
      return new GraphLegendItemBinding((RelativeLayout) rootView, icon, line, property);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
