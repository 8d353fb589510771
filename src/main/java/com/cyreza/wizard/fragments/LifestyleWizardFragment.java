/*
 * Runs a one-step wizard, LifestyleReviewStep, that creates a lifestyle card or renames an
 * existing one. onSetup loads the name of the card named by "Card" and falls back to the
 * current_lifestyle string. onWizardComplete saves a new card with type 1 and subtype 0, or
 * changes only the name of an existing card. It then posts an add or edit event and closes the
 * activity.
 */
package com.cyreza.wizard.fragments;

import android.os.Bundle;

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
import com.cyreza.wizard.steps.lifestyle.LifestyleReviewStep;

public class LifestyleWizardFragment extends BnxBasicWizardFragment {

    @ContextVariable
    private String cardName;
    /**
     * Holds -1 for a new card, or the positive "Card" id being edited.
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
            }
        }

        // This fallback runs even when there are no arguments, so cardName is never null when the
        // flow starts.
        if (cardName == null) {
            cardName = getString(R.string.current_lifestyle);
        }

        return new BaseWizardFlow.Builder()
                .addStep(LifestyleReviewStep.class)
                .create();
    }

    @Override
    public void onWizardComplete() {
        super.onWizardComplete();

        final UserModel User = AccountGeneral.getInstance(getActivity())
                .getCurrentUser();
        final CardModel card;
        // Type and subtype are set only on creation. An edited card keeps its stored values, and
        // only its name changes.
        if (cardID < 0) {
            card = new CardModel();
            card.user = User;
            card.type = 1;
            card.subtype = 0;
        } else {
            card = CardModel.load(CardModel.class, cardID);
        }

        card.name = cardName;

        card.save();

        // A new card gets CardAddEvent and an edited one gets CardEditEvent, both carrying the
        // saved id.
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
