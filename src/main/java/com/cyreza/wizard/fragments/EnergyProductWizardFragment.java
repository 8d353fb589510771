/*
 * Runs a two-step wizard that creates or edits a card bound to one device. EnergyProductListStep
 * runs first, followed by EnergyProductReviewStep. onSetup prefills style, name and the first
 * bridged device from the card named by "Card", then applies the "Name" and "Type" arguments.
 * onWizardComplete deletes the card's existing bridges, saves the card with the wizard's type,
 * style and name, and stores the device id in extra. It then adds one bridge to selectedDevice,
 * posts an add or edit event and closes the activity. The fragment is registered on the bus from
 * construction until onDestroy.
 */
package com.cyreza.wizard.fragments;

import android.os.Bundle;
import android.util.Log;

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
import com.cyreza.wizard.steps.energy.EnergyProductListStep;
import com.cyreza.wizard.steps.energy.EnergyProductReviewStep;

public class EnergyProductWizardFragment extends BnxBasicWizardFragment {

    private String TAG = "EnergyWizardFragment";

    @ContextVariable
    private DeviceModel selectedDevice;
    /**
     * This field has no default. It stays null unless an edited card or a non-empty "Name"
     * argument supplies a value.
     */
    @ContextVariable
    private String cardName;
    @ContextVariable
    private int selectedStyle = 0;
    @ContextVariable
    private int cardType = 0;
    /**
     * Holds -1 for a new card. It is set to the "Card" id only when that id is positive.
     */
    private long cardID = -1;

    public EnergyProductWizardFragment() {
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public BaseWizardFlow onSetup() {
        if (this.getArguments() != null) {
            Bundle bundle = getArguments();
            // getLong yields 0 when "Card" is missing, so the wizard then starts with default
            // fields.
            if (bundle.getLong("Card") > 0) {
                cardID = bundle.getLong("Card");
                CardModel card = Model.load(CardModel.class, cardID);
                selectedStyle = card.subtype;
                cardName = card.name;
                // Only the first bridge's device is kept. Completion deletes all bridges and
                // recreates just one.
                if (card.deviceBridges().size() > 0) {
                    selectedDevice = card.deviceBridges().get(0).device;
                }
            }

            if (bundle.getString("Name").length() > 0) {
                cardName = bundle.getString("Name");
            }
            // Passing cardType as the default keeps 0 when "Type" is absent.
            cardType = bundle.getInt("Type", cardType);
        } else {
            Log.d(TAG, "No Arguments found :(");
        }

        return new BaseWizardFlow.Builder()
                .addStep(EnergyProductListStep.class, true)
                .addStep(EnergyProductReviewStep.class)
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
            // Every existing bridge is deleted first, so the card ends with only the bridge saved
            // below.
            card = CardModel.load(CardModel.class, cardID);
            for (DeviceBridgeModel bridge : card.deviceBridges()) {
                bridge.delete();
            }
        }

        // Unlike the climate wizard, the type comes from cardType, which onSetup read from the
        // arguments.
        card.type = cardType;
        card.subtype = selectedStyle;
        card.name = cardName;
        // selectedDevice must be non-null here. Its device_id is copied into extra, and it also
        // becomes the target of the new bridge.
        card.extra = selectedDevice.device_id;
        // The card is saved before the bridge is built, so the bridge refers to a stored card.
        card.save();

        DeviceBridgeModel db = new DeviceBridgeModel(card, selectedDevice);
        db.save();

        // A new card gets CardAddEvent and an edited card gets CardEditEvent, both with the saved
        // id.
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
