/*
 * Wizard step that lets the user pick one device from a single-choice list and passes it on to the
 * review step. The list is filled either from the current user's devices read through DeviceModel
 * in fetchData, or from the "devices" array of a server response in onConnectionSuccess. Both
 * paths wrap each device in a CheckableItem and run setupList. They then check the row matching
 * the earlier selectedDevice and mark the step completed. A row tap stores the device and a card
 * name and sends them on in a Bundle.
 */
package com.cyreza.wizard.steps.climate

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.cyreza.dashboard.R
import com.cyreza.items.CheckableItem
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.core.STATE
import com.cyreza.lib.models.DeviceModel
import com.cyreza.wizard.persistence.ContextVariable
import com.cyreza.wizard.steps.base.RadioListWizardStep
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class ClimateListStep : RadioListWizardStep<DeviceModel, CheckableItem<DeviceModel>>() {

    @ContextVariable
    private var selectedDevice: DeviceModel? = null

    @ContextVariable
    private var cardName: String? = null

    /**
     * Both context variables are set before notifyCompleted and notifyUpdate; the keys "device"
     * and "name" are the ones ClimateReviewStep.update reads, and a position with no item gives a
     * null device and the name "-".
     */
    override fun onItemClick(adapterView: AdapterView<*>?, view: View, i: Int, l: Long) {
        selectedDevice = arrayList.getOrNull(i)?.model
        cardName = selectedDevice?.name ?: "-"

        notifyCompleted()
        val bundle = Bundle()
        bundle.putParcelable("device", selectedDevice)
        bundle.putString("name", cardName)
        bundle.putBoolean("goNext", true)
        notifyUpdate(bundle)
    }

    override val title: String
        get() {
            return getString(R.string.wizard_climate_board_name)
        }

    /**
     * Restores the check mark after the base setup by comparing device_id and stops at the first
     * match; with no selectedDevice nothing is checked.
     */
    override fun setupList() {
        super.setupList()
        if (selectedDevice != null) {
            val size = arrayList.size
            for (i in 0 until size) {
                val item = arrayList[i]
                if (item.model?.device_id == selectedDevice?.device_id) {
                    listView?.setItemChecked(i, true)
                    break
                }
            }
        }
    }

    /**
     * Reads devices for the current user with a fixed comma-separated argument and builds the list
     * from the result at once; a null result adds no rows.
     */
    override fun fetchData() {
        val account = AccountGeneral.getInstance(activity)
        val result = DeviceModel.getDevicesFromUserInArray(
            account.currentUserId,
            "3,67,83"
        )
        createList(result)
    }

    override fun onConnectionSuccess(response: JsonObject?) {
        // A response without a "devices" array counts as empty, so no rows are added and nothing
        // gets checked.
        val array = response?.getAsJsonArray("devices") ?: JsonArray()
        val size = array.size()

        var selected = -1

        for (i in 0 until size) {
            val item = array[i]
            val deviceModel = DeviceModel(item.asJsonObject)
            val label = deviceModel.name
            val isSelected = if (selectedDevice != null) {
                deviceModel.device_id == selectedDevice?.device_id
            } else {
                false
            }

            val imageURL = deviceModel.image

            arrayList.add(CheckableItem(deviceModel, label, isSelected, imageURL))
            // Records the index of the matching device, e.g. if selectedDevice has id 7 and the
            // third entry has id 7, selected becomes 2; the loop does not stop, so the last match
            // wins.
            if (selectedDevice != null && deviceModel.device_id == selectedDevice?.device_id) {
                selected = i
            }
        }

        setupList()

        // A restored selection completes the step at once, so the user need not tap the row again.
        if (selected >= 0) {
            listView?.setItemChecked(selected, true)
            notifyCompleted()
        }
    }

    override fun stateChangeAction(state: STATE) {
        super.stateChangeAction(state)
        // In the empty state the empty view gets climate-specific title, icon text and hint.
        if (state == STATE.EMPTY) {
            (empty?.findViewById<View>(R.id.empty_title) as TextView).setText(R.string.no_climate_found)
            (empty?.findViewById<View>(R.id.empty_image) as TextView).setText(com.cyreza.lib.core.R.string.mdi_radiator)
            (empty?.findViewById<View>(R.id.empty_info) as TextView).setText(R.string.no_climate_info)
        }

    }

    /**
     * Same flow as onConnectionSuccess, but over devices already loaded, with the index taken from
     * forEachIndexed.
     */
    private fun createList(items: ArrayList<DeviceModel>?) {
        var selected = -1
        items?.forEachIndexed { idx, item ->
            val label = item.name
            val isSelected = if (selectedDevice != null) {
                item.device_id == selectedDevice?.device_id
            } else {
                false
            }

            val imageURL = item.image

            arrayList.add(CheckableItem(item, label, isSelected, imageURL))
            if (selectedDevice != null && item.device_id == selectedDevice?.device_id) {
                selected = idx
            }
        }

        setupList()

        if (selected >= 0) {
            listView?.setItemChecked(selected, true)
            notifyCompleted()
        }
    }
}
