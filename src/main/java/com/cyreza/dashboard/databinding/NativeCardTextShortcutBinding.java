/*
 * Wraps the card layout inflated from native_card_text_shortcut, holding the root card, two
 * LinearLayouts and a nested binding for an inner layout found by id. Both inflate overloads end
 * in bind. bind checks the two LinearLayouts, then finds the inner layout view and builds its
 * binding with NativeInnerLayoutShortcutTextBinding.bind before constructing this binding, so a
 * missing view at either level stops construction.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class NativeCardTextShortcutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout nativeCardInnerBaseProgressbar;

  @NonNull
  public final LinearLayout nativeEmpty;

  /**
   * Holds a binding rather than a view; the inner layout's own views are reached through it.
   */
  @NonNull
  public final NativeInnerLayoutShortcutTextBinding shortcutInnerLayout;

  private NativeCardTextShortcutBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout nativeCardInnerBaseProgressbar, @NonNull LinearLayout nativeEmpty,
      @NonNull NativeInnerLayoutShortcutTextBinding shortcutInnerLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.nativeCardInnerBaseProgressbar = nativeCardInnerBaseProgressbar;
    this.nativeEmpty = nativeEmpty;
    this.shortcutInnerLayout = shortcutInnerLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCardTextShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCardTextShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only contributes layout params; adding to the parent is
    // done explicitly below.
    View root = inflater.inflate(R.layout.native_card_text_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardTextShortcutBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a non-CardView root fails first with a
    // ClassCastException.
    CardView cardView = (CardView) rootView;

    int id;
    missingId: {
      id = R.id.native_card_inner_base_progressbar;
      LinearLayout nativeCardInnerBaseProgressbar = rootView.findViewById(id);
      if (nativeCardInnerBaseProgressbar == null) {
        break missingId;
      }

      id = R.id.native_empty;
      LinearLayout nativeEmpty = rootView.findViewById(id);
      if (nativeEmpty == null) {
        break missingId;
      }

      id = R.id.shortcut_inner_layout;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // are resolved by the nested bind.
      View shortcutInnerLayout = rootView.findViewById(id);
      if (shortcutInnerLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view; any
      // exception it throws propagates out of this method instead of reaching the throw below.
      NativeInnerLayoutShortcutTextBinding binding_shortcutInnerLayout = NativeInnerLayoutShortcutTextBinding.bind(shortcutInnerLayout);

      return new NativeCardTextShortcutBinding((CardView) rootView, cardView,
          nativeCardInnerBaseProgressbar, nativeEmpty, binding_shortcutInnerLayout);
    }
    // Only the three ids checked in this method can appear in this message, e.g. one ending in
    // id/shortcut_inner_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
