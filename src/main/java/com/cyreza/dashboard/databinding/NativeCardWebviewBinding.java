/*
 * Wraps the card layout inflated from native_card_webview and exposes the root card, an ImageView,
 * a WebView and two LinearLayouts as final fields. Both inflate overloads inflate without
 * attaching, optionally add the root to the parent, and then call bind. bind finds the four
 * children in a fixed order and throws naming the first missing one, so a returned binding holds
 * every view.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class NativeCardWebviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind obtains both from the root view.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView nativeCardImageview;

  @NonNull
  public final LinearLayout nativeCardInnerBaseProgressbar;

  @NonNull
  public final WebView nativeCardWebview;

  @NonNull
  public final LinearLayout nativeEmpty;

  private NativeCardWebviewBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView nativeCardImageview,
      @NonNull LinearLayout nativeCardInnerBaseProgressbar, @NonNull WebView nativeCardWebview,
      @NonNull LinearLayout nativeEmpty) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.nativeCardImageview = nativeCardImageview;
    this.nativeCardInnerBaseProgressbar = nativeCardInnerBaseProgressbar;
    this.nativeCardWebview = nativeCardWebview;
    this.nativeEmpty = nativeEmpty;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCardWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCardWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params during inflation, while adding it to the parent
    // is left to the explicit call below.
    View root = inflater.inflate(R.layout.native_card_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardWebviewBinding bind(@NonNull View rootView) {
    // A root that is not a CardView fails this cast before any child is searched for.
    CardView cardView = (CardView) rootView;

    int id;
    // The first missing child breaks out of this block, skipping construction with id still set to
    // that child's id.
    missingId: {
      id = R.id.native_card_imageview;
      ImageView nativeCardImageview = rootView.findViewById(id);
      if (nativeCardImageview == null) {
        break missingId;
      }

      id = R.id.native_card_inner_base_progressbar;
      LinearLayout nativeCardInnerBaseProgressbar = rootView.findViewById(id);
      if (nativeCardInnerBaseProgressbar == null) {
        break missingId;
      }

      // The WebView is checked third, so a layout lacking both it and the ImageView reports the
      // ImageView id.
      id = R.id.native_card_webview;
      WebView nativeCardWebview = rootView.findViewById(id);
      if (nativeCardWebview == null) {
        break missingId;
      }

      id = R.id.native_empty;
      LinearLayout nativeEmpty = rootView.findViewById(id);
      if (nativeEmpty == null) {
        break missingId;
      }

      return new NativeCardWebviewBinding((CardView) rootView, cardView, nativeCardImageview,
          nativeCardInnerBaseProgressbar, nativeCardWebview, nativeEmpty);
    }
    // The message ends with the resource name of the missing view, e.g. id/native_card_webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
