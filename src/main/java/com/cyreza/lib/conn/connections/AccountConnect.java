/*
 * Binds a request to one Android Account. Connections go through CONNECTIONS.GetAccountConnect
 * with that account, and token resets target that account with this object as the callback, whose
 * run() connects again.
 */
package com.cyreza.lib.conn.connections;

import android.accounts.Account;
import android.content.Context;

import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.koushikdutta.async.future.Future;

/**
 * Class used to connect using the Account specified
 */
public class AccountConnect<T> extends Connect<T> {
    Account account;

    public AccountConnect(Context context, Account account, Class<T> type, String instance) {
        super(context, type, instance);
        this.account = account;
    }

    public AccountConnect(Context context, final Account account, Class<T> type, String instance, SimpleConnectionListener<T> listener) {
        super(context, type, instance, listener);
        this.account = account;
        // A null account is only logged, not rejected.
        if (account == null){
            LOG.E("AccountConnect CREATED WITH ACCOUNT: " + "NULL.");
        }
    }

    @Override
    protected Future createConnection(Context context) {
        return CONNECTIONS.GetAccountConnect(context, account, url, type, instance, method, api, GetFutureCallback(), authenticated);
    }

    @Override
    public void reAuthenticate() {
        if (authenticated) {
            LOG.CONNECTION(instance, "RE-AUTHENTICATE");
            // The post-increment lets values 0, 1 and 2 reset the token; the call that finds 3
            // reports error type 0, which posts an AuthenticationErrorEvent.
            if (authRetries++ < 3) {
                AccountGeneral.getInstance(context).resetAuthToken(account, this);
            } else {
                onConnectionFailed(0, 0);
            }
        } else {
            // There is no token to refresh, so it simply connects again, and this counts against
            // the three retries.
            connect(context);
        }
    }
}
