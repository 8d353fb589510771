/*
 * Open base for climate card items that use square backgrounds, generic over the temperature
 * controller they drive. Construction replaces the four background drawables. Each bind runs
 * ClimateItem's bind, then hides the center button and pads the top layout and lifter by 5 dp. It
 * then sets flame visibility from the device's type "9" property, with the top flame always
 * INVISIBLE and the heating icon always GONE. ClimateHeatingControlItem calls this bind first and
 * then shows the button and heating icon again where needed.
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
import com.cyreza.items.controllers.temperature.TemperatureSetController
import com.cyreza.lib.models.DeviceModel
import com.cyreza.lib.models.PropertyModel

/**
 * Items - Climate Control item
 */

open class ClimateSecureControlItem<CONTROLLER : TemperatureSetController>(
    context: Context,
    deviceModel: DeviceModel,
    propertyModel: PropertyModel
) :
    ClimateItem<CONTROLLER>(context, deviceModel, propertyModel) {

    init {
        // This runs after the ClimateItem constructor, so these drawables replace the base ones
        // for every subclass.
        initBackgrounds()
    }

    private fun initBackgrounds() {
        resBackgroundBlue = com.cyreza.lib.core.R.drawable.climate_square_bg_blue
        resBackgroundGreen = com.cyreza.lib.core.R.drawable.climate_square_bg_green
        resBackgroundRed = com.cyreza.lib.core.R.drawable.climate_square_bg_red
        resBackgroundGrey = com.cyreza.lib.core.R.drawable.climate_square_bg_grey
    }

    override fun onBindViewHolder(holder: CardClimateViewHolder) {
        super.onBindViewHolder(holder)

        holder.mButtonCenter.visibility = View.INVISIBLE

        val itemView = holder.itemView
        val context = itemView.context
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, context.resources.displayMetrics)
            .toInt()
        // There is no null check here, so the bound layout must contain both topLayout and lifter.
        itemView.findViewById<RelativeLayout>(R.id.topLayout).setPadding(padding, padding, padding, padding)
        itemView.findViewById<LinearLayout>(R.id.lifter).setPadding(0, 0, 0, padding * 2)

        val propertyByType = device.getPropertyByType("9")
        // An absent property or an unparseable value keeps the flame's space (INVISIBLE), while a
        // value of 0 or below removes it (GONE). For example, "0" gives GONE, "abc" gives
        // INVISIBLE and "1.5" gives VISIBLE.
        if (propertyByType != null) {
            try {
                holder.mFlame.visibility = if (java.lang.Double.parseDouble(
                        propertyByType.value
                    ) > 0
                ) View.VISIBLE else View.GONE
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                holder.mFlame.visibility = View.INVISIBLE
            }

        } else {
            holder.mFlame.visibility = View.INVISIBLE
        }
        holder.mTopFlame.visibility = View.INVISIBLE
        holder.mHeating.visibility = View.GONE

    }

}
