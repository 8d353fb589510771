/*
 * Binds the list_row_check layout, whose root is a CheckableLayout from the core library holding a
 * CheckBox, an icon and a title. inflate creates the row and calls bind, which finds the three
 * children by id in order. bind then returns them with the root, or throws naming the first
 * missing id.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.views.CheckableLayout;

public final class ListRowCheckBinding implements ViewBinding {
  /**
   * The root is a CheckableLayout rather than a plain layout. getRoot returns it with that type,
   * so callers can use its methods without a cast.
   */
  @NonNull
  private final CheckableLayout rootView;

  @NonNull
  public final CheckBox listCheckBox;

  @NonNull
  public final ImageView listCheckIcon;

  @NonNull
  public final TextView listCheckTitle;

  private ListRowCheckBinding(@NonNull CheckableLayout rootView, @NonNull CheckBox listCheckBox,
      @NonNull ImageView listCheckIcon, @NonNull TextView listCheckTitle) {
    this.rootView = rootView;
    this.listCheckBox = listCheckBox;
    this.listCheckIcon = listCheckIcon;
    this.listCheckTitle = listCheckTitle;
  }

  @Override
  @NonNull
  public CheckableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the value passed to bind is the row, not the parent; attaching
    // happens only through addView.
    View root = inflater.inflate(R.layout.list_row_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowCheckBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.list_check_box;
      CheckBox listCheckBox = (CheckBox) rootView.findViewById(id);
      if (listCheckBox == null) {
        break missingId;
      }

      id = R.id.list_check_icon;
      ImageView listCheckIcon = (ImageView) rootView.findViewById(id);
      if (listCheckIcon == null) {
        break missingId;
      }

      id = R.id.list_check_title;
      TextView listCheckTitle = (TextView) rootView.findViewById(id);
      if (listCheckTitle == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups succeed, so a missing child is reported
      // before a wrong root type would surface as a ClassCastException.
      return new ListRowCheckBinding((CheckableLayout) rootView, listCheckBox, listCheckIcon,
          listCheckTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
