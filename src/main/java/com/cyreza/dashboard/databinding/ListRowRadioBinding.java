/*
 * Gives typed access to the icon and title views of the list_row_radio layout, whose root is a
 * CheckableLayout. Both inflate overloads end in bind, which finds each child by id and builds the
 * instance. A successful bind therefore leaves every public field set once and never null.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.views.CheckableLayout;

public final class ListRowRadioBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as a CheckableLayout
   * rather than a plain View.
   */
  @NonNull
  private final CheckableLayout rootView;

  @NonNull
  public final ImageView listRadioIcon;

  @NonNull
  public final TextView listRadioTitle;

  /**
   * Private, so bind is the only way to get an instance, and only after every required child was
   * found.
   */
  private ListRowRadioBinding(@NonNull CheckableLayout rootView, @NonNull ImageView listRadioIcon,
      @NonNull TextView listRadioTitle) {
    this.rootView = rootView;
    this.listRadioIcon = listRadioIcon;
    this.listRadioTitle = listRadioTitle;
  }

  @Override
  @NonNull
  public CheckableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater but not attached, so it only supplies the root's layout
    // params; attaching happens next, and it needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_row_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowRadioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first missing
    // view, icon before title.
    missingId: {
      id = R.id.list_radio_icon;
      ImageView listRadioIcon = rootView.findViewById(id);
      if (listRadioIcon == null) {
        break missingId;
      }

      id = R.id.list_radio_title;
      TextView listRadioTitle = rootView.findViewById(id);
      if (listRadioTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CheckableLayout.
      return new ListRowRadioBinding((CheckableLayout) rootView, listRadioIcon, listRadioTitle);
    }
    // For example, with the icon present and the title absent, the message carries the resource
    // name of list_radio_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
