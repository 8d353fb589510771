/*
 * Runs a one-step wizard, EnergyReviewStep, that creates or updates a card with no device bridges.
 * onSetup takes style and name from the card named by "Card", lets a non-empty "Name" override the
 * name and reads "Type" into cardType. onWizardComplete writes type, style and name to a new or
 * loaded card. It then posts an add or edit event and finishes the activity with result 200.
 */
package com.cyreza.wizard.fragments;

import android.os.Bundle;
import android.util.Log;

import com.activeandroid.Model;
import com.cyreza.dashboard.R;
import com.cyreza.general.events.CardAddEvent;
import com.cyreza.general.events.CardEditEvent;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.energy.EnergyReviewStep;

public class EnergyWizardFragment extends BnxBasicWizardFragment {

	/**
	 * The default style is 1. It is replaced by the stored subtype when an existing card is
	 * edited.
	 */
	@ContextVariable
	private int selectedStyle = 1;
	
	@ContextVariable
	private String cardName = "Energy";
    /**
     * Holds -1 for a new card. onSetup sets it only from a positive "Card" argument.
     */
    private long cardID = -1;

    @ContextVariable
	private int cardType = 0;
	
	private String TAG = "EnergyWizardFragment";

	@Override
	public BaseWizardFlow onSetup() {
		if (this.getArguments() != null) {
			Bundle bundle = getArguments();
            // A missing "Card" reads as 0, so the wizard stays in create mode.
            if (bundle.getLong("Card") > 0) {
                cardID = bundle.getLong("Card");
                CardModel card = Model.load(CardModel.class, cardID);
                selectedStyle = card.subtype;
                cardName = card.name;
            }

            if (bundle.getString("Name").length() > 0) {
                cardName = bundle.getString("Name");
            }
            // With no default given, a missing "Type" yields 0.
            cardType = bundle.getInt("Type");
        } else {
            Log.d(TAG, "No Arguments found :(");
        }

		return new BaseWizardFlow.Builder()
				.addStep(EnergyReviewStep.class)
				.create();
	}

	@Override
	public void onWizardComplete() {
		super.onWizardComplete();
		
		final UserModel User = AccountGeneral.getInstance(getActivity())
				.getCurrentUser();
		
		CardModel card;
		
		// Both branches save the same three fields. The only difference is that a new card also
		// gets the current user.
		if (cardID < 0) {
            card = new CardModel();
			card.user = User;
			
			card.type = cardType;
			card.subtype = selectedStyle;
			card.name = cardName;
			card.save();
		} else {
			card = CardModel.load(CardModel.class, cardID);
			
			card.type = cardType;
			card.subtype = selectedStyle;
			card.name = cardName;
			card.save();
		}
		
		Log.d(TAG, "Finishing Energy Wizard");

        // A new card gets CardAddEvent and an edited card gets CardEditEvent.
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
