/*
 * Binds the base_wizard layout, exposing the step container pager, its LinePageIndicator, the
 * button bar with next and previous buttons, a horizontal line and a plain view with id stub, all
 * under a RelativeLayout root. The inflate overloads build the tree and pass it to bind. bind
 * looks up these seven children in the order they are declared and throws naming the first missing
 * one. Callers reach every child through the final public fields set once by the private
 * constructor.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.cyreza.lib.slideshow.indicators.LinePageIndicator;
import com.cyreza.wizard.base.BaseWizardViewPager;

public final class BaseWizardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View horizontalLine;

  @NonNull
  public final LinePageIndicator indicator;

  @NonNull
  public final BaseWizardViewPager stepContainer;

  @NonNull
  public final View stub;

  @NonNull
  public final RelativeLayout wizardButtonBar;

  @NonNull
  public final Button wizardNextButton;

  @NonNull
  public final Button wizardPreviousButton;

  private BaseWizardBinding(@NonNull RelativeLayout rootView, @NonNull View horizontalLine,
      @NonNull LinePageIndicator indicator, @NonNull BaseWizardViewPager stepContainer,
      @NonNull View stub, @NonNull RelativeLayout wizardButtonBar, @NonNull Button wizardNextButton,
      @NonNull Button wizardPreviousButton) {
    this.rootView = rootView;
    this.horizontalLine = horizontalLine;
    this.indicator = indicator;
    this.stepContainer = stepContainer;
    this.stub = stub;
    this.wizardButtonBar = wizardButtonBar;
    this.wizardNextButton = wizardNextButton;
    this.wizardPreviousButton = wizardPreviousButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but never attached automatically, so the returned view
    // is the wizard root. attachToParent true then adds it, and requires a non-null parent.
    View root = inflater.inflate(R.layout.base_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseWizardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Seven lookups share one id variable. For a layout lacking only wizard_previous_button, six
    // lookups succeed and the break reports R.id.wizard_previous_button.
    missingId: {
      id = R.id.horizontal_line;
      View horizontalLine = rootView.findViewById(id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinePageIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.step_container;
      BaseWizardViewPager stepContainer = rootView.findViewById(id);
      if (stepContainer == null) {
        break missingId;
      }

      id = R.id.stub;
      // stub is requested as a plain View, so a view of any type with this id passes; only its
      // absence fails.
      View stub = rootView.findViewById(id);
      if (stub == null) {
        break missingId;
      }

      id = R.id.wizard_button_bar;
      RelativeLayout wizardButtonBar = rootView.findViewById(id);
      if (wizardButtonBar == null) {
        break missingId;
      }

      id = R.id.wizard_next_button;
      // Both buttons are searched in the whole tree, not only inside wizardButtonBar, so where
      // they sit does not affect the lookup.
      Button wizardNextButton = rootView.findViewById(id);
      if (wizardNextButton == null) {
        break missingId;
      }

      id = R.id.wizard_previous_button;
      Button wizardPreviousButton = rootView.findViewById(id);
      if (wizardPreviousButton == null) {
        break missingId;
      }

      return new BaseWizardBinding((RelativeLayout) rootView, horizontalLine, indicator,
          stepContainer, stub, wizardButtonBar, wizardNextButton, wizardPreviousButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
