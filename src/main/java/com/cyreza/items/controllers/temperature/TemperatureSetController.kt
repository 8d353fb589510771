/*
 * Holds an integer set point for a temperature control and maps it to a LOW, MEDIUM or HIGH state
 * using thresholds that each subclass supplies. move changes the point and locks it. unlock
 * commits the current point as the fallback, and reset drops back to that fallback. Subclasses
 * convert the point to and from text in init, getValue and toString.
 */
package com.cyreza.items.controllers.temperature

abstract class TemperatureSetController {

    var intSetPoint: Int = 0
        protected set
    protected var oldIntSetPoint: Int = 0

    var isLocked: Boolean = false
        protected set

    var state = TemperatureState.LOW
        protected set

    abstract fun getMax(): Int

    abstract fun getLow(): Int

    abstract fun getHigh(): Int

    fun move(value: Int): Boolean {
        val newPoint = intSetPoint + value
        // A step is accepted only if the result stays within 0..getMax(), and a zero step is
        // always rejected. With max 40 at point 39, move(2) gives 41, so it returns false and the
        // point is unchanged.
        if (value < 0 && newPoint >= 0 || value > 0 && newPoint <= getMax()) {
            isLocked = true
            intSetPoint = newPoint
            updateState()
            return true
        }
        return false
    }

    open fun unlock() {
        isLocked = false
        oldIntSetPoint = intSetPoint
    }

    open fun reset() {
        isLocked = false
        intSetPoint = oldIntSetPoint
        updateState()
    }

    /**
     * Both thresholds are inclusive lower bounds. With low 22 and high 27, point 27 is HIGH, 22 to
     * 26 is MEDIUM and 21 is LOW.
     */
    protected fun updateState() {
        state = if (intSetPoint >= getHigh()) {
            TemperatureState.HIGH
        } else if (intSetPoint >= getLow()) {
            TemperatureState.MEDIUM
        } else {
            TemperatureState.LOW
        }
    }

    abstract override fun toString(): String
    abstract fun getValue(): String
    abstract fun init(value: String)
}
