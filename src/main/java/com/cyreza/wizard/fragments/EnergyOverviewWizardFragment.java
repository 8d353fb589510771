/*
 * Runs a one-step wizard, EnergyReviewStep, that creates or renames a card with no device bridges.
 * onSetup prefills the style and name from an existing card named by the "Card" argument and lets
 * a non-empty "Name" override the name. onWizardComplete saves type, name and a zero subtype on a
 * new or loaded card, posts an add or edit event and finishes the activity. The fragment registers
 * on the bus when constructed and unregisters in onDestroy.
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

public class EnergyOverviewWizardFragment extends BnxBasicWizardFragment {

	@ContextVariable
	private int selectedStyle = 0;
	@ContextVariable
	private String cardName = "Energy";
    @ContextVariable
	private int cardType = 0;
	
	private String TAG = "EnergyOverviewWizardFragment";

    /**
     * Holds -1 for a new card, or the positive "Card" id when editing.
     */
    private long cardID = -1;

	/**
	 * Registration happens at construction, so the instance is on the bus until onDestroy removes
	 * it.
	 */
	public EnergyOverviewWizardFragment() {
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
            // A missing "Card" reads as 0, which leaves cardID at -1.
            if (bundle.getLong("Card") > 0) {
                cardID = bundle.getLong("Card");
                CardModel card = Model.load(CardModel.class, cardID);
                selectedStyle = card.subtype;
                cardName = card.name;
            }

            if (bundle.getString("Name").length() > 0) {
                cardName = bundle.getString("Name");
            }
            // Unlike the other wizards, this read has no default argument, so a missing "Type"
            // sets cardType to 0.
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
		
		if (cardID < 0) {
            card = new CardModel();
			card.user = User;
		} else {
			card = CardModel.load(CardModel.class, cardID);
		}
		
		card.type = cardType;
		// Subtype is always 0 here. The selectedStyle loaded in onSetup is not written back.
		card.subtype = 0;
		card.name = cardName;
		card.save();
		
		Log.d(TAG, "Finishing Energy Wizard");

        // cardID, not the card, decides the event: a new card gets CardAddEvent and an edited one
        // gets CardEditEvent.
        if (cardID < 0) {
            BusProvider.getInstance().post(new CardAddEvent(card.getId(), true));
        } else {
            BusProvider.getInstance().post(new CardEditEvent(card.getId()));
        }

        // Result 200 is set before finish so the caller receives it.
        getActivity().setResult(200);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);

	}
}
