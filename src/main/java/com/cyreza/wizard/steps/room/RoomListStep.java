/*
 * Shows the current user's rooms as a single-choice list and turns the chosen room into the data
 * that later wizard steps use. fetchData loads the rooms and passes them to parseRooms. parseRooms
 * fills the row list, lets setupList attach the adapter and choose the empty or idle state, and
 * re-checks a room chosen earlier. Picking a row copies that room's devices into the shared list
 * and names the card after the room. It then sends a bundle with the room, name, device list and a
 * goNext flag through notifyUpdate.
 */
package com.cyreza.wizard.steps.room;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyreza.general.adapters.RadioListTextIconHighlightAdapter;
import com.cyreza.items.CheckableTextIconHighlightItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.RoomModel;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.base.RadioListWizardStep;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class RoomListStep extends RadioListWizardStep<RoomModel, CheckableTextIconHighlightItem<RoomModel>> {
	private RadioListTextIconHighlightAdapter<RoomModel> adapter;
	@ContextVariable
	private List<DeviceBridgeModel> list;
	@ContextVariable
	private RoomModel selectedRoom;
	@ContextVariable
	private String cardName;


	/**
	 * Left empty because the rooms come from RoomModel.getAllFromUser in fetchData, not from a
	 * connection result.
	 */
	@Override
	public void onConnectionSuccess(JsonObject result) {

	}

	@Override
	public void fetchData() {
		parseRooms(RoomModel.getAllFromUser(AccountGeneral.getInstance(getActivity()).getCurrentUserId()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LOG.WIZARD("onSaveInstanceState");
		// Saved under the same "room" and "name" keys that onItemClick sends.
		outState.putParcelable("room", selectedRoom);
		outState.putString("name", cardName);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		RoomModel model = arrayList.get(position).getModel();
		selectedRoom = model;
		ArrayList<DeviceModel> devices = model.getDeviceModels();
		// Cleared first so that picking a second room replaces the first room's devices instead of
		// adding to them; each device is wrapped with a null first argument.
		list.clear();
		for (DeviceModel device : devices) {
			list.add(new DeviceBridgeModel(null, device));
		}
		cardName = selectedRoom.name;
		notifyCompleted();
		Bundle b = new Bundle();
		b.putParcelable("room", selectedRoom);
		b.putString("name", cardName);
		// Copied into a new ArrayList because putParcelableArrayList takes an ArrayList;
		// RoomReviewStep.update reads the name, room and list keys from this bundle.
		b.putParcelableArrayList("list", new ArrayList<DeviceBridgeModel>(list));
		b.putBoolean("goNext", true);
		notifyUpdate(b);
	}

	@Override
	public String getTitle() {
		return getString(com.cyreza.dashboard.R.string.wizard_room_board_name);
	}

	public void parseRooms(ArrayList<RoomModel> items) {
		// Stays -1 when no row matches selectedRoom. Rooms are matched by room_id, so a restored
		// selection still finds its row even when the restored object differs from the loaded one.
		int indexSelection = -1;
		if(items != null) {
			for (int i = 0; i < items.size(); i++) {
				RoomModel room = items.get(i);
				arrayList.add(new CheckableTextIconHighlightItem<RoomModel>(room, room.name, false, com.cyreza.lib.core.R.string.bnx_lifestyle_away, com.cyreza.lib.core.R.string.bnx_wizard_camera_highlight));
				if (selectedRoom != null && room.room_id == selectedRoom.room_id) {
					indexSelection = i;
				}
			}
		}
		setupList();
		// Only a restored selection re-checks its row and reports the step complete; this bundle
		// carries goNext but not the room data that onItemClick sends.
		if(indexSelection >= 0){
			listView.setItemChecked(indexSelection, true);
			notifyCompleted();
			Bundle b = new Bundle();
			b.putBoolean("goNext", true);
			notifyUpdate(b);
		}
	}

	@Override
	public void setupList() {
		// The adapter is built once around arrayList and reused on later calls.
		if(adapter == null) adapter = new RadioListTextIconHighlightAdapter<RoomModel>(getActivity(), getRowLayoutId(), arrayList);
		listView.setAdapter(adapter);
		if(arrayList.size() == 0){
			setNewState(STATE.EMPTY);
		} else {
			setNewState(STATE.IDLE);
		}
	}

	@Override
	public int getRowLayoutId(){
		return com.cyreza.dashboard.R.layout.list_row_text_icon_highlight_radio;
	}

}
