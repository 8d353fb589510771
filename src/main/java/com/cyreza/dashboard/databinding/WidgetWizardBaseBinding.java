/*
 * Connects the widget_wizard_base layout to its views: a divider View, a LinePageIndicator, a
 * BaseWizardViewPager under step_container, a LinearLayout button bar, and next and previous
 * TextViews, under a RelativeLayout root. Both inflate methods return through bind, which looks up
 * the six children in order and throws NullPointerException naming the first one absent. Instances
 * are built only after all six lookups succeed, so every field is non-null.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.cyreza.lib.slideshow.indicators.LinePageIndicator;
import com.cyreza.wizard.base.BaseWizardViewPager;

/**
 * A view binding represents a connection between a variable, layout, and views within that layout.
 */
public final class WidgetWizardBaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View horizontalLine;

  @NonNull
  public final LinePageIndicator indicator;

  @NonNull
  public final BaseWizardViewPager stepContainer;

  @NonNull
  public final LinearLayout wizardButtonBar;

  @NonNull
  public final TextView wizardNextButton;

  @NonNull
  public final TextView wizardPreviousButton;

  private WidgetWizardBaseBinding(@NonNull RelativeLayout rootView, @NonNull View horizontalLine,
      @NonNull LinePageIndicator indicator, @NonNull BaseWizardViewPager stepContainer,
      @NonNull LinearLayout wizardButtonBar, @NonNull TextView wizardNextButton,
      @NonNull TextView wizardPreviousButton) {
    this.rootView = rootView;
    this.horizontalLine = horizontalLine;
    this.indicator = indicator;
    this.stepContainer = stepContainer;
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
  public static WidgetWizardBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWizardBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout parameters, and the same root
    // is attached below when asked and then bound.
    View root = inflater.inflate(R.layout.widget_wizard_base, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWizardBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.horizontal_line;
      // horizontalLine is typed as a plain View, so any view with this ID is accepted.
      View horizontalLine = rootView.findViewById(id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.indicator;
      // findViewById casts to the declared type on assignment, so a view with this ID that is not
      // a LinePageIndicator throws ClassCastException rather than taking the missing-ID path.
      LinePageIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.step_container;
      // The same cast applies here: the step_container view must be a BaseWizardViewPager.
      BaseWizardViewPager stepContainer = rootView.findViewById(id);
      if (stepContainer == null) {
        break missingId;
      }

      id = R.id.wizard_button_bar;
      LinearLayout wizardButtonBar = rootView.findViewById(id);
      if (wizardButtonBar == null) {
        break missingId;
      }

      id = R.id.wizard_next_button;
      TextView wizardNextButton = rootView.findViewById(id);
      if (wizardNextButton == null) {
        break missingId;
      }

      id = R.id.wizard_previous_button;
      TextView wizardPreviousButton = rootView.findViewById(id);
      if (wizardPreviousButton == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new WidgetWizardBaseBinding((RelativeLayout) rootView, horizontalLine, indicator,
          stepContainer, wizardButtonBar, wizardNextButton, wizardPreviousButton);
    }
    // Example: a missing wizard_previous_button leaves id at R.id.wizard_previous_button, and the
    // message ends with <package>:id/wizard_previous_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
