/*
 * HomeActivity handles it by calling changeUser with accountName.
 */
package com.cyreza.general.events;

public class ChangeUserEvent {
    public final String accountName;

    public ChangeUserEvent(String accountName) {
        this.accountName = accountName;
    }
}
