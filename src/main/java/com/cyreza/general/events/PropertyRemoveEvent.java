/*
 * Immutable event holding one PropertyModel reference in a public final field.
 */
package com.cyreza.general.events;

import com.cyreza.lib.models.PropertyModel;

public class PropertyRemoveEvent {
    public final PropertyModel property;

    public PropertyRemoveEvent(PropertyModel property) {
        this.property = property;
    }
}
