package com.cyreza.wizard.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreza.dashboard.R;

/**
 * Wizard fragment with next and previous controls under the step pager (layout base_wizard).
 * Next advances or completes on the last step; previous goes back or leaves on the first step.
 */
public abstract class BnxBasicWizardFragment extends BaseWizardFragment implements View.OnClickListener {

    protected TextView nextButton;
    protected TextView previousButton;

    // Labels set by subclasses; null means the default label.
    private String backButtonText;
    private String finishButtonText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_wizard, container, false);
        nextButton = view.findViewById(R.id.wizard_next_button);
        previousButton = view.findViewById(R.id.wizard_previous_button);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateWizardControls();
    }

    @Override
    public void onStepChanged() {
        super.onStepChanged();
        updateWizardControls();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wizard_next_button) {
            // On the last step goNext completes the wizard.
            wizard.goNext();
        } else if (v.getId() == R.id.wizard_previous_button) {
            if (wizard.isFirstStep()) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                wizard.goBack();
            }
        }
    }

    /** Sets the labels and the Next state for the current step. */
    public void updateWizardControls() {
        previousButton.setText(getBackButtonLabel());
        if (wizard.isLastStep()) {
            nextButton.setText(finishButtonText != null ? finishButtonText : getString(R.string.wizard_button_finish));
        } else {
            nextButton.setText(R.string.next);
        }
        nextButton.setEnabled(wizard.canGoNext());
    }

    public void setBackButtonText(String text) {
        this.backButtonText = text;
    }

    /** Label of Next on the last step. */
    public void setFinishButtonText(String text) {
        this.finishButtonText = text;
    }

    public String getBackButtonLabel() {
        if (backButtonText != null) return backButtonText;
        if (wizard == null || wizard.isFirstStep()) return getString(R.string.cancel);
        return getString(R.string.wizard_button_previous);
    }

    public int getCurrentStepPosition() {
        return wizard != null ? wizard.getCurrentStepPosition() : 0;
    }

    // Same as getCurrentStepPosition; the pair makes "currentStep" a property for Kotlin callers.
    public int getCurrentStep() {
        return getCurrentStepPosition();
    }

    public void setCurrentStep(int position) {
        wizard.setCurrentStep(position);
    }
}
