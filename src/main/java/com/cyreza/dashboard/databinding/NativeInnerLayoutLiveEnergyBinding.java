/*
 * Wraps the layout inflated from native_inner_layout_live_energy, whose root is a RelativeLayout,
 * and exposes thirteen child views plus the root as final fields. Both inflate overloads inflate
 * without attaching, optionally add the root to the parent, and then call bind. bind looks up the
 * thirteen children one by one in a fixed order, stopping at the first missing id with an
 * exception naming it, and only then casts the root, so a returned binding has every field set.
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

public final class NativeInnerLayoutLiveEnergyBinding implements ViewBinding {
  /**
   * Returned by getRoot and shared with nativeCardLayout, which bind fills from the same root
   * view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout boxGenerating;

  @NonNull
  public final ImageView liveDoor;

  @NonNull
  public final LinearLayout liveEmpty;

  @NonNull
  public final RelativeLayout liveGeneratingContainer;

  @NonNull
  public final TextView liveGeneratingValue;

  @NonNull
  public final ImageView liveHouse;

  @NonNull
  public final ImageView liveHouseSolar;

  @NonNull
  public final RelativeLayout liveReturningContainer;

  @NonNull
  public final TextView liveReturningTitle;

  @NonNull
  public final TextView liveReturningValue;

  @NonNull
  public final ImageView liveSun;

  @NonNull
  public final RelativeLayout liveUsingContainer;

  @NonNull
  public final TextView liveUsingValue;

  /**
   * Same object as rootView; it is not looked up by id.
   */
  @NonNull
  public final RelativeLayout nativeCardLayout;

  /**
   * Several parameters share a type, such as the four TextViews and four ImageViews, so swapping
   * two arguments here or in the call in bind still compiles but leaves fields pointing at the
   * wrong views; the argument order must match the field it is assigned to.
   */
  private NativeInnerLayoutLiveEnergyBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout boxGenerating, @NonNull ImageView liveDoor,
      @NonNull LinearLayout liveEmpty, @NonNull RelativeLayout liveGeneratingContainer,
      @NonNull TextView liveGeneratingValue, @NonNull ImageView liveHouse,
      @NonNull ImageView liveHouseSolar, @NonNull RelativeLayout liveReturningContainer,
      @NonNull TextView liveReturningTitle, @NonNull TextView liveReturningValue,
      @NonNull ImageView liveSun, @NonNull RelativeLayout liveUsingContainer,
      @NonNull TextView liveUsingValue, @NonNull RelativeLayout nativeCardLayout) {
    this.rootView = rootView;
    this.boxGenerating = boxGenerating;
    this.liveDoor = liveDoor;
    this.liveEmpty = liveEmpty;
    this.liveGeneratingContainer = liveGeneratingContainer;
    this.liveGeneratingValue = liveGeneratingValue;
    this.liveHouse = liveHouse;
    this.liveHouseSolar = liveHouseSolar;
    this.liveReturningContainer = liveReturningContainer;
    this.liveReturningTitle = liveReturningTitle;
    this.liveReturningValue = liveReturningValue;
    this.liveSun = liveSun;
    this.liveUsingContainer = liveUsingContainer;
    this.liveUsingValue = liveUsingValue;
    this.nativeCardLayout = nativeCardLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeInnerLayoutLiveEnergyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeInnerLayoutLiveEnergyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only; attachToRoot is false so attaching
    // happens solely through the addView call below.
    View root = inflater.inflate(R.layout.native_inner_layout_live_energy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeInnerLayoutLiveEnergyBinding bind(@NonNull View rootView) {
    int id;
    // Any break from this labeled block skips both the root cast and the constructor, and control
    // continues at the throw with id holding the failing lookup's id.
    missingId: {
      // Lookups follow this order, so if several children are missing only the earliest one is
      // reported; a layout lacking both box_generating and live_sun reports box_generating.
      id = R.id.box_generating;
      LinearLayout boxGenerating = rootView.findViewById(id);
      if (boxGenerating == null) {
        break missingId;
      }

      id = R.id.live_door;
      ImageView liveDoor = rootView.findViewById(id);
      if (liveDoor == null) {
        break missingId;
      }

      // Each lookup reassigns id before searching; without this, a failure would report the id of
      // an earlier, successful lookup.
      id = R.id.live_empty;
      LinearLayout liveEmpty = rootView.findViewById(id);
      if (liveEmpty == null) {
        break missingId;
      }

      id = R.id.live_generating_container;
      RelativeLayout liveGeneratingContainer = rootView.findViewById(id);
      if (liveGeneratingContainer == null) {
        break missingId;
      }

      id = R.id.live_generating_value;
      TextView liveGeneratingValue = rootView.findViewById(id);
      if (liveGeneratingValue == null) {
        break missingId;
      }

      id = R.id.live_house;
      ImageView liveHouse = rootView.findViewById(id);
      if (liveHouse == null) {
        break missingId;
      }

      id = R.id.live_house_solar;
      ImageView liveHouseSolar = rootView.findViewById(id);
      if (liveHouseSolar == null) {
        break missingId;
      }

      id = R.id.live_returning_container;
      RelativeLayout liveReturningContainer = rootView.findViewById(id);
      if (liveReturningContainer == null) {
        break missingId;
      }

      id = R.id.live_returning_title;
      TextView liveReturningTitle = rootView.findViewById(id);
      if (liveReturningTitle == null) {
        break missingId;
      }

      // The value and title TextViews of the returning block are separate lookups, so either one
      // missing stops binding on its own.
      id = R.id.live_returning_value;
      TextView liveReturningValue = rootView.findViewById(id);
      if (liveReturningValue == null) {
        break missingId;
      }

      id = R.id.live_sun;
      ImageView liveSun = rootView.findViewById(id);
      if (liveSun == null) {
        break missingId;
      }

      id = R.id.live_using_container;
      RelativeLayout liveUsingContainer = rootView.findViewById(id);
      if (liveUsingContainer == null) {
        break missingId;
      }

      id = R.id.live_using_value;
      TextView liveUsingValue = rootView.findViewById(id);
      if (liveUsingValue == null) {
        break missingId;
      }

      // The cast runs only after all thirteen lookups succeed, so a root that is not a
      // RelativeLayout fails with a ClassCastException and never with the missing-id message.
      RelativeLayout nativeCardLayout = (RelativeLayout) rootView;

      // rootView and nativeCardLayout both come from the same root, so the binding's root and its
      // nativeCardLayout field are one object.
      return new NativeInnerLayoutLiveEnergyBinding((RelativeLayout) rootView, boxGenerating,
          liveDoor, liveEmpty, liveGeneratingContainer, liveGeneratingValue, liveHouse,
          liveHouseSolar, liveReturningContainer, liveReturningTitle, liveReturningValue, liveSun,
          liveUsingContainer, liveUsingValue, nativeCardLayout);
    }
    // getResourceName turns the failing id into a name of package:type/entry form, so a missing
    // live_using_value gives a message ending in id/live_using_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
