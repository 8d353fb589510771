/*
 * Sets up a climate card item for devices driven by TemperatureSetDsThermostatController. At
 * construction it replaces the item's four background drawables with the square variants. On each
 * bind it hides the center button and pads the card. It shows the flame only when the device's
 * type "9" property holds a positive number, and it always hides the top flame and heating icons.
 */
package com.cyreza.items.climate

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.cyreza.cards.viewholders.CardClimateViewHolder
import com.cyreza.dashboard.R
import com.cyreza.items.ClimateItem
import com.cyreza.items.controllers.temperature.TemperatureSetDsThermostatController
import com.cyreza.lib.models.DeviceModel
import com.cyreza.lib.models.PropertyModel

class ClimateDsThermostatControlItem(context: Context?, deviceModel: DeviceModel, propertyModel: PropertyModel) :
    ClimateItem<TemperatureSetDsThermostatController>(context, deviceModel, propertyModel) {

    init {
        // Kotlin runs the ClimateItem constructor first, so these assignments take effect after
        // any backgrounds the base class set.
        initBackgrounds()
    }

    private fun initBackgrounds() {
        resBackgroundBlue = com.cyreza.lib.core.R.drawable.climate_square_bg_blue
        resBackgroundGreen = com.cyreza.lib.core.R.drawable.climate_square_bg_green
        resBackgroundRed = com.cyreza.lib.core.R.drawable.climate_square_bg_red
        resBackgroundGrey = com.cyreza.lib.core.R.drawable.climate_square_bg_grey
    }

    override fun onBindViewHolder(holder: CardClimateViewHolder) {
        // The base bind runs first, so the visibility and padding set below win over anything it
        // applied.
        super.onBindViewHolder(holder)
        holder.mButtonCenter.visibility = View.INVISIBLE
        val itemView = holder.itemView
        val context = itemView.context
        // Converts 5 dp to whole pixels. At density 2.0 that gives 10 px on each side of topLayout
        // and 20 px at the bottom of lifter.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, context.resources.displayMetrics)
            .toInt()
        // The safe calls skip the padding when the bound layout has no such view.
        itemView.findViewById<RelativeLayout>(R.id.topLayout)?.also { topLayout ->
            topLayout.setPadding(padding, padding, padding, padding)
        }
        itemView.findViewById<LinearLayout>(R.id.lifter)?.also { lifter ->
            lifter.setPadding(0, 0, 0, padding * 2)
        }

        val propertyByType = device.getPropertyByType("9")
        // A missing property, a null value or a non-numeric value all fall back to 0.0 and hide
        // the flame. A value of "0.5" shows it.
        holder.mFlame.visibility = if ((propertyByType?.value?.toDoubleOrNull() ?: 0.0) > 0.0)
            View.VISIBLE else View.GONE
        holder.mTopFlame.visibility = View.GONE
        holder.mHeating.visibility = View.GONE

    }

}
