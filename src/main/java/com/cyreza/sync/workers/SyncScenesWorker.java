/*
 * Fetches scene codes and names for the account and renames stored scenes whose names have
 * changed. Each scene is matched by the string form of its code. Unknown codes are only logged,
 * never created. The update event is posted once, after the whole list has been handled.
 */
package com.cyreza.sync.workers;

import android.accounts.Account;
import android.content.Context;

import com.cyreza.general.SYNC;
import com.cyreza.general.events.SyncUpdateEvent;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.SceneModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SyncScenesWorker extends SyncWorker {

    @Override
    public SYNC.AUTHORITY getAuthority() {
        return SYNC.AUTHORITY.SCENES;
    }

    public SyncScenesWorker(Context context, Account account) {
        super(context, account);
    }

    @Override
    public void onConnectionSuccess(JsonObject object) {
        if (object != null) {
            // The sync time is stored before parsing, so it is recorded even if reading "scenes"
            // throws afterwards.
            saveTime();
            LOG.D(new Object[]{object.toString()});
            JsonArray scenes = object.get("scenes").getAsJsonArray();

            for (JsonElement scene_obj : scenes) {
                JsonObject scene = scene_obj.getAsJsonObject();
                int code = scene.get("code").getAsInt();
                // The lookup uses the code as text, so code 12 is looked up as "12".
                SceneModel model = SceneModel.getScene(String.valueOf(code));

                if(model != null) {
                    String name = scene.get("name").getAsString();
                    // Saves only when the name differs, so an unchanged list writes nothing.
                    if(!name.equals(model.name)) {
                        LOG.D(new Object[]{"Update: " + model.name + " -> " + name});
                        model.name = name;
                        model.save();
                    }
                } else {
                    LOG.D(new Object[]{"Scene " + code + " doesn't exist"});
                }
            }

            BusProvider.getInstance().post(new SyncUpdateEvent(getAuthority()));
        }
    }

    @Override
    public String getExtension() {
        return "scenes/?fields=code,name";
    }
}
