/*
 * Shows a single-choice list of the current user's devices, loaded for a fixed set of device ids,
 * and records the tapped device as the wizard's selection. fetchData loads the devices. createList
 * wraps each one in a checkable row and calls setupList, which checks the row of any earlier
 * selection again. A tap stores the device and its name in selectedDevice and cardName, marks the
 * step complete and passes both on with notifyUpdate.
 */
package com.cyreza.wizard.steps.energy;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cyreza.dashboard.R;
import com.cyreza.items.CheckableItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.base.RadioListWizardStep;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class EnergyProductListStep extends RadioListWizardStep<DeviceModel,CheckableItem<DeviceModel>> {
	
	@ContextVariable
	private DeviceModel selectedDevice = null;
	@ContextVariable
	private String cardName = null;
	
	private String TAG = "Product_Form_01";	
	
	public EnergyProductListStep() {
		Log.d(TAG, "Constructor called");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LOG.ENERGY("setSelected: " + position);
		// The click position is used directly as an index into arrayList, so rows must stay in
		// arrayList order.
		selectedDevice = arrayList.get(position).getModel();
		cardName = selectedDevice.name;
		notifyCompleted();
		Bundle args = new Bundle();
		args.putParcelable("device", selectedDevice);
		args.putString("name", cardName);
		args.putBoolean("goNext", true);
		// The keys "device" and "name" are the ones EnergyProductReviewStep.update reads back.
		notifyUpdate(args);
	}
	
	@Override
	public void setupList() {
		super.setupList();
		// Restores the check mark after the base setup; only the first row whose device_id matches
		// is checked.
		if(selectedDevice != null) {
			for(int i = 0; i < arrayList.size(); i++) {
				if(arrayList.get(i).getModel().device_id == selectedDevice.device_id) {			
					listView.setItemChecked(i, true);
					break;
				}
			}
		}
	}
	
	@Override
	public String getTitle() {
		return getString(R.string.wizard_energy_board_name);
	}
	
	@Override
	public void onConnectionSuccess(JsonObject json) {
		
	}

	@Override
	public void fetchData() {
		String user_id = AccountGeneral.getInstance(getActivity()).getCurrentUserId();
		String device_ids = "18,39,50,62,63"; // Hardcoded device ids
		createList(DeviceModel.getDevicesFromUserInArray(user_id,device_ids));
	}
	
	public void createList(ArrayList<DeviceModel> devices) {
		
		// Stays -1 when nothing matches; with duplicate ids the last match wins, since the loop
		// does not break.
		int posSelected = -1;

		if(devices != null) {
			int i = 0;
			for (DeviceModel device : devices) {
				CheckableItem<DeviceModel> phoneItem = new CheckableItem<DeviceModel>(device , device.name, (selectedDevice != null && device.device_id == selectedDevice.device_id),device.image);
				arrayList.add(phoneItem);
				if(selectedDevice != null && device.device_id == selectedDevice.device_id) {
					posSelected = i;
				}
				i++;
			}
		}
		setupList();
		
		if(posSelected >= 0) {			
			listView.setItemChecked(posSelected, true);
			notifyCompleted();
		}
	}
}
