/*
 * Lets the user pick devices for a product card from a checklist. Devices come from local storage
 * in fetchData or from a server response in onConnectionSuccess, and both paths feed createList,
 * which wraps each device in a DeviceBridgeModel row. cardList holds bridges already on the card:
 * each one matched to a device is removed from cardList and its row is placed at the top, checked.
 * list holds the current selection. It follows row clicks and the select-all checkbox, and both of
 * these also set the step to completed or incomplete.
 */
package com.cyreza.wizard.steps.product;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.cyreza.dashboard.R;
import com.cyreza.general.objects.Refresher;
import com.cyreza.items.CheckableItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.base.CheckListWizardStep;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ProductListStep extends CheckListWizardStep<DeviceBridgeModel> {

    @ContextVariable
    private List<DeviceBridgeModel> cardList;
    @ContextVariable
    private List<DeviceBridgeModel> list;

    private void clear() {
        list.clear();
        notifyUpdate();
    }

    @Override
    public String getTitle() {
        return getString(R.string.wizard_product_board_name);
    }

    private int getPropertyInt(JsonElement jsonElement) {
        try {
            return Integer.parseInt(jsonElement.getAsString());
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return -1;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // With no adapter yet, the toggle changes nothing, not even list.
        if (adapter != null) {
            // list is rebuilt from scratch so a toggle never leaves duplicates or stale entries;
            // with no rows it stays empty and neither notify call is made.
            list.clear();
            adapter.setAllChecked(isChecked);
            if (arrayList.size() > 0) {
                if (isChecked) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        list.add(arrayList.get(i).getModel());
                        if (listView != null) {
                            listView.setItemChecked(i, true);
                        }
                    }
                    notifyCompleted();
                } else {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (listView != null) {
                            listView.setItemChecked(i, false);
                        }
                    }
                    notifyIncomplete();
                }
            }
            // Runs for both directions and for an empty row list, then passes the new selection on
            // through pushUpdate.
            checkIfAllChecked(list.size());
            pushUpdate(list);
        }
    }

    @Override
    public void onConnectionSuccess(JsonObject object) {
        JsonArray array = object.getAsJsonArray("devices");
        createList(Refresher.parseDevices(getActivity(), AccountGeneral.getInstance(getActivity()).getCurrentUser(), array, false));
    }

    @Override
    public void fetchData() {
        // When this branding flag is set, a by-type query with a fixed list of type ids replaces
        // the query for all of the user's devices.
        if (BRANDING.brabantwater) {
            createList(DeviceModel.getAllByType(AccountGeneral.getInstance(getActivity()).getCurrentUserId(), "75, 121, 213"));
        } else {
            createList(DeviceModel.getAllFromUser(AccountGeneral.getInstance(getActivity()).getCurrentUserId(), false));
        }
    }

    private DeviceBridgeModel getBridge(DeviceModel device) {
        // Returns right after removing, so the loop never advances past the change; each bridge
        // can therefore be claimed by only one device.
        for (DeviceBridgeModel bridge : cardList) {
            if (bridge.equals(device)) {
                cardList.remove(bridge);
                return bridge;
            }
        }
        return null;
    }

    /**
     * Example: devices A, B, C with a bridge only for C give rows C (checked, inserted at index
     * 0), then A and B (unchecked, appended). i counts matched rows, so matched devices keep their
     * order at the top. A null deviceList still runs setupList and the all-checked check.
     */
    public void createList(ArrayList<DeviceModel> deviceList) {
        if (deviceList != null) {
            int i = 0;
            for (DeviceModel device : deviceList) {
                DeviceBridgeModel deviceBridge = getBridge(device);
                if (deviceBridge != null) {
                    add(list, deviceBridge);
                    arrayList.add(i++, new CheckableItem(deviceBridge, device.name, true, R.drawable.home_icons_scene));
                } else {
                    arrayList.add(new CheckableItem(new DeviceBridgeModel(null, device), device.name, false, R.drawable.home_icons_scene));
                }
            }
        }
        setupList();
        checkIfAllChecked(list.size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Completion is judged from the adapter's check state, before list is brought in line
        // below.
        if (adapter.hasOneSelected()) {
            notifyCompleted();
        } else {
            notifyIncomplete();
        }
        if (!adapter.getItem(position).getObjectChecked()) {
            // The break after removing stops iteration over the changed list and removes only the
            // first equal model.
            for (DeviceBridgeModel device : list) {
                if (device.equals(adapter.getItem(position).getModel())) {
                    remove(list, device);
                    break;
                }
            }
        } else {
            add(list, adapter.getItem(position).getModel());
        }
    }

    @Override
    protected String getCheckBoxText() {
        // Uses the same localized "all" format as the default all-products card name.
        return String.format(getString(R.string.all), getString(R.string.products));
    }
}
