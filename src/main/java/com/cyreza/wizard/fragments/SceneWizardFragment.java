/*
 * Builds the wizard that creates or edits a scene card, with onSetup preparing the flow and
 * onWizardComplete saving the result. onSetup reads the "Card", "Scene" and "Type" arguments to
 * prefill the scenes, style and name, then picks the steps. onWizardComplete writes the CardModel
 * and its scene bridges in one ActiveAndroid transaction, posts an add or edit event on the bus,
 * and closes the activity with result 200.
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
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.scene.SceneListStep;
import com.cyreza.wizard.steps.scene.SceneReviewStep;

import java.util.ArrayList;
import java.util.List;

public class SceneWizardFragment extends BnxBasicWizardFragment {

	// Scene List, Selected Scene
	@ContextVariable
	private List<SceneBridgeModel> list = new ArrayList<SceneBridgeModel>();
	@ContextVariable
	private List<SceneBridgeModel> cardList = new ArrayList<SceneBridgeModel>();
	@ContextVariable
	private int selectedStyle = 0;

	@ContextVariable
	private int cardType = 0;

	// Editing purposes
	@ContextVariable
	private String cardName;
	
	/**
	 * Stays -1 for a new card; a positive "Card" argument sets it, and onWizardComplete uses its
	 * sign to choose between creating and loading, and between the add and edit events.
	 */
	private long cardID = -1;

	@Override
	public BaseWizardFlow onSetup() {
		if (getArguments() != null) {
			Bundle b = getArguments();
			// getLong returns 0 for a missing key, so only a positive id loads an existing card.
			if (b.getLong("Card") > 0) {
				cardID = b.getLong("Card");
				CardModel r = (CardModel) Model.load(CardModel.class, cardID);
				// Database -> List
				cardList = r.sceneBridges();
				selectedStyle = r.subtype;
				cardName = r.name;
			}
			// A "Scene" argument is appended after any bridges loaded from the card; an unknown
			// scene name is ignored.
			if (b.getString("Scene") != null) {
				SceneModel m = SceneModel.getScene(b.getString("Scene"));
				if (m != null) {
					SceneBridgeModel model = new SceneBridgeModel(null, m);
					cardList.add(model);
				}
			}
			cardType = b.getInt("Type", NATIVECARD.TYPE_SCENE);
			// Type 16 shows all scenes without a selection step
			if (cardType == NATIVECARD.TYPE_ALL_SCENES && getActivity() != null)
				((WizardFragmentActivity) getActivity())
						.setWizardTitle(String
								.format("%s - %s", getString(R.string.wizard),
										String.format(
												getString(R.string.all),
												getString(R.string.scenes))));
		}
		// A name is set here only when no card supplied one, e.g. "All Scenes"-style text for type
		// 16 and the plain scenes string otherwise.
		if (cardName == null) {
			if (cardType == NATIVECARD.TYPE_ALL_SCENES)
				cardName = String.format(getString(R.string.all),
						getString(R.string.scenes));
			else
				cardName = getString(R.string.scenes);
		}
		BaseWizardFlow.Builder flow = new BaseWizardFlow.Builder();
		if (cardType != NATIVECARD.TYPE_ALL_SCENES)
			flow.addStep(SceneListStep.class, true);
		flow.addStep(SceneReviewStep.class);
		return flow.create();
	}

	@Override
	public void onWizardComplete() {
		super.onWizardComplete();
		// The card save and the bridge changes that follow share this transaction.
		ActiveAndroid.beginTransaction();
		UserModel user = AccountGeneral.getInstance(getActivity())
				.getCurrentUser();
		CardModel r;
		// Only a new card gets the user and type; an existing card keeps its stored type.
		if (this.cardID < 0) {
			r = new CardModel();
			r.user = user;
			r.type = cardType;
		} else {
			r = (CardModel) Model.load(CardModel.class, cardID);
		}
		r.name = cardName;
		r.shortcut = NATIVECARD.isShortcut(selectedStyle);
		r.subtype = selectedStyle;
		r.save();
		try {
			ArrayList<SceneBridgeModel> databaseList = r.sceneBridges();
			ArrayList<SceneBridgeModel> sortedList = new ArrayList<SceneBridgeModel>();
			// Bridges from list that are already stored (by contains) are kept and taken out of
			// databaseList, and the others become new bridges to r; e.g. stored [A, B] and list
			// [B, C] give sortedList [B, new C] and leave [A] to delete.
			for (SceneBridgeModel m : list) {
				if (databaseList.contains(m)) {
					sortedList.add(m);
					databaseList.remove(m);
				} else
					sortedList.add(new SceneBridgeModel(r, m.scene));
			}
			// Whatever is still in databaseList was dropped in the wizard and is deleted.
			for (SceneBridgeModel m : databaseList) {
				m.delete();
			}
			// Saves in the wizard's order, pointing every bridge at r, including new ones.
			for (SceneBridgeModel m : sortedList) {
				m.card = r;
				m.save();
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			// Runs even on an exception, so the transaction commits only when
			// setTransactionSuccessful was reached.
			ActiveAndroid.endTransaction();
		}
		if (this.cardID < 0) {
			BusProvider.getInstance().post(new CardAddEvent(r.getId(), true));
		} else {
			BusProvider.getInstance().post(new CardEditEvent(r.getId()));
		}
		// 200 tells the calling activity that the card was saved.
		getActivity().setResult(200);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
	}
}
