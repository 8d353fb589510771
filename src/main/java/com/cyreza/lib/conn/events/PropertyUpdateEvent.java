/*
 * Event carrying an updated PropertyModel and an optional sourceID; the one-argument constructor
 * leaves sourceID null.
 */
package com.cyreza.lib.conn.events;

import com.cyreza.lib.models.PropertyModel;

public class PropertyUpdateEvent {
	public final PropertyModel propertyModel;
	public String sourceID;

	public PropertyUpdateEvent(PropertyModel model, String sourceID) {
		this(model);
		this.sourceID = sourceID;
	}

	public PropertyUpdateEvent(PropertyModel model) {
		this.propertyModel = model;
	}
}
