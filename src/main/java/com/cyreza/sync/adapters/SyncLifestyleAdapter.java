/*
 * Sync adapter that starts a SyncLifestyleWorker for the account being synced.
 */
package com.cyreza.sync.adapters;

import android.accounts.Account;
import android.content.Context;

import com.cyreza.sync.workers.SyncLifestyleWorker;

public class SyncLifestyleAdapter extends SyncAdapter {

    public SyncLifestyleAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public SyncLifestyleAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    /**
     * Creating the worker is enough: its base constructor executes the request, and the reply
     * comes back through the worker's own callbacks.
     */
    @Override
    public void createWorker(Account account) {
        SyncLifestyleWorker syncLifestyleWorker = new SyncLifestyleWorker(getContext(), account);
    }
}
