/*
 * Runs a wizard that creates or edits a product card and its set of device bridges. onSetup
 * gathers the card's existing bridges plus an optional device from the "Device" argument into
 * cardList. It picks the card type and default name. It builds a flow that skips ProductListStep
 * when the type is TYPE_ALL_PRODUCTS, keeping only ProductReviewStep. Inside one ActiveAndroid
 * transaction, onWizardComplete saves the card's name, style and shortcut flag. It then reconciles
 * the card's stored bridges against the selection in list. Only after the transaction ends does it
 * post an add or edit event and finish the activity.
 */
package com.cyreza.wizard.fragments;

import android.os.Bundle;
import android.util.Log;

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
import com.cyreza.lib.models.UserModel;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.product.ProductListStep;
import com.cyreza.wizard.steps.product.ProductReviewStep;

import java.util.ArrayList;
import java.util.List;

public class ProductWizardFragment extends BnxBasicWizardFragment {
    @ContextVariable
    private List<DeviceBridgeModel> list = new ArrayList<>();
    @ContextVariable
    private List<DeviceBridgeModel> cardList = new ArrayList<>();
    @ContextVariable
    private int selectedStyle = 0;
    @ContextVariable
    private int cardType = 0;
    @ContextVariable
    private String cardName;
    /**
     * Holds -1 for a new card. It is set only from a positive "Card" argument.
     */
    private long cardID = -1;

    private static String TAG = "ProductWizardFragment";

    @Override
    public BaseWizardFlow onSetup() {
        if (this.getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.getLong("Card") > 0) {
                cardID = bundle.getLong("Card");
                CardModel card = Model.load(CardModel.class, cardID);
                cardList = card.deviceBridges();
                selectedStyle = card.subtype;
                cardName = card.name;
            }

            if (bundle.getInt("Device") > 0) {
                // The device is wrapped in a bridge with a null card. A real bridge for the card
                // is created only on completion.
                DeviceModel device = DeviceModel.getDeviceWithoutCard(bundle.getInt("Device"));
                if (device != null)
                    cardList.add(new DeviceBridgeModel(null, device));
            }

            // Without "Type" in the arguments, the card type defaults to TYPE_PRODUCT.
            cardType = bundle.getInt("Type", NATIVECARD.TYPE_PRODUCT);
            if (cardType == NATIVECARD.TYPE_ALL_PRODUCTS) {
                // The title is set only when an activity is attached. The cast assumes that
                // activity is a WizardFragmentActivity.
                if (getActivity() != null)
                    ((WizardFragmentActivity) getActivity()).setWizardTitle(String.format("%s - %s", getString(R.string.wizard), String.format(getString(R.string.all), getString(R.string.products))));
            }
        }

        // The default name depends on cardType, so it is chosen after "Type" has been read.
        // Without arguments, cardType stays 0 and the plain products name is used.
        if (cardName == null) {
            if (cardType == NATIVECARD.TYPE_ALL_PRODUCTS) {
                cardName = String.format(getString(R.string.all), getString(R.string.products));
            } else {
                cardName = getString(R.string.products);
            }
        }


        BaseWizardFlow.Builder builder = new BaseWizardFlow.Builder();

        // The all-products card has no list step, so the flow holds only ProductReviewStep.
        if (cardType != NATIVECARD.TYPE_ALL_PRODUCTS)
            builder.addStep(ProductListStep.class, true);

        builder.addStep(ProductReviewStep.class);

        return builder.create();
    }

    @Override
    public void onWizardComplete() {
        super.onWizardComplete();

        final UserModel User = AccountGeneral.getInstance(getActivity()).getCurrentUser();

        final CardModel card;
        // The transaction opens before the card is first saved, so the card row and bridge changes
        // commit together.
        ActiveAndroid.beginTransaction();
        if (cardID < 0) {
            card = new CardModel();
            card.user = User;
            card.type = cardType;
            // A new card is saved here so it has an id before its bridges are queried and linked
            // below.
            card.save();
        } else {
            card = CardModel.load(CardModel.class, cardID);
        }
        card.name = cardName;
        // The shortcut flag is derived from the chosen style through NATIVECARD.isShortcut.
        card.shortcut = NATIVECARD.isShortcut(selectedStyle);
        card.subtype = selectedStyle;
        card.save();

        Log.d(TAG, "Finishing Product Wizard");

        try {
            List<DeviceBridgeModel> prev = card.deviceBridges();
            List<DeviceBridgeModel> scratch = new ArrayList<>();

            if (this.list != null) {
                // contains and remove rely on the models' equals. For example, with stored {A, B}
                // and selected {B, C}, B is kept, a new bridge is made for C, and A is deleted.
                for (DeviceBridgeModel b : this.list) {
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

            // Delete whatever is left in the previous list (isnt in current wizard's selection)
            for (DeviceBridgeModel db : prev) {
                db.delete();
            }

            // Save whatever is left in scratch (new selection + pre-existing checked from previous card)
            for (DeviceBridgeModel db : scratch) {
                // Each kept or new bridge is pointed at the card before saving. This also covers
                // entries that were built with a null card.
                db.card = card;
                db.save();
            }

            // Without this call, endTransaction in the finally block rolls back every change made
            // above.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        // The event is posted after the transaction has ended.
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
