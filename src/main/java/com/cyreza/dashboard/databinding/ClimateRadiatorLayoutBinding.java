/*
 * Gives typed access to all seventeen named views of the climate_radiator_layout layout: text
 * values, image buttons and backgrounds, and several nested groups under a RelativeLayout root.
 * The inflate overloads build the tree and call bind. bind looks up every child in a fixed order
 * and builds the holder only when all seventeen resolve. Otherwise it throws a
 * NullPointerException naming the first absent id. The same bind is also called on an embedded
 * view by ClimateListItemBinding, so this holder serves both on its own and nested inside that
 * item.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class ClimateRadiatorLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView climateBottomValue;

  @NonNull
  public final ImageView climateButtonDown;

  @NonNull
  public final ImageView climateButtonTime;

  @NonNull
  public final ImageView climateButtonUp;

  @NonNull
  public final ImageView climateHeating;

  @NonNull
  public final TextView climateIndicator;

  @NonNull
  public final ImageView climateMainBackground;

  @NonNull
  public final ImageView climateMainBorder;

  @NonNull
  public final TextView climateMainValue;

  /**
   * A container group, not a single widget. Its children are exposed as separate fields only where
   * they carry ids bound here.
   */
  @NonNull
  public final RelativeLayout climateReachability;

  @NonNull
  public final TextView climateTopValue;

  @NonNull
  public final TextView heatingFlame;

  @NonNull
  public final TextView heatingFlameTop;

  @NonNull
  public final TextView itemReachabilityBg;

  @NonNull
  public final TextView itemReachabilityIcon;

  /**
   * Typed as LinearLayout, so a view with this id of another layout class fails bind with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout lifter;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no argument here
   * is ever null.
   */
  private ClimateRadiatorLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView climateBottomValue, @NonNull ImageView climateButtonDown,
      @NonNull ImageView climateButtonTime, @NonNull ImageView climateButtonUp,
      @NonNull ImageView climateHeating, @NonNull TextView climateIndicator,
      @NonNull ImageView climateMainBackground, @NonNull ImageView climateMainBorder,
      @NonNull TextView climateMainValue, @NonNull RelativeLayout climateReachability,
      @NonNull TextView climateTopValue, @NonNull TextView heatingFlame,
      @NonNull TextView heatingFlameTop, @NonNull TextView itemReachabilityBg,
      @NonNull TextView itemReachabilityIcon, @NonNull LinearLayout lifter,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.climateBottomValue = climateBottomValue;
    this.climateButtonDown = climateButtonDown;
    this.climateButtonTime = climateButtonTime;
    this.climateButtonUp = climateButtonUp;
    this.climateHeating = climateHeating;
    this.climateIndicator = climateIndicator;
    this.climateMainBackground = climateMainBackground;
    this.climateMainBorder = climateMainBorder;
    this.climateMainValue = climateMainValue;
    this.climateReachability = climateReachability;
    this.climateTopValue = climateTopValue;
    this.heatingFlame = heatingFlame;
    this.heatingFlameTop = heatingFlameTop;
    this.itemReachabilityBg = itemReachabilityBg;
    this.itemReachabilityIcon = itemReachabilityIcon;
    this.lifter = lifter;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // When this holder is nested, this is the view found under climate_item in the enclosing
    // layout.
    return rootView;
  }

  @NonNull
  public static ClimateRadiatorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClimateRadiatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the layout's root comes back rather than the parent, which bind
    // needs to cast.
    View root = inflater.inflate(R.layout.climate_radiator_layout, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClimateRadiatorLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.climate_bottom_value;
      // findViewById is generic, so its result is cast to the declared type here. A view with this
      // id but a different class throws ClassCastException at this assignment instead of taking
      // the missing-id path.
      TextView climateBottomValue = rootView.findViewById(id);
      if (climateBottomValue == null) {
        break missingId;
      }

      id = R.id.climate_button_down;
      ImageView climateButtonDown = rootView.findViewById(id);
      if (climateButtonDown == null) {
        break missingId;
      }

      id = R.id.climate_button_time;
      ImageView climateButtonTime = rootView.findViewById(id);
      if (climateButtonTime == null) {
        break missingId;
      }

      id = R.id.climate_button_up;
      ImageView climateButtonUp = rootView.findViewById(id);
      if (climateButtonUp == null) {
        break missingId;
      }

      id = R.id.climate_heating;
      ImageView climateHeating = rootView.findViewById(id);
      if (climateHeating == null) {
        break missingId;
      }

      id = R.id.climate_indicator;
      TextView climateIndicator = rootView.findViewById(id);
      if (climateIndicator == null) {
        break missingId;
      }

      id = R.id.climate_main_background;
      ImageView climateMainBackground = rootView.findViewById(id);
      if (climateMainBackground == null) {
        break missingId;
      }

      id = R.id.climate_main_border;
      ImageView climateMainBorder = rootView.findViewById(id);
      if (climateMainBorder == null) {
        break missingId;
      }

      id = R.id.climate_main_value;
      TextView climateMainValue = rootView.findViewById(id);
      if (climateMainValue == null) {
        break missingId;
      }

      id = R.id.climate_reachability;
      // item_reachability_bg and item_reachability_icon are looked up from the root, not from
      // inside this group, so the lookups do not depend on where they sit in the tree.
      RelativeLayout climateReachability = rootView.findViewById(id);
      if (climateReachability == null) {
        break missingId;
      }

      id = R.id.climate_top_value;
      TextView climateTopValue = rootView.findViewById(id);
      if (climateTopValue == null) {
        break missingId;
      }

      id = R.id.heating_flame;
      TextView heatingFlame = rootView.findViewById(id);
      if (heatingFlame == null) {
        break missingId;
      }

      id = R.id.heating_flame_top;
      TextView heatingFlameTop = rootView.findViewById(id);
      if (heatingFlameTop == null) {
        break missingId;
      }

      id = R.id.item_reachability_bg;
      TextView itemReachabilityBg = rootView.findViewById(id);
      if (itemReachabilityBg == null) {
        break missingId;
      }

      id = R.id.item_reachability_icon;
      TextView itemReachabilityIcon = rootView.findViewById(id);
      if (itemReachabilityIcon == null) {
        break missingId;
      }

      id = R.id.lifter;
      // The lookups run in field order, and the order decides the reported id when several views
      // are absent.
      LinearLayout lifter = rootView.findViewById(id);
      if (lifter == null) {
        break missingId;
      }

      id = R.id.top_layout;
      // Last of the seventeen lookups. Reaching the return below means every one of them found a
      // view.
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even after all children
      // were found.
      return new ClimateRadiatorLayoutBinding((RelativeLayout) rootView, climateBottomValue,
          climateButtonDown, climateButtonTime, climateButtonUp, climateHeating, climateIndicator,
          climateMainBackground, climateMainBorder, climateMainValue, climateReachability,
          climateTopValue, heatingFlame, heatingFlameTop, itemReachabilityBg, itemReachabilityIcon,
          lifter, topLayout);
    }
    // Example: the first five lookups succeed and climate_indicator is absent. id holds
    // R.id.climate_indicator, the remaining eleven lookups are skipped, and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
