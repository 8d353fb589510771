/*
 * Wraps the action_calendar_list layout so callers get its root LinearLayout and its icon TextView
 * as typed fields instead of repeating lookups. Both inflate overloads end in bind, which does the
 * one lookup and builds an immutable holder. Inflating fresh and binding an existing view
 * therefore give the same result.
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

public final class ActionCalendarListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView icon;

  private ActionCalendarListBinding(@NonNull LinearLayout rootView, @NonNull TextView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionCalendarListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionCalendarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but forcing attach to false lets the inflater build layout params from the
    // parent without adding the view yet. Attaching happens below only when asked, so parent must
    // be non-null in that case.
    View root = inflater.inflate(R.layout.action_calendar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionCalendarListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is assigned only on failure because icon is the sole required view; the labelled
      // break then skips the constructor and reports that name.
      TextView icon = rootView.findViewById(R.id.icon);
      if (icon == null) {
        id = R.id.icon;
        break missingId;
      }

      return new ActionCalendarListBinding((LinearLayout) rootView, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
