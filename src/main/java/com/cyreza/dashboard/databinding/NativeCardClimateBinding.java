/*
 * Gives typed access to the native_card_climate layout, whose root is a CardView holding one
 * included radiator layout. Both inflate overloads end in bind, which casts the root, finds
 * climate_card_inner, and wraps it in a nested ClimateRadiatorLayoutBinding. If that child is
 * missing, bind throws instead of returning.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class NativeCardClimateBinding implements ViewBinding {
  /**
   * Private root; getRoot returns the same object that cardView holds.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The root itself, exposed as a public field rather than a separate child.
   */
  @NonNull
  public final CardView cardView;

  /**
   * A nested binding for the inner layout; callers use its fields instead of looking views up
   * themselves.
   */
  @NonNull
  public final ClimateRadiatorLayoutBinding climateCardInner;

  /**
   * Private, so instances only come from bind.
   */
  private NativeCardClimateBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ClimateRadiatorLayoutBinding climateCardInner) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.climateCardInner = climateCardInner;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCardClimateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCardClimateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attach is false. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.native_card_climate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardClimateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    CardView cardView = (CardView) rootView;

    // The root was already cast to CardView above, so a root of the wrong type fails with
    // ClassCastException before the lookup.
    int id;
    missingId: {
      id = R.id.climate_card_inner;
      View climateCardInner = rootView.findViewById(id);
      if (climateCardInner == null) {
        break missingId;
      }
      // The nested bind runs on the found view, and anything it throws propagates out of this
      // method.
      ClimateRadiatorLayoutBinding binding_climateCardInner = ClimateRadiatorLayoutBinding.bind(climateCardInner);

      return new NativeCardClimateBinding((CardView) rootView, cardView, binding_climateCardInner
          );
    }
    // With only one lookup, this always names climate_card_inner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
