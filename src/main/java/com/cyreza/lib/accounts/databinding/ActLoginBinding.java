/*
 * Binds the act_login layout's views into final fields. inflate builds the view tree, adds it to a
 * parent if asked, and hands the root to bind. bind looks up each required view by id in a fixed
 * order. The first id that returns null leaves a labelled block, and a NullPointerException naming
 * that resource is thrown. Otherwise the fields are set from the found views, and getRoot returns
 * the RelativeLayout root.
 */
package com.cyreza.lib.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyreza.lib.accounts.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText accountName;

  @NonNull
  public final TextInputEditText accountPassword;

  @NonNull
  public final CardView betaCard;

  @NonNull
  public final CheckedTextView loginAutarcoCheck;

  @NonNull
  public final CheckedTextView loginBetaCheck;

  @NonNull
  public final TextView signUp;

  @NonNull
  public final CardView submit;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final Toolbar toolbar;

  private ActLoginBinding(@NonNull RelativeLayout rootView, @NonNull TextInputEditText accountName,
      @NonNull TextInputEditText accountPassword, @NonNull CardView betaCard,
      @NonNull CheckedTextView loginAutarcoCheck, @NonNull CheckedTextView loginBetaCheck,
      @NonNull TextView signUp, @NonNull CardView submit, @NonNull TextView submitText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.accountPassword = accountPassword;
    this.betaCard = betaCard;
    this.loginAutarcoCheck = loginAutarcoCheck;
    this.loginBetaCheck = loginBetaCheck;
    this.signUp = signUp;
    this.submit = submit;
    this.submitText = submitText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is always false here, so inflate returns the layout root and not the parent.
    // The parent still supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.act_login, parent, false);
    if (attachToParent) {
      // Asking to attach with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names the view that was missing.
    int id;
    // Each break jumps past the return to the throw below. Because the lookups run in order, only
    // the first missing id is reported.
    missingId: {
      id = R.id.accountName;
      TextInputEditText accountName = rootView.findViewById(id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.accountPassword;
      TextInputEditText accountPassword = rootView.findViewById(id);
      if (accountPassword == null) {
        break missingId;
      }

      id = R.id.beta_card;
      CardView betaCard = rootView.findViewById(id);
      if (betaCard == null) {
        break missingId;
      }

      id = R.id.login_autarco_check;
      CheckedTextView loginAutarcoCheck = rootView.findViewById(id);
      if (loginAutarcoCheck == null) {
        break missingId;
      }

      id = R.id.login_beta_check;
      CheckedTextView loginBetaCheck = rootView.findViewById(id);
      if (loginBetaCheck == null) {
        break missingId;
      }

      id = R.id.signUp;
      TextView signUp = rootView.findViewById(id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.submit;
      CardView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.submit_text;
      TextView submitText = rootView.findViewById(id);
      if (submitText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with another root type throws
      // ClassCastException here.
      return new ActLoginBinding((RelativeLayout) rootView, accountName, accountPassword, betaCard,
          loginAutarcoCheck, loginBetaCheck, signUp, submit, submitText, toolbar);
    }
    // getResourceName returns the full "package:id/name" form, so a missing accountName is
    // reported with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
