/*
 * Builds the review page for a room card: a title, an editable card name, a style spinner, and
 * either the room's devices or an info row when the room has none. setupList rebuilds the row list
 * from the saved bundle and creates each review item only once. update later refreshes the device
 * rows and the name from the bundle that RoomListStep sends. Edits flow back through the listener
 * methods: text changes set cardName, spinner picks set selectedStyle, and a tap on the device
 * list sends the wizard back to its first step.
 */
package com.cyreza.wizard.steps.room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyreza.dashboard.R;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.RoomModel;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.review.items.ReviewEditTextItem;
import com.cyreza.wizard.review.items.ReviewItem;
import com.cyreza.wizard.review.items.ReviewListItem;
import com.cyreza.wizard.review.items.ReviewListItemItem;
import com.cyreza.wizard.review.items.ReviewSpinnerItem;
import com.cyreza.wizard.review.items.ReviewTextItem;
import com.cyreza.wizard.review.items.ReviewTitleItem;
import com.cyreza.wizard.review.listeners.ReviewEditTextItemListener;
import com.cyreza.wizard.review.listeners.ReviewListItemListener;
import com.cyreza.wizard.review.listeners.ReviewSpinnerItemListener;
import com.cyreza.wizard.steps.base.ReviewWizardStep;

import java.util.ArrayList;
import java.util.List;

public class RoomReviewStep extends ReviewWizardStep implements ReviewEditTextItemListener, ReviewSpinnerItemListener, ReviewListItemListener{

	@ContextVariable
	private int selectedStyle;
	@ContextVariable
	private String cardName;
	@ContextVariable
	private List<DeviceBridgeModel> list;
	@ContextVariable
	private	RoomModel selectedRoom;	
	
	private ReviewItem rTitle;
	private ReviewEditTextItem rCardName;
	private ReviewSpinnerItem rCardStyle;
	private ReviewListItem rCardList;
	private ReviewTextItem rInfoItem;
	
	public void onSaveInstanceState(Bundle outState){
		// Saved under cardStyle and cardName, the keys that setupList reads back; the room and
		// device list are not saved here.
		outState.putInt("cardStyle", selectedStyle);
		outState.putString("cardName", cardName);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Expects the bundle from RoomListStep. A missing key keeps its field's current value.
	 */
	public void update(Bundle b){
		if(b != null){
			cardName = b.getString("name", cardName);
			if(b.containsKey("room")) selectedRoom = b.getParcelable("room");
			if(b.containsKey("list")) list = b.getParcelableArrayList("list");
		}
		// A NullPointerException below, for example when selectedRoom, list or rCardList is still
		// null, is caught and printed, and the rest of the refresh is skipped.
		try {
			LOG.WIZARD("update");
      
      ArrayList<ReviewListItemItem> items = new ArrayList<ReviewListItemItem>();
      LOG.WIZARD("Selection: " + selectedRoom.name);
      for (DeviceBridgeModel lModel : list) {
        // Each device row shows its name and an image address formed by putting the account server
        // in front of the device's image path.
        items.add(new ReviewListItemItem(lModel.device.name, AccountGeneral.getInstance(getActivity()).getServer() + lModel.device.getImageUrl(getActivity())));
      }
      rCardList.setItems(items);
      // The device list row and the info row swap places: an empty room shows the info row,
      // created on demand, and any other room shows the device list. The contains checks stop
      // either row from being added twice.
      if(list.size() == 0){
				arrayList.remove(rCardList);
				if(!arrayList.contains(rInfoItem)){
					if(rInfoItem == null)rInfoItem = new ReviewTextItem(getString(R.string.wizard_review_products), getString(R.string.card_empty_products), this);
					arrayList.add(rInfoItem);
				}
			}else{
				arrayList.remove(rInfoItem);
				if(!arrayList.contains(rCardList)) arrayList.add(rCardList);
			}
            reviewRecyclerAdapter.setItems(arrayList);
			reviewRecyclerAdapter.notifyDataSetChanged();
			// The edit field is overwritten with cardName, which has just been taken from the
			// bundle's name key when that key is present.
			if(rCardName != null && cardName != null) rCardName.setEditText(cardName);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public String getTitle(){
		return "";
	}

	@Override	
	public void setupList(Bundle b){
		LOG.WIZARD("setupList");
		if(b != null){
			cardName = b.getString("cardName", cardName);
			selectedStyle = b.getInt("cardStyle", selectedStyle);
		}
		
		// The row list is rebuilt on every call, but the review items are kept in fields and
		// created only the first time, so their state survives a rebuild.
		arrayList.clear();
		if(rTitle == null) rTitle = new ReviewTitleItem(getString(R.string.wizard_title_review), this);
		arrayList.add(rTitle);
		if(rCardName == null) rCardName = new ReviewEditTextItem(getString(R.string.wizard_review_cardname), cardName, this);
		arrayList.add(rCardName);
		if(rCardStyle == null) {
			String[] styles = getResources().getStringArray(R.array.wizard_product_style_title_array);		
			// getSelection turns the stored style into a spinner position.
			rCardStyle = new ReviewSpinnerItem(getActivity(), getString(R.string.wizard_review_cardstyle), styles, this.getSelection(selectedStyle), this);
		}
		arrayList.add(rCardStyle);
		if(rCardList == null){
      ArrayList<ReviewListItemItem> items = new ArrayList<ReviewListItemItem>();
			for (DeviceBridgeModel lModel : list) {
				items.add(new ReviewListItemItem(lModel.device.name, AccountGeneral.getInstance(getActivity()).getServer() + lModel.device.getImageUrl(getActivity())));
			}
			rCardList = new ReviewListItem(getString(R.string.wizard_review_products), items, this);
		}
		if(rInfoItem == null){
			rInfoItem = new ReviewTextItem(getString(R.string.wizard_review_products), getString(R.string.card_empty_products), this);
		}

		// list must already be set here; the same empty check as in update decides between the
		// info row and the device list.
		if(list.size() == 0){
			arrayList.add(rInfoItem);
		}else{
			arrayList.add(rCardList);
		}
		
	}

	@Override
	public void onTextChanged(String text) {
		LOG.WIZARD("ON TEXT CHANGED: " + text);
		cardName = text;
	}

	@Override
	public void onClick(View view){
		onClick();
	}

	@Override
	public void onClick() {
		// Hides the soft keyboard from whichever view has focus and does nothing when no view has
		// focus.
		View view = getActivity().getCurrentFocus();
		if (view != null) {  
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}		
	}

	@Override
	public void onListClick(String name) {
		WizardFragmentActivity ac = (WizardFragmentActivity) getActivity();
		BnxBasicWizardFragment frag = (BnxBasicWizardFragment) ac.getFragment();
		// Jumps back to step 0, whatever row name was tapped.
		frag.setCurrentStep(0);
	}
	
	@Override
	public void onSelection(int index) {
		// Spinner position 0 stores style 0 and any higher position stores 2. getSelection maps
		// the style back, so position 1 stores 2 and style 2 reopens at position 1.
		selectedStyle = index > 0 ? 2 : 0;
	}
	
	int getSelection(int selectedStyle){
		return selectedStyle > 0 ? 1 : 0;
	}

}
