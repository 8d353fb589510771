/*
 * Builds the review screen for a product-based energy card: a title, an editable card name, a type
 * row that closes the wizard, the chosen product with its image, and an example picture. setupList
 * assembles the rows and reuses the same item objects across calls. update fills in the name and
 * product that arrive in a Bundle from the product list step. Edits to the name flow back into
 * cardName through onTextChanged, and cardName is saved and restored across instance state.
 */
package com.cyreza.wizard.steps.energy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyreza.dashboard.R;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.review.items.ReviewEditTextItem;
import com.cyreza.wizard.review.items.ReviewImageItem;
import com.cyreza.wizard.review.items.ReviewItem;
import com.cyreza.wizard.review.items.ReviewListItem;
import com.cyreza.wizard.review.items.ReviewListItemItem;
import com.cyreza.wizard.review.items.ReviewTitleItem;
import com.cyreza.wizard.review.items.ReviewTypeItem;
import com.cyreza.wizard.review.listeners.ReviewEditTextItemListener;
import com.cyreza.wizard.review.listeners.ReviewItemListener;
import com.cyreza.wizard.review.listeners.ReviewListItemListener;
import com.cyreza.wizard.steps.base.ReviewWizardStep;

import java.util.ArrayList;

public class EnergyProductReviewStep extends ReviewWizardStep implements
																 ReviewEditTextItemListener, ReviewListItemListener {
	private ReviewEditTextItem rCardName;
	private ReviewItem rTitle;
	private ReviewListItem rCardList;
	
	@ContextVariable
	private DeviceModel selectedDevice;
	@ContextVariable
	private String cardName;
	@ContextVariable
	private int cardType;
	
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
			// With a null Bundle the current fields are kept and only pushed into the existing
			// rows.
			cardName = args.getString("name");
			selectedDevice = args.getParcelable("device");
		}
		
		try {
			if(selectedDevice != null) {
				LOG.WIZARD("update");
				ArrayList items = new ArrayList();
				
				LOG.WIZARD("Selection: " + selectedDevice.name);
				// The image URL is the account's server address with the device's image path
				// appended.
				ReviewListItemItem productItem = new ReviewListItemItem(selectedDevice.name, AccountGeneral.getInstance(getActivity()).getServer() + selectedDevice.getImageUrl(getActivity()));
				items.add(productItem);
				// Before setupList has run, rCardList is null, so the product only appears once
				// setupList builds the list.
				if(rCardList != null) {
					rCardList.setItems(items);
				}
			}			
			if( (rCardName != null) && (cardName != null)) {
				rCardName.setEditText(cardName);
			}
		} catch (NullPointerException e) {
			LOG.EXCEPTION(e);
		}
	}

	@Override
	public void setupList(Bundle state) {
		LOG.WIZARD("setupList");
		
		if(state != null) {
			// The current cardName is the fallback when the saved Bundle has no "cardName" key.
			cardName = state.getString("cardName", cardName);
		}
		
		// The rows are rebuilt on every call, but the title, name and product items are created
		// only once and reused.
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
				// The pending transition is set after finish, so the push-right animation plays as
				// the activity closes.
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		};
		arrayList.add(new ReviewTypeItem(getString(R.string.wizard_review_type), getString(R.string.product), listener));
		if(rCardList == null) {
			ArrayList items = new ArrayList();
			// If no device is known yet, the product row starts empty and update later fills it
			// with setItems.
			if(selectedDevice != null) {
				ReviewListItemItem listItem = new ReviewListItemItem(selectedDevice.name, AccountGeneral.getInstance(getActivity()).getServer() + selectedDevice.getImageUrl(getActivity()));
				items.add(listItem);
			}			
			rCardList = new ReviewListItem(getString(R.string.wizard_review_product), items, this);
		}
		arrayList.add(rCardList);
		arrayList.add(new ReviewImageItem(getString(R.string.wizard_review_example), R.drawable.wizard_energy_product_example));
	}
	
	@Override
	public void onClick() {
		// Hides the soft keyboard from whichever view holds focus; nothing happens when no view is
		// focused.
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
		LOG.WIZARD("ON TEXT CHANGED: " + text);
		// Keeps cardName matching the edit field, so saved state sees the latest text.
		cardName = text;
	}

	@Override
	public void onListClick(String text) {
		BnxBasicWizardFragment fragment = (BnxBasicWizardFragment) ((WizardFragmentActivity) getActivity()).getFragment();
		// Tapping the product row sends the hosting wizard back to step index 0.
		fragment.setCurrentStep( 0);
	}
}
