/*
 * Gives typed access to basic_layout_no_internet: the LinearLayout root, also exposed as
 * noInternet, with info and title TextViews. inflate creates the layout and passes its root to
 * bind, which insists both TextViews exist, so every field of a returned binding is non-null.
 */
package com.cyreza.lib.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.lib.core.R;

public final class BasicLayoutNoInternetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final LinearLayout noInternet;

  @NonNull
  public final TextView title;

  private BasicLayoutNoInternetBinding(@NonNull LinearLayout rootView, @NonNull TextView info,
      @NonNull LinearLayout noInternet, @NonNull TextView title) {
    this.rootView = rootView;
    this.info = info;
    this.noInternet = noInternet;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicLayoutNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLayoutNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the new root, and parent only provides layout params.
    // Attaching then depends on attachToParent being true and parent being non-null.
    View root = inflater.inflate(R.layout.basic_layout_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicLayoutNoInternetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each search, so the break leaves it on the failing lookup. With info
    // and title both gone, info is reported because it comes first.
    missingId: {
      id = R.id.info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      // The cast happens only after info is found, so a wrong root class yields ClassCastException
      // here unless info was already missing.
      LinearLayout noInternet = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new BasicLayoutNoInternetBinding((LinearLayout) rootView, info, noInternet, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
