/*
 * Binds the list_item_notification layout, a ConstraintLayout row with an icon, user, message and
 * time texts, and top and bottom line views. inflate builds the row and passes it to bind. bind
 * resolves six children by id, takes relativeLayout from the root itself and returns one binding;
 * a null lookup aborts with the name of the missing id.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class ListItemNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like topLine, this is a plain View with no widget type; bind only requires that it exists.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemMessage;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView itemUser;

  /**
   * Same object as rootView, assigned in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final View topLine;

  private ListItemNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLine, @NonNull ImageView itemIcon, @NonNull TextView itemMessage,
      @NonNull TextView itemTime, @NonNull TextView itemUser,
      @NonNull ConstraintLayout relativeLayout, @NonNull View topLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.itemIcon = itemIcon;
    this.itemMessage = itemMessage;
    this.itemTime = itemTime;
    this.itemUser = itemUser;
    this.relativeLayout = relativeLayout;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the row itself, then added to the parent only on request;
    // bind receives the row either way.
    View root = inflater.inflate(R.layout.list_item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // Lookups follow field order, bottom_line first and top_line last, so a layout missing both
      // lines reports bottom_line.
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView itemIcon = (ImageView) rootView.findViewById(id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_message;
      TextView itemMessage = (TextView) rootView.findViewById(id);
      if (itemMessage == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = (TextView) rootView.findViewById(id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_user;
      TextView itemUser = (TextView) rootView.findViewById(id);
      if (itemUser == null) {
        break missingId;
      }

      // No id is checked for this one, so it cannot trigger the error; the later top_line check
      // still can.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.top_line;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      return new ListItemNotificationBinding((ConstraintLayout) rootView, bottomLine, itemIcon,
          itemMessage, itemTime, itemUser, relativeLayout, topLine);
    }
    // For example, if only item_time is missing, id holds R.id.item_time here and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
