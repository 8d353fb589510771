/*
 * Builds the review page for a scene card: a title, an editable card name, a style spinner, and a
 * last row that depends on cardType. A scene-type card lists the scenes from list, and any other
 * type shows a fixed info row about all scenes. setupList rebuilds the rows from saved state and
 * creates each item once. update replaces list from an incoming bundle and refreshes the scene
 * rows. The listener methods write name and style edits back into the fields.
 */
package com.cyreza.wizard.steps.scene;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyreza.dashboard.R;
import com.cyreza.general.NATIVECARD;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.review.items.ReviewEditTextItem;
import com.cyreza.wizard.review.items.ReviewItem;
import com.cyreza.wizard.review.items.ReviewListItem;
import com.cyreza.wizard.review.items.ReviewListItemItem;
import com.cyreza.wizard.review.items.ReviewTextItem;
import com.cyreza.wizard.review.items.ReviewTextSpinnerItem;
import com.cyreza.wizard.review.items.ReviewTitleItem;
import com.cyreza.wizard.review.listeners.ReviewEditTextItemListener;
import com.cyreza.wizard.review.listeners.ReviewListItemListener;
import com.cyreza.wizard.review.listeners.ReviewSpinnerItemListener;
import com.cyreza.wizard.steps.base.ReviewWizardStep;

import java.util.ArrayList;
import java.util.List;

public class SceneReviewStep extends ReviewWizardStep implements ReviewEditTextItemListener, ReviewSpinnerItemListener, ReviewListItemListener {

	@ContextVariable
	private int selectedStyle;
	@ContextVariable
	private String cardName;
	@ContextVariable
	private List<SceneBridgeModel> list;
	@ContextVariable
	private int cardType;
	
	
	private ReviewItem rTitle;
	private ReviewEditTextItem rCardName;
	private ReviewTextSpinnerItem rCardStyle;
	private ReviewItem rInfo;
	private ReviewListItem rCardList;

	/**
	 * Card names that getTranslatedDefaultName replaces with the localized name for all scenes.
	 */
	private String[] allSceneStrings = {"All Scenes", "Alle Scenes"};

	public SceneReviewStep(){
		LOG.WIZARD("Constructor called");
	}

	public void onSaveInstanceState(Bundle outState){
		LOG.WIZARD("onSaveInstanceState");

		// Only style and name are saved; list and cardType are not written here.
		outState.putInt("cardStyle", selectedStyle);
		outState.putString("cardName", cardName);
		super.onSaveInstanceState(outState);
	}

	public void update(Bundle b){
		if(b != null){
			// Any non-null bundle replaces list, so a bundle without the list key sets it to null
			// and the refreshed scene rows come out empty.
			list = b.getParcelableArrayList("list");
		}
		LOG.WIZARD("update");
		ArrayList<ReviewListItemItem> items = new ArrayList<ReviewListItemItem>();
		if(list != null){
			for (SceneBridgeModel lModel : list) {
				items.add(new ReviewListItemItem(lModel.scene.getName(), R.drawable.home_icons_scene));
			}
		}
		// Rows are refreshed only for scene-type cards whose list item setupList has already
		// built; otherwise the new list is used when setupList next creates that item.
		if(rCardList != null && cardType == NATIVECARD.TYPE_SCENE) rCardList.setItems(items);
	}

	@Override	
	public void setupList(Bundle b){
		LOG.WIZARD("::SCENE REVIEW STEP::SETUPLIST");
		if(b != null){
			selectedStyle = b.getInt("cardStyle", selectedStyle);
			cardName = b.getString("cardName", cardName);
		}

		arrayList.clear();
		if(rTitle == null) rTitle = new ReviewTitleItem(getString(R.string.wizard_title_review), this);
		arrayList.add(rTitle);
		// The default name is translated only when the name item is first built, so a later
		// rebuild does not reset the user's edits.
		if(rCardName == null) {
			cardName = getTranslatedDefaultName();
			rCardName = new ReviewEditTextItem(getString(R.string.wizard_review_cardname), cardName, this);
		}
		arrayList.add(rCardName);
		if(rCardStyle == null){
			String[] styles = getResources().getStringArray(R.array.wizard_scene_style_title_array);
			// The spinner position and selectedStyle are the same number here, because onSelection
			// stores the position unchanged.
			rCardStyle = new ReviewTextSpinnerItem(getString(R.string.wizard_review_cardstyle), styles, selectedStyle, this);
		}
		arrayList.add(rCardStyle);
		if(cardType == NATIVECARD.TYPE_SCENE){
			if(rCardList == null){
				ArrayList<ReviewListItemItem> it = new ArrayList<ReviewListItemItem>();
				if(list != null) {
					for (SceneBridgeModel lModel : list) {
						it.add(new ReviewListItemItem(lModel.scene.getName(), R.drawable.home_icons_scene));
					}
				}
				rCardList = new ReviewListItem(getString(R.string.wizard_review_scenes), it, this);
			}
			arrayList.add(rCardList);
		}else{
			// The info row is built without a listener, unlike the other rows.
			if(rInfo == null) rInfo = new ReviewTextItem(getString(R.string.wizard_review_scenes), getString(R.string.all_scenes_info));
			arrayList.add(rInfo);
		}

	}

	@Override
	public void onTextChanged(String text) {
		LOG.WIZARD("ON TEXT CHANGED: " + text);
		cardName = text;
	}

	@Override
	public void onSelection(int position) {
		selectedStyle = position;
	}

	@Override
	public void onClick() {
		// Hides the soft keyboard from the focused view, if there is one.
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View view){
		onClick();
	}

	@Override
	public void onListClick(String name) {
		WizardFragmentActivity ac = (WizardFragmentActivity) getActivity();
		BnxBasicWizardFragment frag = (BnxBasicWizardFragment) ac.getFragment();
		// Any tap on the scene list returns to step 0, whatever name is passed.
		frag.setCurrentStep(0);
	}

	private String getTranslatedDefaultName() {
		// If cardName equals either entry, the field becomes the all string resource formatted
		// with the localized scenes string. Any other name, including null, is returned unchanged.
		for (int i = 0; i < allSceneStrings.length; i++) {
			if (allSceneStrings[i].equals(cardName)) {
				cardName = String.format(getString(R.string.all), getString(com.cyreza.dashboard.R.string.scenes));
			}
		}
		return cardName;
	}

	@Override
	public String getTitle() {
		return "";
	}
}
