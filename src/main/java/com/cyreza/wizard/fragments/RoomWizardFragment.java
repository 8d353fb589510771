/*
 * Runs a two-step wizard, RoomListStep then RoomReviewStep, that creates or edits a room card. The
 * card holds device bridges and one room bridge. onSetup loads name, style, bridges and room from
 * the card named by "Card", then applies the "Room" and "Device" arguments. Inside a single
 * ActiveAndroid transaction, onWizardComplete saves the card, reconciles its stored bridges
 * against list and creates or updates the room bridge. It posts an add or edit event and then
 * finishes the activity.
 */
package com.cyreza.wizard.fragments;

import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.cyreza.dashboard.R;
import com.cyreza.general.NATIVECARD;
import com.cyreza.general.events.CardAddEvent;
import com.cyreza.general.events.CardEditEvent;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.RoomBridgeModel;
import com.cyreza.lib.models.RoomModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.room.RoomListStep;
import com.cyreza.wizard.steps.room.RoomReviewStep;

import java.util.ArrayList;
import java.util.List;

public class RoomWizardFragment extends BnxBasicWizardFragment {
    @ContextVariable
    private List<DeviceBridgeModel> list = new ArrayList<>();
    @ContextVariable
    private int selectedStyle = 0;
    @ContextVariable
    private String cardName;
    /**
     * May still be null when completion runs if neither the card nor the "Room" argument supplied
     * a room. It is then saved into the room bridge as is.
     */
    @ContextVariable
    private RoomModel selectedRoom;
    /**
     * Holds -1 for a new card. It is set only when "Card" is positive.
     */
    private long cardID = -1;

    @Override
    public BaseWizardFlow onSetup() {
        if (this.getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.getLong("Card") > 0) {
                cardID = bundle.getLong("Card");
                CardModel card = Model.load(CardModel.class, cardID);
                cardName = card.name;
                selectedStyle = card.subtype;
                list = card.deviceBridges();
                RoomBridgeModel room = card.getRoomBridge();
                if (room != null) selectedRoom = room.room;
            }

            // Any non-zero "Room" argument overrides the room loaded from an existing card.
            if (bundle.getInt("Room") != 0) {
                selectedRoom = RoomModel.getRoom(bundle.getInt("Room"));
            }

            if (bundle.getInt("Device") > 0) {
                DeviceModel device = DeviceModel.getDeviceWithoutCard(bundle.getInt("Device"));
                // The device is added as a bridge with a null card. The bridge is attached to the
                // card only when it is saved on completion.
                if (device != null)
                    list.add(new DeviceBridgeModel(null, device));
            }

        }

        // This fallback also covers the case with no arguments.
        if (cardName == null) {
            cardName = getString(R.string.room);
        }

        return new BaseWizardFlow.Builder()
                .addStep(RoomListStep.class, true)
                .addStep(RoomReviewStep.class)
                .create();
    }

    @Override
    public void onWizardComplete() {
        super.onWizardComplete();

        final UserModel User = AccountGeneral.getInstance(getActivity()).getCurrentUser();

        try {
            // Everything up to setTransactionSuccessful is committed as one unit. Any exception
            // leaves the transaction unmarked, so endTransaction rolls it back.
            ActiveAndroid.beginTransaction();

            CardModel card;
            RoomBridgeModel room = null;

            if (cardID < 0) {
                card = new CardModel();
                card.user = User;
                // The type 14 is written only for new cards. An edited card keeps its stored type.
                card.type = 14;
                // A new card is saved here so it has an id before its bridges are queried and new
                // bridges reference it.
                card.save();
            } else {
                card = CardModel.load(CardModel.class, cardID);
                // A new card has no room bridge, so room stays null and a bridge is created below.
                room = card.getRoomBridge();
            }

            card.name = cardName;
            // Subtype stores the chosen style, which onSetup reads back when editing.
            card.subtype = selectedStyle;
            card.shortcut = NATIVECARD.isShortcut(selectedStyle);
            card.save();

            List<DeviceBridgeModel> prev = card.deviceBridges();
            List<DeviceBridgeModel> scratch = new ArrayList<>();

            if (this.list != null) {
                for (DeviceBridgeModel b : this.list) {
                    // Matching uses the models' equals. For example, with stored {A, B} and
                    // selected {B, C}, B survives, C gets a new bridge, and A is deleted.
                    if (prev.contains(b)) {
                        // Keep it: take it out of the previous list so it is not deleted
                        scratch.add(b);
                        prev.remove(b);
                    } else {
                        // Create a new bridge for this card
                        DeviceBridgeModel db = new DeviceBridgeModel(card, b.device, b.mainProperty);
                        scratch.add(db);
                        // Dont add it to previous list (to avoid deletion)
                    }
                }
            }

            // Delete what ever is left in the previous list (isnt in current wizard's selection)
            for (DeviceBridgeModel db : prev) {
                db.delete();
            }

            // Save what ever is left in scratch (new selection + pre-existing checked from previous card)
            for (DeviceBridgeModel db : scratch) {
                // Each bridge is pointed at this card before saving, including entries that were
                // built with a null card in onSetup.
                db.card = card;
                db.save();
            }

            // The room bridge is updated in place when it exists. Otherwise a new one is made, so
            // the card keeps at most one room bridge.
            if (room == null) {
                room = new RoomBridgeModel(card, selectedRoom);
            } else {
                room.room = selectedRoom;
            }

            room.save();

            // The event is posted inside the transaction, before it is marked successful.
            if (cardID < 0) {
                BusProvider.getInstance().post(new CardAddEvent(card.getId(), true));
            } else {
                BusProvider.getInstance().post(new CardEditEvent(card.getId()));
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        // Result 200 and finish run after endTransaction, whether or not the transaction was
        // marked successful.
        getActivity().setResult(200);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

    }
}
