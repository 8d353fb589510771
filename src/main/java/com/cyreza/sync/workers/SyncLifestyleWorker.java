package com.cyreza.sync.workers;

import android.accounts.Account;
import android.content.Context;

import com.cyreza.general.SYNC;
import com.cyreza.general.events.SyncUpdateEvent;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.LifestyleModel;
import com.google.gson.JsonArray;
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
            LOG.D(new Object[]{object.toString()});
            // Takes only the first entry. An empty "lifestyles" array means no active lifestyle.
            JsonArray lifestyles = object.get("lifestyles").getAsJsonArray();
            if (lifestyles.size() > 0) {
                JsonObject item = lifestyles.get(0).getAsJsonObject();
                LifestyleModel.setActiveLifestyle(userId,item.get("id").getAsInt());
            }
            // The time is saved after parsing, so a parse failure does not count as synced.
            saveTime();
            BusProvider.getInstance().post(new SyncUpdateEvent(getAuthority()));
        }
    }

    @Override
    public String getExtension() {
        return "lifestyles/?active=true&fields=id";
    }
}
