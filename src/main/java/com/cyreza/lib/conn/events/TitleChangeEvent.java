/*
 * Event carrying one flag, localOn, fixed when the event is constructed.
 */
package com.cyreza.lib.conn.events;

public class TitleChangeEvent {
	public final boolean localOn;

	public TitleChangeEvent(boolean localOn) {
		this.localOn = localOn;
	}
}
