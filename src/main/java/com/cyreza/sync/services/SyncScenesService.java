package com.cyreza.sync.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyreza.sync.adapters.SyncScenesAdapter;

/**
 * Hosts the scenes sync adapter (authority com.cyreza.dashboard.scenes) for the sync manager.
 */
public class SyncScenesService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static SyncScenesAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null)
                sSyncAdapter = new SyncScenesAdapter(getApplicationContext(), true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
