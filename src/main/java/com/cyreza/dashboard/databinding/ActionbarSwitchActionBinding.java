/*
 * Gives typed access to the actionbar_switch_action layout: a RelativeLayout root holding one
 * SwitchCompat. Callers either inflate the layout, optionally attaching it to a parent, or bind a
 * view that already exists. Both paths run the same lookup in bind, which either returns a filled
 * holder or throws naming the missing id.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class ActionbarSwitchActionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat switchForActionBar;

  private ActionbarSwitchActionBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat switchForActionBar) {
    this.rootView = rootView;
    this.switchForActionBar = switchForActionBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarSwitchActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarSwitchActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout params here. The view is added by hand afterwards,
    // so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.actionbar_switch_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarSwitchActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the root and its descendants. A null result means the layout lacks
      // this id, which is treated as fatal rather than leaving the field null.
      SwitchCompat switchForActionBar = rootView.findViewById(R.id.switchForActionBar);
      if (switchForActionBar == null) {
        id = R.id.switchForActionBar;
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a RelativeLayout, so bind only
      // suits this layout's root.
      return new ActionbarSwitchActionBinding((RelativeLayout) rootView, switchForActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
