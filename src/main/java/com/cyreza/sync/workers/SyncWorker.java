/*
 * Runs one authenticated V1 API request per instance, started from the constructor, and acts as
 * its own listener for the reply. Subclasses supply the URL suffix, the authority and the success
 * handling.
 */
package com.cyreza.sync.workers;

import android.accounts.Account;
import android.content.Context;

import com.cyreza.general.SYNC;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.conn.connections.AccountConnect;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.google.gson.JsonObject;

public abstract class SyncWorker implements SimpleConnectionListener<JsonObject> {

    protected final Context context;
    protected final Account account;

    protected final String userId;

    protected AccountConnect<JsonObject> connection;

    public abstract SYNC.AUTHORITY getAuthority();
    public abstract String getExtension();

    public SyncWorker(Context context, Account account)
    {
        this.account = account;
        this.context = context;

        // Assigned before the request starts, so success handlers can use it.
        userId = AccountGeneral.getInstance(context).getUserId(account);

        connection = new AccountConnect<JsonObject>(context, account, JsonObject.class, getClass().getSimpleName(), this);
        connection.setAuthenticated(true);
        connection.setAPI(CONNECTIONS.API.V1);

        // getExtension runs here before subclass fields are initialised, so it must not rely on
        // them. The URL is the server, then "api/v1/", then the suffix.
        connection.execute(context, AccountGeneral.getInstance(context).getServer(account) + "api/v1/" + getExtension());
    }

    /**
     * A failure saves no time and posts no event.
     */
    @Override
    public void onConnectionFailed(int httpCode, int resource) {

    }

    /**
     * Stores the same time under a per-account key and a per-authority key, such as
     * "acct_LASTSYNCTIME" and "acct_SCENES_TIME" when the authority prints as SCENES.
     */
    public void saveTime() {
        String timeMillis = String.valueOf(System.currentTimeMillis());
        String time_tag = account.name + "_LASTSYNCTIME";
        PREFERENCES.INSTANCE.setString(context,time_tag, timeMillis);
        time_tag = account.name + "_" + getAuthority().toString() + "_TIME";
        PREFERENCES.INSTANCE.setString(context,time_tag, timeMillis);
    }
}
