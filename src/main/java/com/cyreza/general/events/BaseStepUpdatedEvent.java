package com.cyreza.general.events;

import android.os.Bundle;

/**
 * A true "goNext" boolean in the bundle moves the wizard to the next step.
 */
public class BaseStepUpdatedEvent {
    public final Bundle bundle;

    public BaseStepUpdatedEvent(Bundle bundle) {
        this.bundle = bundle;
    }
}
