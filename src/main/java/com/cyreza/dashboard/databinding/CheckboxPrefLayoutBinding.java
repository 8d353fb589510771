/*
 * Wraps the checkbox_pref_layout layout, whose root is a single SwitchCompat. bind therefore does
 * no child lookups and only checks and casts the root.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class CheckboxPrefLayoutBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  private CheckboxPrefLayoutBinding(@NonNull SwitchCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxPrefLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the switch stays unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxPrefLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the SwitchCompat itself comes back, not the parent.
    View root = inflater.inflate(R.layout.checkbox_pref_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxPrefLayoutBinding bind(@NonNull View rootView) {
    // No lookup exists here to fail first, so a null root is rejected directly with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a SwitchCompat.
    return new CheckboxPrefLayoutBinding((SwitchCompat) rootView);
  }
}
