/*
 * Builds the review screen for an energy card chosen by type: a title, an editable card name, a
 * type row labelled from cardType that closes the wizard, and an example image picked for that
 * type. update pushes a name received in a Bundle into the name row. onTextChanged keeps cardName
 * in step with the user's edits. cardName is saved in instance state and read back by setupList.
 */
package com.cyreza.wizard.steps.energy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyreza.dashboard.R;
import com.cyreza.general.ENERGY;
import com.cyreza.general.NATIVECARD;
import com.cyreza.lib.LOG;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.review.items.ReviewEditTextItem;
import com.cyreza.wizard.review.items.ReviewImageItem;
import com.cyreza.wizard.review.items.ReviewItem;
import com.cyreza.wizard.review.items.ReviewTitleItem;
import com.cyreza.wizard.review.items.ReviewTypeItem;
import com.cyreza.wizard.review.listeners.ReviewEditTextItemListener;
import com.cyreza.wizard.review.listeners.ReviewItemListener;
import com.cyreza.wizard.steps.base.ReviewWizardStep;

public class EnergyReviewStep extends ReviewWizardStep implements
																 ReviewEditTextItemListener{
	private ReviewEditTextItem rCardName;
	private ReviewItem rTitle;
	
	@ContextVariable
	private int cardType;
	
	@ContextVariable
	private String cardName;
	
	@Override
	public String getTitle() {
		return getString(R.string.wizard_energy_board_name);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("cardName", cardName);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void update(Bundle args) {
		if(args != null) {
			// A Bundle without "name" sets cardName to null, and the null check below then leaves
			// the field's text unchanged.
			cardName = args.getString("name");
		}
		
		if( (rCardName != null) && (cardName != null)) {
			rCardName.setEditText(cardName);
		}
	}

	@Override
	public void setupList(Bundle state) {
		LOG.WIZARD("setupList");
		
		if(state != null) {
			cardName = state.getString("cardName", cardName);
		}
		
		// The title and name items are reused across calls, while the type and image rows are
		// built anew, so they follow the current cardType each time.
		arrayList.clear();
		
		if(rTitle == null) {
			rTitle = new ReviewTitleItem(getString(R.string.wizard_title_review), this);
		}
		arrayList.add(rTitle);
		
		if(rCardName == null) {			
			rCardName = new ReviewEditTextItem(getString(R.string.wizard_review_cardname), cardName, this);
		}
		arrayList.add(rCardName);
						
		ReviewItemListener listener = new ReviewItemListener() {
			
			@Override
			public void onClick() {
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		};
		arrayList.add(new ReviewTypeItem(getString(R.string.wizard_review_type), NATIVECARD.getNameByType(getActivity(), cardType), listener));
		arrayList.add(new ReviewImageItem(getString(R.string.wizard_review_example), ENERGY.getExampleResourceByType(cardType)));
	}
	
	@Override
	public void onClick() {
		// Hides the soft keyboard from the focused view, if there is one.
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Clicks on a view go through the same keyboard-hiding path.
		onClick();
	}

	@Override
	public void onTextChanged(String text) {
		LOG.WIZARD("ON TEXT CHANGED: " + text);
		// Stores the edited text so onSaveInstanceState saves the latest name.
		cardName = text;
	}
}
