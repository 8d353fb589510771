package com.cyreza.general.events;

/**
 * id is the row id of a saved NotificationModel.
 */
public class AddNotificationEvent {
    public final long id;

    public AddNotificationEvent(long id) {
        this.id = id;
    }
}
