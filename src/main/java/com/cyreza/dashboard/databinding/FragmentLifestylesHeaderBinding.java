/*
 * Wraps the fragment_lifestyles_header layout, whose root is a single TextView. bind only checks
 * and casts that root. FragmentLifestylesBinding also uses bind to wrap its embedded header view.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

public final class FragmentLifestylesHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private FragmentLifestylesHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLifestylesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the text view stays unattached and gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLifestylesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the TextView itself comes back rather than the parent.
    View root = inflater.inflate(R.layout.fragment_lifestyles_header, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLifestylesHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, a null root is rejected here with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    return new FragmentLifestylesHeaderBinding((TextView) rootView);
  }
}
