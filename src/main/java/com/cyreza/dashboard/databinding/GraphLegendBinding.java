/*
 * Holds the views of the graph_legend layout, including two nested legend items that each get
 * their own GraphLegendItemBinding. bind checks the divider, both item containers and the
 * swap_properties text in that order. It binds each item as soon as its container is found and
 * builds the binding only when every view is present. The root ConstraintLayout is exposed twice,
 * as getRoot() and as legend.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class GraphLegendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout legend;

  @NonNull
  public final GraphLegendItemBinding legendItemOne;

  @NonNull
  public final GraphLegendItemBinding legendItemTwo;

  @NonNull
  public final TextView swapProperties;

  private GraphLegendBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout legend, @NonNull GraphLegendItemBinding legendItemOne,
      @NonNull GraphLegendItemBinding legendItemTwo, @NonNull TextView swapProperties) {
    this.rootView = rootView;
    this.divider = divider;
    this.legend = legend;
    this.legendItemOne = legendItemOne;
    this.legendItemTwo = legendItemTwo;
    this.swapProperties = swapProperties;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.graph_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphLegendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // legend is the root itself rather than a child found by id, so it needs no null check. A
      // root of any other type fails here with a ClassCastException.
      ConstraintLayout legend = (ConstraintLayout) rootView;

      id = R.id.legend_item_one;
      View legendItemOne = rootView.findViewById(id);
      if (legendItemOne == null) {
        break missingId;
      }
      // Because the item is bound at once, a missing icon, line or property inside it throws from
      // GraphLegendItemBinding.bind, naming that inner id, before swap_properties is ever checked.
      GraphLegendItemBinding binding_legendItemOne = GraphLegendItemBinding.bind(legendItemOne);

      id = R.id.legend_item_two;
      View legendItemTwo = rootView.findViewById(id);
      if (legendItemTwo == null) {
        break missingId;
      }
      GraphLegendItemBinding binding_legendItemTwo = GraphLegendItemBinding.bind(legendItemTwo);

      id = R.id.swap_properties;
      TextView swapProperties = rootView.findViewById(id);
      if (swapProperties == null) {
        break missingId;
      }

      return new GraphLegendBinding((ConstraintLayout) rootView, divider, legend,
          binding_legendItemOne, binding_legendItemTwo, swapProperties);
    }
    // id holds the last id tried. If divider and both items are found but swap_properties is not,
    // the message ends with the full resource name of swap_properties.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
