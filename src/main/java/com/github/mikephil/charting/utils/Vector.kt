/*
 * Immutable 2D float vector with optional data; plus and times return new vectors without data.
 */
package com.github.mikephil.charting.utils

import java.math.BigDecimal

class Vector(val x: Float, val y: Float, val data: Any? =null){

    operator fun plus(vector: Vector) =
        Vector(vector.x + x, vector.y + y)

    operator fun times(coefficient: Float) =
        Vector(coefficient * x, coefficient * y)

    override fun toString(): String {
        // BigDecimal prints a float such as 1.0E-5 as 0.000010, without exponent notation.
        val xBigDecimal = BigDecimal(x.toString()).toPlainString()
        val yBigDecimal = BigDecimal(y.toString()).toPlainString()
        return "Vector(x=$xBigDecimal, y=$yBigDecimal, data=$data)"
    }

    fun isNaN(): Boolean = x.isNaN() || y.isNaN()

}
