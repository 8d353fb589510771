/*
 * Gives typed access to the spinner, overflow and title views of the native_card_header_webview
 * layout, whose root RelativeLayout is also exposed as cardHeader. Both inflate overloads end in
 * bind, which casts the root and finds the three children in order. It has the same fields as
 * NativeCardHeaderBinding plus a Spinner. A missing child makes bind throw instead of returning.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class NativeCardHeaderWebviewBinding implements ViewBinding {
  /**
   * Private root; getRoot returns the same object that cardHeader holds.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself, exposed as a public field.
   */
  @NonNull
  public final RelativeLayout cardHeader;

  /**
   * The Spinner is the only child this header has beyond the plain header binding.
   */
  @NonNull
  public final Spinner cardHeaderSpinner;

  @NonNull
  public final TextView cardOverflow;

  @NonNull
  public final TextView cardTitle;

  /**
   * Private, so bind is the only way to create an instance, and only after all three children are
   * found.
   */
  private NativeCardHeaderWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cardHeader, @NonNull Spinner cardHeaderSpinner,
      @NonNull TextView cardOverflow, @NonNull TextView cardTitle) {
    this.rootView = rootView;
    this.cardHeader = cardHeader;
    this.cardHeaderSpinner = cardHeaderSpinner;
    this.cardOverflow = cardOverflow;
    this.cardTitle = cardTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCardHeaderWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCardHeaderWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attach is false. The addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.native_card_header_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardHeaderWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    RelativeLayout cardHeader = (RelativeLayout) rootView;

    // The root was cast above, so a non-RelativeLayout root throws ClassCastException before any
    // lookup.
    int id;
    // Lookups run spinner, overflow, title, with id set before each. A break reports the first
    // missing one; if the layout lacks the spinner, it is named even when the other two are
    // present.
    missingId: {
      id = R.id.card_header_spinner;
      Spinner cardHeaderSpinner = rootView.findViewById(id);
      if (cardHeaderSpinner == null) {
        break missingId;
      }

      id = R.id.card_overflow;
      TextView cardOverflow = rootView.findViewById(id);
      if (cardOverflow == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      // rootView and cardHeader are the same object, passed twice to fill both fields.
      return new NativeCardHeaderWebviewBinding((RelativeLayout) rootView, cardHeader,
          cardHeaderSpinner, cardOverflow, cardTitle);
    }
    // The numeric id becomes its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
