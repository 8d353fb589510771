package com.cyreza.lib.core.events;

import android.accounts.Account;

/**
 * account is the account that was refreshed; subscribers compare it by identity with the current
 * account.
 */
public class RefreshFinishedEvent {
    public final Account account;

    public RefreshFinishedEvent(Account account) {
        this.account = account;
    }
}
