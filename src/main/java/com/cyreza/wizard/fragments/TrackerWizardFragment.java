/*
 * Runs the wizard that picks tracked properties, in one of two modes chosen by the
 * "UsesHistoryActivity" argument. In history mode the picks go back to the caller as parallel int
 * arrays in the result intent, and nothing is written to the database. In card mode a card of type
 * 13 is loaded or created, and its device bridges are brought in line with newList in one
 * transaction. The fragment is on the event bus from construction until onDestroy and shows each
 * MessageAlertEvent as a message.
 */
package com.cyreza.wizard.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.cyreza.dashboard.R;
import com.cyreza.general.PROPERTY;
import com.cyreza.general.events.CardAddEvent;
import com.cyreza.general.events.CardEditEvent;
import com.cyreza.general.events.MessageAlertEvent;
import com.cyreza.items.MessageItem;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.tracker.TrackerExpListStep;
import com.cyreza.wizard.steps.tracker.TrackerReviewStep;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TrackerWizardFragment extends BnxBasicWizardFragment {

	/**
	 * Log tag for the missing-arguments message.
	 */
	private String TAG = "TrackerWizardFragment";
	
	@ContextVariable
	private List<PropertyModel> newList = new ArrayList<PropertyModel>();
	@ContextVariable
	private List<PropertyModel> currentList = new ArrayList<PropertyModel>();
	
	private int REQUESTCODE;
	
	@ContextVariable
	private String cardName;
	@ContextVariable
	private boolean usesHistoryActivity = false;
	
	private long cardID = -1;

	/**
	 * Registering here instead of in a lifecycle callback means events are delivered as soon as
	 * the object exists; onDestroy is the matching unregister.
	 */
	public TrackerWizardFragment(){
		super();
		BusProvider.getInstance().register(this);
	}
	
	@Override
	public void onDestroy(){
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public BaseWizardFlow onSetup() {
		// Counts the "Property_ID" entries; used only when choosing a default name.
		int size = 0;
		if (getArguments() != null) {
			Bundle b = getArguments();
			int[] tempArray = b.getIntArray("Property_ID");
			if (tempArray != null){
				size = tempArray.length;
			}
			usesHistoryActivity = b.getBoolean("UsesHistoryActivity", false);
			// In history mode the loop runs for the length of "Device_ID" but reads "Property_ID"
			// at the same index, so the caller must pass both arrays with equal lengths; a lookup
			// that finds nothing adds null.
			if (usesHistoryActivity){
				int[] intArray = b.getIntArray("Device_ID");
				int[] propArray = b.getIntArray("Property_ID");
				if (intArray != null && propArray != null){
					for (int i = 0 ; i < intArray.length ; i++){
						PropertyModel model = PropertyModel.get(propArray[i]);
						currentList.add(model);
					}
				}
			}
			else{
				// Card mode: prefill from the stored card, taking each bridge's main property in
				// stored order.
				if (b.getLong("Card") > 0) {
					cardID = b.getLong("Card");
					CardModel r = (CardModel) Model.load(CardModel.class, cardID);
					// Database -> List
					List<DeviceBridgeModel> devices = r.deviceBridges();
					for (DeviceBridgeModel d : devices){
						currentList.add(d.mainProperty);
					}
					cardName = r.name;
				}
				// A non-empty "Name" argument overrides the stored card name.
				String name = b.getString("Name"); 
				if (name != null && name.length() > 0){
					cardName = name;
				}
			}
		} else {
			Log.d(TAG, "No Arguments found :(");
		}
		// With exactly one Property_ID, the first property's device name is used; with none,
		// several, or a null property, the generic properties string is used.
		if (cardName == null){
			if (size == 1 && !currentList.isEmpty()){
				PropertyModel mainProperty = currentList.get(0);
				if (mainProperty != null)
					cardName = mainProperty.device.name;
				else
					cardName = getString(R.string.product_properties);
			}
			else{
				cardName = getString(R.string.product_properties);
			}
		}
		
		// History mode has only the list step; card mode adds the review step.
		if (usesHistoryActivity){
			return new BaseWizardFlow.Builder().addStep(
					TrackerExpListStep.class, true).create();
		}
		else{
			return new BaseWizardFlow.Builder().addStep(
					TrackerExpListStep.class, true).addStep(TrackerReviewStep.class).create();
		}
	}
	
	@Override
	public void onClick(View v){
		if (v.getId() == R.id.wizard_next_button) {
			wizard.goNext();
		} else if (v.getId() == R.id.wizard_previous_button) {
			// Going back from the first step closes the activity; in history mode the result is 0
			// (RESULT_CANCELED) so the caller knows nothing was picked.
			if (wizard.isFirstStep()) {
				if (usesHistoryActivity)
					getActivity().setResult(0);
				getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else {
				wizard.goBack();
			}
		}
	}
	
	/**
	 * Posted events show as a message in fragment_container with the info color.
	 */
	@Subscribe
	public void onEvent(MessageAlertEvent event) {
		LOG.D(new Object[] {"ON EVENT " + event.text});
		new MessageItem(getActivity(), event.text, event.iconID,
						event.imageURL, R.id.fragment_container,(int) R.color.bnx_info);
	}
	
	@Override
	public void onWizardComplete() {
        super.onWizardComplete();
		if (usesHistoryActivity){
			LOG.WIZARD("COMPLETE usesHistoryActivity");
			// The four arrays are parallel: index i describes newList entry i.
			int[] deviceArray = new int[newList.size()];
			int[] propertyArray = new int[newList.size()];
			int[] displayTypeArray = new int[newList.size()];
			int[] colorArray = new int[newList.size()];
			// -1 marks that no earlier entry exists to compare against.
			int prev = -1;
			for (int i = 0 ; i < newList.size() ; i++){
				PropertyItem item = PROPERTY.newProperty(getActivity(), null, newList.get(i), "null");
				deviceArray[i] = newList.get(i).getDeviceModel().device_id;
				propertyArray[i] = newList.get(i).property_id;
				displayTypeArray[i] = newList.get(i).displayType;
				colorArray[i] = item.getColor();
				// If this property's color matches the previous entry's final color, the secondary
				// color is used instead; e.g. two properties whose primary colors match give
				// primary then secondary.
				if (prev != -1){
					if (colorArray[i] == prev)
						colorArray[i] = item.getColorSecondary();
				}
				prev = colorArray[i];
			}
			Intent intent = new Intent();
			intent.putExtra("Device_ID", deviceArray);
			intent.putExtra("Property_ID", propertyArray);
			intent.putExtra("DisplayType", displayTypeArray);
			intent.putExtra("Colors", colorArray);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		}
		else{
			ActiveAndroid.beginTransaction();
			LOG.WIZARD("onWizardComplete()");
			CardModel r;
			if (this.cardID < 0) {
				UserModel user = AccountGeneral.getInstance(
						this.getActivity()).getCurrentUser();
				r = new CardModel();
				r.user = user;
			} else {
				r = (CardModel) Model.load(CardModel.class, this.cardID);
			}
			// The type is set to 13 for both new and existing cards.
			r.type = 13;
			r.name = this.cardName;
			r.save();
			try {
				ArrayList<DeviceBridgeModel> databaseList = r.deviceBridges();
				ArrayList<DeviceBridgeModel> sortedList = new ArrayList<DeviceBridgeModel>();
				if (newList != null) {
					LOG.WIZARD("newList != null");
					for (PropertyModel m : newList) {
						LOG.WIZARD(m.toString());
						// If item exists, sort into new list
						DeviceBridgeModel existing = getDeviceBridgeModel(databaseList, m);
						if (existing != null) {
							LOG.WIZARD(existing.device.toString() + " - " + existing.mainProperty.toString());
							sortedList.add(existing);
							databaseList.remove(existing);
						}
						// else, create a new bridge
						else {
							sortedList.add(new DeviceBridgeModel(r, m.getDeviceModel(), m));
						}
					}
				}
				// Colors are set before the save loop so they are saved with each bridge.
				setColors(sortedList);
				// Remove all bridges that were not in the list
				for (DeviceBridgeModel m : databaseList) {
					m.delete();
				}
				// Resort and save back into the database, in order
				for (DeviceBridgeModel m : sortedList) {
					LOG.D(new Object[]{m.toString()});
	            	m.card = r;
	                m.save();
	            }
				ActiveAndroid.setTransactionSuccessful();
			} finally {
				ActiveAndroid.endTransaction();
			}
			if (this.cardID < 0) {
				BusProvider.getInstance().post(new CardAddEvent(r.getId(), true));
			} else {
				BusProvider.getInstance().post(new CardEditEvent(r.getId()));
			}
			// 200 tells the caller the card was saved.
			getActivity().setResult(200);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		}
	}
	
	/**
	 * Linear search for the first bridge whose main property has the same property_id; returns
	 * null when none matches.
	 */
	public DeviceBridgeModel getDeviceBridgeModel(ArrayList<DeviceBridgeModel> fullList, PropertyModel property){
		for (int i = 0 ; i < fullList.size() ; i++){
			if (fullList.get(i).mainProperty.property_id == property.property_id)
				return fullList.get(i);
		}
		
		return null;
	}
	
	/**
	 * Gives each bridge its property's color, but switches to the secondary color when it would
	 * match the previous bridge's final color, so neighbours differ; e.g. primaries X, X, X give
	 * X, secondary, X.
	 */
	public void setColors(ArrayList<DeviceBridgeModel> list){
		int prev = -1;
		for (DeviceBridgeModel m : list){
			PropertyItem item = PROPERTY.newProperty(getActivity(), null, m.mainProperty, "null");
			m.color = item.getColor();
			if (prev == m.color){
				m.color = item.getColorSecondary();
				prev = item.getColorSecondary();
			}
			else
				prev = item.getColor();
		}
	}
}
