/*
 * Builds the review screen for a lifestyle card: a title, an editable card name and a fixed
 * example image. The card name is kept in cardName as the user types, saved into instance state
 * and read back when setupList rebuilds the rows.
 */
package com.cyreza.wizard.steps.lifestyle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyreza.dashboard.R;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.review.items.ReviewEditTextItem;
import com.cyreza.wizard.review.items.ReviewImageItem;
import com.cyreza.wizard.review.items.ReviewItem;
import com.cyreza.wizard.review.items.ReviewTitleItem;
import com.cyreza.wizard.review.listeners.ReviewEditTextItemListener;
import com.cyreza.wizard.steps.base.ReviewWizardStep;

public class LifestyleReviewStep extends ReviewWizardStep implements
																 ReviewEditTextItemListener{
	private ReviewItem rCardName;
	private ReviewItem rTitle;
	
	@ContextVariable
	private String cardName;
	
	@Override
	public String getTitle() {
		return getString(R.string.wizard_lifestyle_board_name);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("cardName", cardName);
		super.onSaveInstanceState(outState);
	}
	
	
	@Override
	public void onDetach() {
		// Hides the keyboard before super.onDetach, while getActivity() still returns the host
		// activity.
		onClick();
		super.onDetach();
	}
	
	@Override
	public void setupList(Bundle state) {
		if(state != null) {
			// Falls back to the current cardName when the saved Bundle lacks the key.
			cardName = state.getString("cardName", cardName);
		}
		
		arrayList.clear();
		
		if(rTitle == null) {
			rTitle = new ReviewTitleItem(getString(R.string.wizard_title_review), this);
		}
		arrayList.add(rTitle);
		
		// Created once; later calls reuse this item, so cardName only seeds the field on the first
		// build.
		if(rCardName == null) {			
			rCardName = new ReviewEditTextItem(getString(R.string.wizard_review_cardname), cardName, this);
		}
		arrayList.add(rCardName);
						
		arrayList.add(new ReviewImageItem(getString(R.string.wizard_review_example), R.drawable.wizard_lifestyle_example));
	}
	
	@Override
	public void onClick() {
		// Nothing is hidden when no view has focus.
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public void onClick(View view) {
		onClick();
	}

	@Override
	public void onTextChanged(String text) {
		cardName = text;
	}
}
