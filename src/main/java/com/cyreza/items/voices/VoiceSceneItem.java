/*
 * Voice item that runs a scene macro when controlled. It sends a request to the account's server
 * base followed by "rule/macro/", the macro id and "/". For example, id "7" gives base +
 * "rule/macro/7/". One Connect is built in the constructor and reused for each call.
 */
package com.cyreza.items.voices;

import android.content.Context;

import com.cyreza.items.VoiceItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.conn.connections.Connect;

public class VoiceSceneItem extends VoiceItem {

    public String on;
    Connect<String> connect;

    public VoiceSceneItem(Context context, Long id, String title, String subtitle, String macro_id) {
        super(context, id, title, subtitle);

        on=macro_id;
        connect = new Connect<>(context, String.class, "VoiceSceneItem", this);
    }

    @Override
    public void control() {
        connect.execute(getContext(), AccountGeneral.getInstance(getContext()).getServer() + "rule/macro/" + on + "/");
    }
}
