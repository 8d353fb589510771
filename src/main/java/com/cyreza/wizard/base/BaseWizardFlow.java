package com.cyreza.wizard.base;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered step classes of a wizard, each with a required and a completed flag. The completed
 * flags survive recreation through persistFlow and loadFlow.
 */
public class BaseWizardFlow {

    private static final String STATE_COMPLETED = "BaseWizardFlow.completed";

    private final List<Class<?>> steps;
    private final boolean[] required;
    private final boolean[] completed;

    private BaseWizardFlow(List<Class<?>> steps, List<Boolean> required) {
        this.steps = steps;
        this.required = new boolean[steps.size()];
        this.completed = new boolean[steps.size()];
        for (int i = 0; i < steps.size(); i++) {
            this.required[i] = required.get(i);
        }
    }

    public List<Class<?>> getSteps() {
        return steps;
    }

    public int getStepsCount() {
        return steps.size();
    }

    public boolean isStepRequired(int position) {
        return required[position];
    }

    public boolean isStepCompleted(int position) {
        return completed[position];
    }

    public void setStepCompleted(int position, boolean stepCompleted) {
        completed[position] = stepCompleted;
    }

    public void loadFlow(Bundle bundle) {
        boolean[] saved = bundle.getBooleanArray(STATE_COMPLETED);
        // Flags saved for another flow shape are ignored.
        if (saved != null && saved.length == completed.length) {
            System.arraycopy(saved, 0, completed, 0, completed.length);
        }
    }

    public void persistFlow(Bundle bundle) {
        bundle.putBooleanArray(STATE_COMPLETED, completed);
    }

    public static class Builder {

        private final List<Class<?>> steps = new ArrayList<>();
        private final List<Boolean> required = new ArrayList<>();

        /** Adds an optional step. */
        public Builder addStep(Class<?> step) {
            return addStep(step, false);
        }

        /** A required step blocks Next until it reports itself completed. */
        public Builder addStep(Class<?> step, boolean isRequired) {
            steps.add(step);
            required.add(isRequired);
            return this;
        }

        public BaseWizardFlow create() {
            return new BaseWizardFlow(new ArrayList<>(steps), new ArrayList<>(required));
        }
    }
}
