/*
 * Binds the card_lifestyle_dialog layout, a LinearLayout root that holds a GridView. bind needs
 * only the one child lookup, then builds the holder that callers use to reach the grid.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class CardLifestyleDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView cardLifestyleDialogGrid;

  private CardLifestyleDialogBinding(@NonNull LinearLayout rootView,
      @NonNull GridView cardLifestyleDialogGrid) {
    this.rootView = rootView;
    this.cardLifestyleDialogGrid = cardLifestyleDialogGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLifestyleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLifestyleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to derive layout parameters; attaching happens separately
    // below. That split lets the method run bind on the same root view in both the attached and
    // unattached cases.
    View root = inflater.inflate(R.layout.card_lifestyle_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLifestyleDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the single failing lookup jump straight to the error path, skipping
    // the return. If card_lifestyle_dialog_grid is absent, the exception names it.
    missingId: {
      id = R.id.card_lifestyle_dialog_grid;
      GridView cardLifestyleDialogGrid = rootView.findViewById(id);
      if (cardLifestyleDialogGrid == null) {
        break missingId;
      }

      // The root cast happens here, after the grid lookup succeeds, so a non-LinearLayout root
      // throws a ClassCastException only when the grid exists.
      return new CardLifestyleDialogBinding((LinearLayout) rootView, cardLifestyleDialogGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
