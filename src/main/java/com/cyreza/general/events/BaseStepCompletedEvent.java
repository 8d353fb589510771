package com.cyreza.general.events;

import com.cyreza.wizard.steps.base.BaseWizardStep;

/**
 * Posted by a wizard step when it becomes complete or incomplete.
 */
public class BaseStepCompletedEvent {
    private final boolean stepCompleted;
    private final BaseWizardStep step;

    public BaseStepCompletedEvent(boolean stepCompleted, BaseWizardStep step) {
        this.stepCompleted = stepCompleted;
        this.step = step;
    }

    public boolean isStepCompleted() {
        return stepCompleted;
    }

    public BaseWizardStep getStep() {
        return step;
    }
}
