/*
 * Extends the radiator byte encoding with a manual or schedule mode carried in bit 0x200 of the
 * numeric value. The mode follows the set point through the lock cycle: unlock stores it as the
 * fallback, and reset restores it along with the point.
 */
package com.cyreza.items.controllers.temperature

import java.util.Locale

class TemperatureSetHeatingControlController : TemperatureSetRadiatorController() {
    private var status = STATUS.MANUAL
    private var oldStatus: STATUS = STATUS.MANUAL

    enum class STATUS {
        MANUAL,
        SCHEDULE
    }

    fun getStatus(): STATUS {
        return status
    }

    override fun getValue(): String {
        var masterValue = (intSetPoint - 24) * 5
        // Unlike the radiator class, zero is also wrapped here, so point 24 gives 256. Point 20
        // gives 236, which becomes 748 when manual and 492 when on schedule.
        if (masterValue <= 0) masterValue += 256
        masterValue = masterValue or if (status == STATUS.MANUAL) 512 else 256
        return String.format(Locale.US, "%d", masterValue)
    }

    override fun init(value: String) {
        super.init(value)
        var result = 0
        try {
            result = value.toDouble().toInt()
        } catch (ex: NumberFormatException) {
            //not a number
        }

        // super.init has already derived the point from the low byte. Here only bit 0x200 is read,
        // and an unparsable value leaves result 0, which selects SCHEDULE.
        if (result and 0x0200 == 512) {
            status = STATUS.MANUAL
            oldStatus = STATUS.MANUAL
        } else {
            status = STATUS.SCHEDULE
            oldStatus = STATUS.SCHEDULE
        }
    }

    /**
     * Index 0 requests SCHEDULE and any other index requests MANUAL. The method returns false when
     * the mode already matches the request.
     */
    fun setStatus(index: Int): Boolean {
        if (index == 0 && status != STATUS.SCHEDULE) {
            status = STATUS.SCHEDULE
        } else if (index != 0 && status != STATUS.MANUAL) {
            status = STATUS.MANUAL
        } else {
            return false
        }
        return true
    }

    override fun reset() {
        super.reset()
        status = oldStatus
    }

    override fun unlock() {
        super.unlock()
        oldStatus = status
    }
}
