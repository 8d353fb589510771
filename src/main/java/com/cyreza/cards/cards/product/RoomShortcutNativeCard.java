/*
 * Shortcut for a room card. It shows the room's name and a room icon, and it opens RoomWizard for
 * editing. Before each bind it brings the card's stored device bridges into line with the devices
 * currently in the room, in a single ActiveAndroid transaction, so the count drawn by the parent
 * class matches the room.
 */
package com.cyreza.cards.cards.product;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.cyreza.cards.viewholders.CardShortcutViewHolder;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.RoomBridgeModel;
import com.cyreza.wizard.activities.RoomWizard;

import java.util.ArrayList;

public class RoomShortcutNativeCard extends ProductShortcutNativeCard {
    private RoomBridgeModel roomModel;

    public RoomShortcutNativeCard(Context context, CardModel model) {
        super(context, model);

        // The room is read once, when the card is built, and is not refreshed afterwards.
        this.roomModel = cardModel.getRoomBridge();
    }

    @Override
    public String getName() {
        return roomModel.room.name;
    }

    @Override
    public Class getEditClass(){
        return RoomWizard.class;
    }

    @Override
    public void onBindViewHolder(CardShortcutViewHolder holder) {
        // Sync the card's device bridges with the devices currently in the room
        try {
            ActiveAndroid.beginTransaction();

            ArrayList<DeviceModel> devices = roomModel.room.getDeviceModels();

            ArrayList<DeviceBridgeModel> bridges = cardModel.deviceBridges();

            ArrayList<DeviceBridgeModel> save = new ArrayList<DeviceBridgeModel>();

            for (DeviceModel device : devices) {
                boolean hasBridge = false;
                for (DeviceBridgeModel bridge : bridges) {
                    // Devices are matched by object identity, not by id.
                    if (bridge.device == device) {
                        hasBridge = true;
                        save.add(bridge);
                        break;
                    }
                }

                if (!hasBridge) {
                    // For example, if the room holds devices A and B and the card has bridges for
                    // B and C, the bridge for B is kept, one for A is created, and the one for C
                    // is deleted, so the count shows 2.
                    DeviceBridgeModel bridge = new DeviceBridgeModel(cardModel, device);
                    bridge.save();
                    save.add(bridge);
                }
            }

            for (DeviceBridgeModel bridge : bridges) {
                // contains uses equals on the bridge objects; only bridges collected in save
                // survive.
                if (!save.contains(bridge)) {
                    bridge.delete();
                }
            }

            // The changes are committed only when this is reached; if anything above throws,
            // endTransaction in the finally block ends the transaction without committing.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        // The parent bind runs after the sync so that bridgesCount reflects the updated rows.
        super.onBindViewHolder(holder);

        // These replace the product icon glyphs that the parent bind just set.
        holder.image.setText( R.string.bnx_lifestyle_away);
        holder.imageOverlay.setText( R.string.bnx_wizard_camera_highlight);
    }
}
