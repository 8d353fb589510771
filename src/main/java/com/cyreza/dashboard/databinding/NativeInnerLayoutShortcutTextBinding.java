/*
 * Binds the views of native_inner_layout_shortcut_text to typed final fields. Each inflate variant
 * inflates without attaching, adds the root to the parent only when asked, and hands the root to
 * bind. bind looks up each child by id and throws a NullPointerException that names the first
 * missing view.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

/**
 * Holds typed view references for native_inner_layout_shortcut_text. Its root is a LinearLayout
 * that is exposed twice, as rootView and as nativeCardLayout.
 */
public final class NativeInnerLayoutShortcutTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardIcon;

  @NonNull
  public final TextView cardIconOverlay;

  @NonNull
  public final TextView cardText;

  @NonNull
  public final LinearLayout nativeCardLayout;

  /**
   * Private, so instances come only from bind.
   */
  private NativeInnerLayoutShortcutTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardIcon, @NonNull TextView cardIconOverlay, @NonNull TextView cardText,
      @NonNull LinearLayout nativeCardLayout) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardIconOverlay = cardIconOverlay;
    this.cardText = cardText;
    this.nativeCardLayout = nativeCardLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeInnerLayoutShortcutTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout parameters aren't resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeInnerLayoutShortcutTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflated root is returned rather than the parent.
    View root = inflater.inflate(R.layout.native_inner_layout_shortcut_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeInnerLayoutShortcutTextBinding bind(@NonNull View rootView) {
    // The exception names the first missing view, in the order icon, overlay, text.
    int id;
    // Each failed lookup leaves the block with id set to the missing view, and only the complete
    // path returns from inside.
    missingId: {
      id = R.id.card_icon;
      TextView cardIcon = rootView.findViewById(id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_icon_overlay;
      TextView cardIconOverlay = rootView.findViewById(id);
      if (cardIconOverlay == null) {
        break missingId;
      }

      id = R.id.card_text;
      TextView cardText = rootView.findViewById(id);
      if (cardText == null) {
        break missingId;
      }

      // The root is its own nativeCardLayout, so no lookup is needed.
      LinearLayout nativeCardLayout = (LinearLayout) rootView;

      // The casts throw ClassCastException if the root isn't a LinearLayout.
      return new NativeInnerLayoutShortcutTextBinding((LinearLayout) rootView, cardIcon,
          cardIconOverlay, cardText, nativeCardLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
