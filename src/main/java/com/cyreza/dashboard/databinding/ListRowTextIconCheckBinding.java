/*
 * Gives typed access to the checkbox, icon and title views of the list_row_text_icon_check layout,
 * whose root is a CheckableLayout. Both inflate overloads funnel into bind, which finds the three
 * children by id and builds the instance. A failed lookup throws instead of returning, so no
 * instance ever has a null field.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.views.CheckableLayout;

public final class ListRowTextIconCheckBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot as a CheckableLayout.
   */
  @NonNull
  private final CheckableLayout rootView;

  @NonNull
  public final CheckBox listCheckBox;

  /**
   * Typed as a TextView, not an image view, so the icon is shown as text.
   */
  @NonNull
  public final TextView listCheckIcon;

  @NonNull
  public final TextView listCheckTitle;

  /**
   * Private, so instances only come from bind, after all three lookups succeed.
   */
  private ListRowTextIconCheckBinding(@NonNull CheckableLayout rootView,
      @NonNull CheckBox listCheckBox, @NonNull TextView listCheckIcon,
      @NonNull TextView listCheckTitle) {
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
  public static ListRowTextIconCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowTextIconCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from it. The explicit
    // addView then attaches the root, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_row_text_icon_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowTextIconCheckBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order box, icon, title, and id is set before each. A break leaves id on
    // the first missing one; if both icon and title are absent, only the icon is named.
    missingId: {
      id = R.id.list_check_box;
      CheckBox listCheckBox = rootView.findViewById(id);
      if (listCheckBox == null) {
        break missingId;
      }

      id = R.id.list_check_icon;
      TextView listCheckIcon = rootView.findViewById(id);
      if (listCheckIcon == null) {
        break missingId;
      }

      id = R.id.list_check_title;
      TextView listCheckTitle = rootView.findViewById(id);
      if (listCheckTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CheckableLayout.
      return new ListRowTextIconCheckBinding((CheckableLayout) rootView, listCheckBox, listCheckIcon,
          listCheckTitle);
    }
    // The resource name turns the numeric id into a readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
