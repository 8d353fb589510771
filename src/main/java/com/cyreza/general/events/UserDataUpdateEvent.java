package com.cyreza.general.events;

import com.cyreza.lib.models.UserModel;

/**
 * Immutable event holding one UserModel reference in a public final field.
 */
public class UserDataUpdateEvent {
    public final UserModel user;

    public UserDataUpdateEvent(UserModel user) {
        this.user = user;
    }
}
