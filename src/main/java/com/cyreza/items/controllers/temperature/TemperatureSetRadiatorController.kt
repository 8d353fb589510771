/*
 * Encodes the set point as an offset from point 24 in steps of 5, kept in the low byte with 256
 * added, and displays it as degrees in half-degree steps from 8. init reverses the byte encoding
 * and records the point as the reset fallback.
 */
package com.cyreza.items.controllers.temperature

import com.cyreza.lib.LOG
import java.util.Locale

open class TemperatureSetRadiatorController : TemperatureSetController() {

    override fun getMax(): Int {
        return 40
    }

    override fun getLow(): Int {
        return 22
    }

    override fun getHigh(): Int {
        return 27
    }

    override fun getValue(): String {
        // Offsets of 5 per step around point 24, with negative offsets wrapped into a byte.
        // Point 20 gives -20 + 256 + 256 = 492.
        var masterValue = (intSetPoint - 24) * 5
        if (masterValue < 0) masterValue += 256
        masterValue += 256
        return String.format(Locale.US, "%d", masterValue)
    }

    override fun init(value: String) {
        LOG.CLIMATE("INIT: $value")
        var result = 0
        try {
            // Only the low byte counts, and values of 128 and above are read as negative offsets.
            // For example, 492 becomes 236, then -20, which gives point 24 + (-20 / 5) = 20. The
            // division truncates toward zero.
            result = value.toDouble().toInt() and 0xFF
        } catch (ex: NumberFormatException) {
            //not a number
        }

        if (result >= 128) {
            result -= 256 //reevaluate negative value
        }
        intSetPoint = 24 + result / 5
        oldIntSetPoint = intSetPoint
        updateState()
        LOG.CLIMATE("INIT INT RESULT: $intSetPoint")
    }

    override fun toString(): String {
        // Point 24 displays as 20.0 and the maximum point 40 as 28.0.
        return String.format(Locale.getDefault(), "%.1f", intSetPoint / 2.0 + 8)
    }
}
