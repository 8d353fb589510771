package com.cyreza.general

import android.content.Context
import com.cyreza.items.ClimateItem
import com.cyreza.items.climate.ClimateDsThermostatControlItem
import com.cyreza.items.climate.ClimateHeatingControlItem
import com.cyreza.items.climate.ClimateSecureControlItem
import com.cyreza.items.controllers.temperature.TemperatureSetController
import com.cyreza.items.controllers.temperature.TemperatureSetDanfossController
import com.cyreza.items.controllers.temperature.TemperatureSetDsThermostatController
import com.cyreza.items.controllers.temperature.TemperatureSetHeatingControlController
import com.cyreza.items.controllers.temperature.TemperatureSetRadiatorController
import com.cyreza.items.controllers.temperature.TemperatureSetSecureController
import com.cyreza.lib.models.DeviceModel
import com.cyreza.lib.models.PropertyModel

object CLIMATE {

    fun newClimateItem(context: Context?, device: DeviceModel, propertyModel: PropertyModel): ClimateItem<*>? {
        // Returns null when there is no context.
        context?.let {
            // Device type wins: values 20, 85 and 86 pick their item from the device alone, and
            // the property display type is read only for other devices.
            return when(DEVICE.getDeviceType(device.type)) {
                20 -> ClimateHeatingControlItem(it, device, propertyModel)
                85, 86 -> ClimateDsThermostatControlItem(it, device, propertyModel)
                else -> {
                    when (PROPERTY.getPropertyType(propertyModel.displayType)) {
                        15 -> ClimateSecureControlItem<TemperatureSetController>(it, device, propertyModel)
                        else -> return ClimateItem<TemperatureSetController>(it, device, propertyModel)// Default
                    }
                }
            }
        } ?: run {
            return null
        }
    }

    fun getController(type: Int, display: Int): TemperatureSetController {
        // Same precedence as newClimateItem, but display type 14 also gets its own controller
        // here; every unmatched case falls back to the radiator controller.
        return when (DEVICE.getDeviceType(type)) {
            20 -> TemperatureSetHeatingControlController()
            85, 86 -> TemperatureSetDsThermostatController()
            else -> {
                when(PROPERTY.getPropertyType(display)) {
                    14 -> return TemperatureSetDanfossController()
                    15 -> return TemperatureSetSecureController()
                    else -> return TemperatureSetRadiatorController()
                }
            }
        }
    }
}
