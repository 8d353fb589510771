/*
 * Immutable event holding a Gson JsonObject result by reference, so subscribers share that same
 * object.
 */
package com.cyreza.general.events;

import com.google.gson.JsonObject;

public class MaintenanceCheckEvent {
    public final JsonObject result;

    public MaintenanceCheckEvent(JsonObject result) {
        this.result = result;
    }
}
