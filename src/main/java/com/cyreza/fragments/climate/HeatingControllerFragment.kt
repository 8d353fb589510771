/*
 * Builds the radiator grid for a different set of devices than its parent. It loads the current
 * user's card-less devices with type 126, 238 or 253, then adds those that have a property with
 * display type 83. The merged list goes to the inherited InitRadiators task. Refresh events redraw
 * the adapter on the UI thread, as in the parent.
 */
package com.cyreza.fragments.climate

import com.activeandroid.query.Select
import com.cyreza.general.TASK
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.core.events.RefreshFinishedEvent
import com.cyreza.lib.models.DeviceModel
import com.cyreza.lib.models.PropertyModel
import com.squareup.otto.Subscribe

class HeatingControllerFragment : RadiatorFragment() {

    override fun init() {
        val accountGeneral = AccountGeneral.getInstance(activity)
        val userId = accountGeneral.currentUserId
        val deviceModels = ArrayList<DeviceModel>()

        //Devices of type 126, 238 or 253
        val list = Select().from(DeviceModel::class.java).where("User_id = ?", userId).and("Card IS NULL")
                .and("Type IN (126, 238, 253)")
                .execute<DeviceModel>()
        if (list != null) {
            deviceModels.addAll(list)
        }

        //Devices with a property of display type 83
        val deviceModels1 = Select().from(DeviceModel::class.java).where("Devices.User_id = ?", userId).and("Card IS NULL")
                .join(PropertyModel::class.java).on("Properties.Device = Devices.id")
                .and("DisplayType = 83").groupBy("Device_id").execute<DeviceModel>()
        if (deviceModels1 != null) {
            // The filter drops devices the first query already found, matched by id rather than
            // object identity, so a device that satisfies both queries appears only once.
            deviceModels.addAll(deviceModels1.filter { d -> deviceModels.none { it.id == d.id } })
        }

        //Initialize Climate Items
        InitRadiators(deviceModels).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
    }
    @Subscribe override fun onEvent(event: RefreshFinishedEvent) {
        mRecyclerView?.post(Runnable {
            mRadiatorAdapter?.refresh()
        })
    }
}
