/*
 * Gives typed access to the custom_marker_view layout: a CardView and two text views named time
 * and value under a RelativeLayout root. The inflate overloads build the tree and call bind. bind
 * resolves each child by id and throws naming the first missing one.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class CustomMarkerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id from the root, so it can be any descendant. The text fields are looked up from the
   * root too, not from inside this card.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView value;

  private CustomMarkerViewBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull TextView time, @NonNull TextView value) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.time = time;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the layout's root comes back rather than the parent, as bind
    // requires.
    View root = inflater.inflate(R.layout.custom_marker_view, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMarkerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.time;
      // A view with this id that is not a TextView throws ClassCastException here rather than
      // being reported as missing.
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new CustomMarkerViewBinding((RelativeLayout) rootView, cardView, time, value);
    }
    // Example: card_view and time are found but value is absent. id holds R.id.value and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
