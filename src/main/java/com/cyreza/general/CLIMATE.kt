/*
 * Picks climate UI items and temperature set-point controllers for a device. Both functions check
 * the device type first; heating controllers and the two thermostat types get dedicated classes
 * whatever the property is. Only for other devices does the property display type decide, falling
 * back to a generic item or the radiator controller.
 */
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

    /**
     * A null context returns null; otherwise the result is never null.
     */
    fun newClimateItem(context: Context?, device: DeviceModel, propertyModel: PropertyModel): ClimateItem<*>? {
        context?.let {
            return when(DEVICE.getDeviceType(device.type)) {
                DEVICE.TYPE.HEATING_CONTROLLER -> ClimateHeatingControlItem(it, device, propertyModel)
                DEVICE.TYPE.DS_THERMOSTAT, DEVICE.TYPE.DS_500_THERMOSTAT -> ClimateDsThermostatControlItem(it, device, propertyModel)
                else -> {
                    // Only the secure set-point display type gets its own item; every other
                    // display type falls back to the plain ClimateItem.
                    when (PROPERTY.getPropertyType(propertyModel.displayType)) {
                        PROPERTY.TYPE.TEMPERATURE_SET_SECURE -> ClimateSecureControlItem<TemperatureSetController>(it, device, propertyModel)
                        else -> return ClimateItem<TemperatureSetController>(it, device, propertyModel)// Default
                    }
                }
            }
        } ?: run {
            return null
        }
    }

    /**
     * The device type code is checked before the display code. For example, a heating controller
     * gets the heating-control controller even if its display type is secure.
     */
    fun getController(type: Int, display: Int): TemperatureSetController {
        return when (DEVICE.getDeviceType(type)) {
            DEVICE.TYPE.HEATING_CONTROLLER -> TemperatureSetHeatingControlController()
            DEVICE.TYPE.DS_THERMOSTAT, DEVICE.TYPE.DS_500_THERMOSTAT -> TemperatureSetDsThermostatController()
            else -> {
                when(PROPERTY.getPropertyType(display)) {
                    PROPERTY.TYPE.TEMPERATURE_SET_DANFOSS -> return TemperatureSetDanfossController()
                    PROPERTY.TYPE.TEMPERATURE_SET_SECURE -> return TemperatureSetSecureController()
                    else -> return TemperatureSetRadiatorController()
                }
            }
        }
    }
}
