/*
 * Maps a set point to whole degrees offset by 5, so points 0 to 25 cover 5 to 30 degrees. MEDIUM
 * starts at 19 degrees and HIGH at 22 degrees.
 */
package com.cyreza.items.controllers.temperature

import com.cyreza.lib.LOG
import java.util.Locale

class TemperatureSetSecureController : TemperatureSetController() {

    override fun getMax(): Int {
        return 25
    }

    override fun getLow(): Int {
        return 14
    }

    override fun getHigh(): Int {
        return 17
    }

    override fun getValue(): String {
        return String.format(Locale.US, "%d", intSetPoint + 5)
    }

    override fun init(value: String) {
        LOG.CLIMATE("INIT: $value")
        // The fraction is dropped toward zero, so 21.7 gives point 16. An unparsable value gives
        // point 0, which is 5 degrees.
        intSetPoint = try {
            (value.toDouble() - 5).toInt()
        } catch (ex: NumberFormatException) {
            0
        }
        oldIntSetPoint = intSetPoint
        updateState()
        LOG.CLIMATE("INIT INT RESULT: $intSetPoint")
    }

    override fun toString(): String {
        return String.format(Locale.getDefault(), "%.1f", intSetPoint + 5f)
    }
}
