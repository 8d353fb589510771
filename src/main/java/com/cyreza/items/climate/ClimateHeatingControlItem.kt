/*
 * Heating climate card that adds a schedule/manual mode picker on top of the secure control
 * layout. On bind, a device whose status is below 2 gets a visible center button showing the
 * controller's current mode. It also gets a heating icon decoded from the hex "status" property,
 * and a click listener. Clicking opens a ListPopupWindow that is built once and reused. The chosen
 * row index goes to controller.setStatus, and only on success are the button icon and setData
 * updated. centerButton and popupWindow are state shared between bind and the two listener
 * callbacks.
 */
package com.cyreza.items.climate

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.SimpleAdapter
import androidx.appcompat.widget.ListPopupWindow
import com.cyreza.cards.viewholders.CardClimateViewHolder
import com.cyreza.dashboard.R
import com.cyreza.general.PROPERTY
import com.cyreza.items.controllers.temperature.TemperatureSetHeatingControlController
import com.cyreza.lib.LOG
import com.cyreza.lib.models.DeviceModel
import com.cyreza.lib.models.PropertyModel

/**
 * Items - Climate Control item
 */

class ClimateHeatingControlItem(context: Context, deviceModel: DeviceModel, propertyModel: PropertyModel) :
    ClimateSecureControlItem<TemperatureSetHeatingControlController>(context, deviceModel, propertyModel),
    View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the button of the most recently bound holder, so the popup callback can change its
     * icon through updateModeButton.
     */
    private var centerButton: ImageView? = null
    private var popupWindow: ListPopupWindow? = null

    override fun onBindViewHolder(holder: CardClimateViewHolder) {
        super.onBindViewHolder(holder)

        centerButton = holder.mButtonCenter

        // Only status 0 or 1 counts as available. Any other status hides and disables the button
        // and skips the rest of the bind.
        val available = device.status < 2

        LOG.CLIMATE("onBindViewHolder")
        LOG.CLIMATE("Available: " + if (available) "true" else "false")

        holder.mButtonCenter.visibility = if (available) View.VISIBLE else View.GONE
        holder.mButtonCenter.isEnabled = available

        // Returning here leaves mHeating as the superclass bind set it (GONE), and no click
        // listener is attached in this bind.
        if (!available) return

        updateModeButton(controller.getStatus())

        val propertiesByType = device.getPropertiesByType(PROPERTY.getDisplayType(PROPERTY.TYPE.HEATING_STATUS).toString())
        if (propertiesByType.isEmpty()) return
        // Only the property named "status" (in any letter case) among the HEATING_STATUS type
        // properties is read. Without one, the icon and listener steps are skipped.
        val property = propertiesByType.firstOrNull { it.name.equals("status", ignoreCase = true) } ?: return
        var mode = 0
        try {
            val hex = property.value
            // The value is read as hex and masked to its low 8 bits. If parsing fails, mode stays
            // 0 and the heating icon is hidden.
            mode = Integer.parseInt(hex, 16) and 0xff
        } catch (e: NumberFormatException) {
            LOG.CLIMATE("NumberFormatException")
        }
        // With bit 8 set the CV icon shows. "08" gives the CV icon, "0C" (12) gives the tap icon,
        // and "04" hides the icon because bit 8 is clear.
        if (mode and 8 > 0) {
            holder.mHeating.setImageResource(R.drawable.ic_climate_cv)
            // When bit 4 is also set, the tap icon replaces the CV icon just assigned.
            if (mode and 4 > 0)
                holder.mHeating.setImageResource(R.drawable.ic_climate_tap)
            holder.mHeating.visibility = View.VISIBLE
        } else
            holder.mHeating.visibility = View.GONE
        holder.mButtonCenter.setOnClickListener(this)

    }

    /**
     * Each row map is keyed by the names that the SimpleAdapter's from-array binds to the title,
     * info and icon views.
     */
    private fun addItem(data: MutableList<HashMap<String, Any>>, title: String, info: String, iconResourceId: Int) {
        val create = HashMap<String, Any>()
        create["title"] = title
        create["info"] = info
        create["icon"] = iconResourceId
        data.add(create)
    }

    override fun onClick(view: View) {

        // The button stays selected until the popup's dismiss listener clears it.
        view.isSelected = true

        val data: MutableList<HashMap<String, Any>> = ArrayList()

        // Row order is what gives a row its meaning: position 0 is schedule and position 1 is
        // manual, matching setStatus(position) and updateModeButton(pos).
        addItem(
            data,
            view.context.getString(R.string.mode_schedule),
            view.context.getString(R.string.mode_schedule_info),
            com.cyreza.lib.core.R.drawable.ic_radiator_schedule_property
        )
        addItem(
            data,
            view.context.getString(R.string.mode_manual),
            view.context.getString(R.string.mode_manual_info),
            R.drawable.ic_radiator_manual_override_property
        )

        // The popup and its adapter are created on the first click only, so later clicks reuse the
        // list built on that first click.
        if (popupWindow == null) {

            popupWindow = ListPopupWindow(view.context)
            popupWindow?.width =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, view.context.resources.displayMetrics)
                    .toInt()

            val adapter = SimpleAdapter(
                view.context,
                data,
                R.layout.climate_popup_item,
                arrayOf("title", "info", "icon"),
                intArrayOf(androidx.media.R.id.title, androidx.media.R.id.info, androidx.media.R.id.icon)
            )
            popupWindow?.setAdapter(adapter)

            // A -126 dp horizontal offset shifts the 300 dp popup to the left of the anchor.
            popupWindow?.horizontalOffset =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -126f, view.context.resources.displayMetrics)
                    .toInt()

            popupWindow?.setOnItemClickListener(this)
            // A modal popup takes focus, and touching outside it dismisses it.
            popupWindow?.isModal = true
        }
        // The item may have been rebound to another view holder since the popup was made, so the
        // anchor and the view the dismiss deselects are the clicked view each time.
        popupWindow?.anchorView = view
        popupWindow?.setOnDismissListener {
            LOG.D(" onDismiss")
            view.isSelected = false
        }
        popupWindow?.show()
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        // When setStatus returns false, the icon and data stay unchanged, but the popup still
        // closes.
        if (controller.setStatus(position)) {
            updateModeButton(position)
            setData()
        }
        if (popupWindow != null)
            popupWindow?.dismiss()
    }

    /**
     * Any position other than 0 maps to MANUAL.
     */
    private fun updateModeButton(pos: Int) {
        updateModeButton(
            if (pos == 0)
                TemperatureSetHeatingControlController.STATUS.SCHEDULE else TemperatureSetHeatingControlController.STATUS.MANUAL
        )
    }

    private fun updateModeButton(status: TemperatureSetHeatingControlController.STATUS) {
        // Statuses other than SCHEDULE and MANUAL leave the current icon unchanged.
        when (status) {
            TemperatureSetHeatingControlController.STATUS.SCHEDULE -> centerButton?.setImageResource(
                com.cyreza.lib.core.R.drawable.climate_status_button_schedule
            )
            TemperatureSetHeatingControlController.STATUS.MANUAL -> centerButton?.setImageResource(
                com.cyreza.lib.core.R.drawable.climate_status_button_manual
            )
            else -> {
            }
        }
    }

}
