/*
 * Immutable event holding one SceneModel reference in a public final field.
 */
package com.cyreza.general.events;

import com.cyreza.lib.models.SceneModel;

public class SceneUpdateEvent {
    public final SceneModel scene;

    public SceneUpdateEvent(SceneModel scene) {
        this.scene = scene;
    }
}
