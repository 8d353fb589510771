/*
 * Builds a review page for the tracker wizard: a title, an editable card name, the list of chosen
 * properties and an example image. setupList assembles the rows, creating each row item only once.
 * update then refreshes the property list and proposes a card name from newList. Name edits are
 * held in cardName and kept across instance state, and tapping the property list sends the wizard
 * back to its first step.
 */
package com.cyreza.wizard.steps.tracker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyreza.dashboard.R;
import com.cyreza.general.PROPERTY;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.review.items.ReviewEditTextItem;
import com.cyreza.wizard.review.items.ReviewImageItem;
import com.cyreza.wizard.review.items.ReviewItem;
import com.cyreza.wizard.review.items.ReviewListTextItem;
import com.cyreza.wizard.review.items.ReviewListTextItemItem;
import com.cyreza.wizard.review.items.ReviewTitleItem;
import com.cyreza.wizard.review.listeners.ReviewEditTextItemListener;
import com.cyreza.wizard.review.listeners.ReviewListItemListener;
import com.cyreza.wizard.steps.base.ReviewWizardStep;

import java.util.ArrayList;
import java.util.List;

public class TrackerReviewStep extends ReviewWizardStep implements ReviewEditTextItemListener, ReviewListItemListener {
	
	/**
	 * Card name typed by the user; saved under the key cardName and restored in setupList.
	 */
	@ContextVariable
	private String cardName;
	
	@ContextVariable
	private List<PropertyModel> newList;
	
	private ReviewItem rTitle;
	private ReviewEditTextItem rCardName;
	private ReviewListTextItem rProperty;

	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("cardName", cardName);
		
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void update(Bundle args) {
		if(args != null) {
			// A non-null bundle replaces newList with its list entry.
			this.newList = args.getParcelableArrayList("list");
		}
		
		ArrayList<ReviewListTextItemItem> list = new ArrayList<>();
		
		try
		{
			for(PropertyModel p : newList)
				list.add(new ReviewListTextItemItem(p.device.name + " - " + p.name, PROPERTY.getPropertyIcon(p), PROPERTY.getIconFontPath(p)));
	
			if(rProperty != null) {
				// One property uses the singular review title, more than one the plural board-name
				// string.
				String title = this.getString(newList.size() > 1 ? R.string.wizard_property_board_name_plural : R.string.wizard_review_property);
				rProperty.setTitle(title);
				rProperty.setItems(list);
			}
			
			if(rCardName != null) {
				// Proposed name: two properties of one device give that device's name, properties
				// spread over two devices give the generic product-properties string.
				PropertyModel p = this.newList.get(0);
				
				// Check if there is only one device selected
				boolean oneDevice = true;
				for(PropertyModel other : newList)
					if(!p.device.equals(other.device))
						oneDevice = false;
				if(oneDevice)
					rCardName.setEditText(p.device.name);
				// Otherwise use the generic name (at least 2 devices)
				else rCardName.setEditText(getString(R.string.product_properties));
			}
		}
		catch (NullPointerException npe)
		{
			// A null newList, device or item stops the refresh at that point, and the failure is
			// only logged.
			LOG.EXCEPTION(npe);
		}
	}
	
	@Override
	public void setupList(Bundle savedInstanceState) {
		
		LOG.WIZARD("setupList");
		
		if(savedInstanceState != null) {
			// Keeps the current name when the bundle has no cardName key.
			this.cardName = savedInstanceState.getString("cardName", this.cardName);
		}
		
		// arrayList is rebuilt in display order on each call, while the existing row items and
		// their text are reused.
		arrayList.clear();
		
		if(rTitle == null)
			rTitle = new ReviewTitleItem(getString(R.string.wizard_title_review), this);
		
		arrayList.add(rTitle);
		
		if(rCardName == null)
			rCardName = new ReviewEditTextItem(getString(R.string.wizard_review_cardname), this.cardName, this);
	
		arrayList.add(rCardName);

		if(rProperty == null)
		{
			ArrayList<ReviewListTextItemItem> list = new ArrayList<>();
			int id = R.string.wizard_review_property;
			String title = this.getString(id);
			
			if(newList != null) {

				for(PropertyModel p : newList)
					list.add(new ReviewListTextItemItem(p.device.name + " - " + p.name, PROPERTY.getPropertyIcon(p), PROPERTY.getIconFontPath(p)));
				
				// With newList null the property list stays empty under the singular title.
				id = newList.size() > 1 ? R.string.wizard_property_board_name_plural : id; 
				
				title = this.getString(id);
			}
			
			rProperty = new ReviewListTextItem(title, list, this);
		}
		
		arrayList.add(rProperty);
		
		ReviewImageItem img = new ReviewImageItem(getString(R.string.wizard_review_example), R.drawable.wizard_energy_electricity_example);
	
		arrayList.add(img);
	}

	@Override
	public void onClick() {
		// A failure to read the focused view is printed and leaves v null, so the keyboard is left
		// as it is.
		View v = null;
		try {
			v = getActivity().getCurrentFocus();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		if(v != null) {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public void onClick(View view) {
		onClick();
	}

	@Override
	public void onTextChanged(String text) {
		LOG.WIZARD("ON TEXT CHANGED: " + text);
		this.cardName = text;
	}
	
	
	@Override
	public void onListClick(String list) {
		
		// The list argument is not used; any tap sets the hosting wizard fragment back to step 0.
		BnxBasicWizardFragment f = (BnxBasicWizardFragment) ((WizardFragmentActivity)getActivity()).getFragment();
		
		f.setCurrentStep(0);
	}

	@Override
	public String getTitle() {
		return "TRACK REVIEW";
	}
}
