package com.cyreza.sync.workers;

import android.accounts.Account;
import android.content.Context;

import com.cyreza.general.SYNC;
import com.cyreza.general.events.SyncUpdateEvent;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.LifestyleModel;
import com.google.gson.JsonObject;

public class SyncLifestyleWorker extends SyncWorker {

    @Override
    public SYNC.AUTHORITY getAuthority() {
        return SYNC.AUTHORITY.LIFESTYLE;
    }

    public SyncLifestyleWorker(Context context, Account account) {
        super(context, account);
    }

    @Override
    public void onConnectionSuccess(JsonObject object) {
        if(object != null) {
            // The time is saved before parsing, so a later parse failure still counts as synced.
            saveTime();
            LOG.D(new Object[]{object.toString()});
            // Takes only the first entry. An empty "lifestyles" array throws here.
            JsonObject item = object.get("lifestyles").getAsJsonArray().get(0).getAsJsonObject();
            LifestyleModel.setActiveLifestyle(userId,item.get("id").getAsInt());
            BusProvider.getInstance().post(new SyncUpdateEvent(getAuthority()));
        }
    }

    @Override
    public String getExtension() {
        return "lifestyles/?active=true&fields=id";
    }
}
