/*
 * Sync adapter that starts a SyncScenesWorker for the account being synced.
 */
package com.cyreza.sync.adapters;

import android.accounts.Account;
import android.content.Context;

import com.cyreza.sync.workers.SyncScenesWorker;

public class SyncScenesAdapter extends SyncAdapter {

    public SyncScenesAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public SyncScenesAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    /**
     * Only construction is needed, since the SyncWorker constructor sends the request and the
     * worker handles the reply itself.
     */
    @Override
    public void createWorker(Account account) {
        SyncScenesWorker scenesWorker = new SyncScenesWorker(getContext(), account);
    }
}
