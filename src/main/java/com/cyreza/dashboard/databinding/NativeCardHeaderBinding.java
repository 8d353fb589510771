/*
 * Gives typed access to the overflow and title text views of the native_card_header layout, whose
 * root RelativeLayout is also exposed as cardHeader. Both inflate overloads end in bind, which
 * casts the root and finds the two children by id. A missing child makes bind throw instead of
 * returning.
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

public final class NativeCardHeaderBinding implements ViewBinding {
  /**
   * Private root; getRoot returns the same object that cardHeader holds.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself, exposed as a public field, not a separate child.
   */
  @NonNull
  public final RelativeLayout cardHeader;

  @NonNull
  public final TextView cardOverflow;

  @NonNull
  public final TextView cardTitle;

  /**
   * Private, so bind is the only way to create an instance, and only after both lookups succeed.
   */
  private NativeCardHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cardHeader, @NonNull TextView cardOverflow,
      @NonNull TextView cardTitle) {
    this.rootView = rootView;
    this.cardHeader = cardHeader;
    this.cardOverflow = cardOverflow;
    this.cardTitle = cardTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attach is false. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.native_card_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    RelativeLayout cardHeader = (RelativeLayout) rootView;

    // The root was cast above, so a root that is not a RelativeLayout throws ClassCastException
    // before any lookup.
    int id;
    // The overflow is checked before the title. A break leaves id on the first missing view, so
    // with both absent only card_overflow is named.
    missingId: {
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
      return new NativeCardHeaderBinding((RelativeLayout) rootView, cardHeader, cardOverflow,
          cardTitle);
    }
    // The missing id is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
