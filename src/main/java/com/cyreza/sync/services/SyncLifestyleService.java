package com.cyreza.sync.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyreza.sync.adapters.SyncLifestyleAdapter;

/**
 * Hosts the lifestyle sync adapter (authority com.cyreza.dashboard.lifestyle) for the sync manager.
 */
public class SyncLifestyleService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static SyncLifestyleAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null)
                sSyncAdapter = new SyncLifestyleAdapter(getApplicationContext(), true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
