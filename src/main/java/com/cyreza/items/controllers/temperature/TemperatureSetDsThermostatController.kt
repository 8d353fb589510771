/*
 * Reuses the Danfoss half-degree mapping and thresholds unchanged for this thermostat.
 */
package com.cyreza.items.controllers.temperature

class TemperatureSetDsThermostatController : TemperatureSetDanfossController()
