/*
 * Runs a two-step wizard that creates or edits a climate card tied to one device. onSetup fills
 * the annotated fields from the fragment arguments and returns ClimateListStep followed by
 * ClimateReviewStep. onWizardComplete writes those fields to a new or loaded CardModel and gives
 * the card a single device bridge. It then posts an add or edit event on the bus and closes the
 * activity with result 200.
 */
package com.cyreza.wizard.fragments;

import android.os.Bundle;

import com.activeandroid.Model;
import com.cyreza.dashboard.R;
import com.cyreza.general.events.CardAddEvent;
import com.cyreza.general.events.CardEditEvent;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.climate.ClimateListStep;
import com.cyreza.wizard.steps.climate.ClimateReviewStep;

/**
 * Climate Wizard Fragment
 */
public class ClimateWizardFragment extends BnxBasicWizardFragment {
    @ContextVariable
    private DeviceModel selectedDevice;
    @ContextVariable
    private String cardName = "Climate";
    @ContextVariable
    private int selectedStyle = 0;
    @ContextVariable
    private int cardType = 0;
    /**
     * Holds -1 unless a positive "Card" argument names an existing card. onWizardComplete checks
     * this value to choose between creating and updating a card.
     */
    private long cardID = -1;

    @Override
    public BaseWizardFlow onSetup() {
        if (this.getArguments() != null) {
            Bundle bundle = getArguments();
            // Bundle.getLong returns 0 for a missing key, so without "Card" the fields keep their
            // defaults.
            if (bundle.getLong("Card") > 0) {
                cardID = bundle.getLong("Card");
                CardModel card = Model.load(CardModel.class, cardID);
                selectedStyle = card.subtype;
                cardName = card.name;
                // Only the first bridged device is taken. On completion every old bridge is
                // deleted, so later bridges do not survive an edit.
                if (card.deviceBridges().size() > 0) {
                    selectedDevice = card.deviceBridges().get(0).device;
                }

            }

            if (bundle.getString("Name").length() > 0) {
                cardName = bundle.getString("Name");
            }
            // The current cardType is the default, so it stays 0 when "Type" is absent.
            cardType = bundle.getInt("Type", cardType);
        }
        return new BaseWizardFlow.Builder()
                .addStep(ClimateListStep.class, true)
                .addStep(ClimateReviewStep.class)
                .create();
    }

    @Override
    public void onWizardComplete() {
        super.onWizardComplete();
        LOG.WIZARD("onWizardComplete()");

        CardModel card;
        if (cardID < 0) {
            final UserModel User = AccountGeneral.getInstance(getActivity()).getCurrentUser();
            card = new CardModel();
            card.user = User;
        } else {
            card = CardModel.load(CardModel.class, cardID);
            // The old bridges are cleared first, so after saving the card has exactly the one
            // bridge created below.
            for (DeviceBridgeModel bridge : card.deviceBridges()) {
                bridge.delete();
            }
        }

        // The type written is the constant 9, whatever cardType holds.
        card.type = 9;
        card.subtype = selectedStyle;
        card.name = cardName;
        // selectedDevice must be set by this point. Its device_id goes into extra, and the device
        // is also the target of the new bridge.
        card.extra = selectedDevice.device_id;
        card.save();

        DeviceBridgeModel db = new DeviceBridgeModel(card, selectedDevice);
        db.save();

        // A new card gets CardAddEvent and an edited card gets CardEditEvent, both carrying the
        // saved card's id.
        if (cardID < 0) {
            BusProvider.getInstance().post(new CardAddEvent(card.getId(), true));
        } else {
            BusProvider.getInstance().post(new CardEditEvent(card.getId()));
        }

        getActivity().setResult(200);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

    }
}
