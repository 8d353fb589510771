/*
 * Gives typed access to the climate_list_item layout: a title text and an embedded radiator block.
 * bind finds the title, then finds the block's view by id and hands it to
 * ClimateRadiatorLayoutBinding.bind. The nested holder then exposes the block's own children. A
 * missing view at either level surfaces as a NullPointerException naming its id.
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

public final class ClimateListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cardTitle;

  /**
   * A nested holder rooted at the view with id climate_item. Use its fields to reach the block's
   * children.
   */
  @NonNull
  public final ClimateRadiatorLayoutBinding climateItem;

  private ClimateListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView cardTitle,
      @NonNull ClimateRadiatorLayoutBinding climateItem) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.climateItem = climateItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClimateListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClimateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the layout's root comes back rather than the parent, as bind
    // requires.
    View root = inflater.inflate(R.layout.climate_list_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClimateListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.card_title;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.climate_item;
      // Fetched as a plain View because its type is checked by the nested bind's cast.
      View climateItem = rootView.findViewById(id);
      if (climateItem == null) {
        break missingId;
      }
      // The nested bind can fail on its own. It throws ClassCastException if the view is not a
      // RelativeLayout, or NullPointerException naming its first missing child. Either exception
      // passes out of this method unchanged.
      ClimateRadiatorLayoutBinding binding_climateItem = ClimateRadiatorLayoutBinding.bind(climateItem);

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ClimateListItemBinding((RelativeLayout) rootView, cardTitle, binding_climateItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
