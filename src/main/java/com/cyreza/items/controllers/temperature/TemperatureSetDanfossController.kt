/*
 * Maps a set point to degrees in half-degree steps starting at 4, so point 0 is 4.0 and the
 * maximum 48 is 28.0. init parses text back into a point and records it as the fallback for reset.
 */
package com.cyreza.items.controllers.temperature

import com.cyreza.lib.LOG
import java.util.Locale

open class TemperatureSetDanfossController : TemperatureSetController() {

    override fun getMax(): Int {
        return 48
    }

    override fun getLow(): Int {
        return 30
    }

    override fun getHigh(): Int {
        return 35
    }

    override fun getValue(): String {
        return String.format(Locale.US, "%.1f", intSetPoint / 2.0 + 4)
    }

    override fun toString(): String {
        return String.format(Locale.getDefault(), "%.1f", intSetPoint / 2.0 + 4)
    }

    override fun init(value: String) {
        LOG.CLIMATE("INIT: $value")
        // A reading of 21.5 gives 2 * 17.5 = 35, the first HIGH point. The dash placeholder, empty
        // text and unparsable text all give point 0.
        intSetPoint = if (value == "---" || value.isEmpty()) {
            0
        } else {
            try {
                (2 * (value.toDouble() - 4)).toInt()
            } catch (e: NumberFormatException) {
                0
            }

        }
        oldIntSetPoint = intSetPoint
        updateState()
        LOG.CLIMATE("INIT INT RESULT: $intSetPoint")
    }
}
