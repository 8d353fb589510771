/*
 * Gives typed access to the grid and card of the native_card_grid layout, whose root is a
 * CardView. Both inflate overloads end in bind, which finds card_grid and builds the instance. A
 * missing grid makes bind throw instead of returning.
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
import com.cyreza.lib.core.views.ExpandableHeightGridView;

public final class NativeCardGridBinding implements ViewBinding {
  /**
   * Private root; getRoot returns the same object as cardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * An ExpandableHeightGridView.
   */
  @NonNull
  public final ExpandableHeightGridView cardGrid;

  /**
   * The root itself, exposed as a public field.
   */
  @NonNull
  public final CardView cardView;

  /**
   * Private, so bind is the only way to create an instance.
   */
  private NativeCardGridBinding(@NonNull CardView rootView,
      @NonNull ExpandableHeightGridView cardGrid, @NonNull CardView cardView) {
    this.rootView = rootView;
    this.cardGrid = cardGrid;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCardGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCardGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attach is false. The addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.native_card_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Only one child is required, so any failure here names card_grid.
      id = R.id.card_grid;
      ExpandableHeightGridView cardGrid = rootView.findViewById(id);
      if (cardGrid == null) {
        break missingId;
      }

      // Unlike the other card bindings, the root is cast after the lookup. A missing grid is
      // therefore reported before a wrong root type would raise ClassCastException.
      CardView cardView = (CardView) rootView;

      return new NativeCardGridBinding((CardView) rootView, cardGrid, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
