/*
 * Binds the act_register layout's views into final fields. inflate loads the layout without
 * attaching it, adds it to a parent by hand if asked, and delegates to bind. bind checks the
 * required ids in order: account name, password, already-member text, name, then submit button. At
 * the first null lookup it breaks out of the labelled block, and a NullPointerException with that
 * id's resource name is thrown. The root must be a LinearLayout.
 */
package com.cyreza.lib.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.lib.accounts.R;

public final class ActRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountName;

  @NonNull
  public final EditText accountPassword;

  @NonNull
  public final TextView alreadyMember;

  @NonNull
  public final EditText name;

  @NonNull
  public final Button submit;

  private ActRegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText accountName,
      @NonNull EditText accountPassword, @NonNull TextView alreadyMember, @NonNull EditText name,
      @NonNull Button submit) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.accountPassword = accountPassword;
    this.alreadyMember = alreadyMember;
    this.name = name;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only; with attach false, inflate returns the new
    // root and not the parent.
    View root = inflater.inflate(R.layout.act_register, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActRegisterBinding bind(@NonNull View rootView) {
    // Keeps the id of the latest lookup, so the throw reports exactly the view that was not found.
    int id;
    missingId: {
      id = R.id.accountName;
      EditText accountName = rootView.findViewById(id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.accountPassword;
      EditText accountPassword = rootView.findViewById(id);
      if (accountPassword == null) {
        break missingId;
      }

      id = R.id.alreadyMember;
      TextView alreadyMember = rootView.findViewById(id);
      if (alreadyMember == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.submit;
      // Here submit must be a Button; in the login binding a view with the same id name is a
      // CardView.
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all five lookups
      // have succeeded.
      return new ActRegisterBinding((LinearLayout) rootView, accountName, accountPassword,
          alreadyMember, name, submit);
    }
    // If several views are missing, only the first in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
