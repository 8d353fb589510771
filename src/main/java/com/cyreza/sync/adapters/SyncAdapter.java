/*
 * Base Android sync adapter whose sync callback only hands the account to a subclass hook. Each
 * subclass builds a worker there, and the worker's constructor sends the request. Both
 * constructors also fetch the content resolver and the AccountGeneral instance for the context.
 */
package com.cyreza.sync.adapters;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.cyreza.lib.AccountGeneral;

public abstract class SyncAdapter extends AbstractThreadedSyncAdapter {

    AccountGeneral mAccountGeneral;
    ContentResolver mContentResolver;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
        mAccountGeneral = AccountGeneral.getInstance(context);
    }

    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mContentResolver = context.getContentResolver();
        mAccountGeneral = AccountGeneral.getInstance(context);
    }

    public abstract void createWorker(Account account);

    /**
     * Extras, authority, provider and syncResult are ignored, and createWorker receives only the
     * account, so nothing is reported back through syncResult.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        createWorker(account);
    }
}
