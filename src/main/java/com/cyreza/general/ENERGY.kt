/*
 * Maps numeric energy codes to URL fragments, labels, data-type codes and drawables. Two numbering
 * schemes are used: the TYPE_* constants 0 to 5 are chart ranges, used by the range functions and
 * maxTimeDiff. The other functions take a separate card type code, where 3 is electricity, 4 gas,
 * 5 water, 7 overview and 12 heat. Each function is a plain lookup with a fallback value.
 */
package com.cyreza.general

import android.content.Context
import com.cyreza.dashboard.R
import kotlin.jvm.JvmStatic

/**
 * Power/Energy Global Values.
 *
 */
object ENERGY {

    /**
     * These are range codes, separate from the card type codes: 3 here is a year, not electricity.
     */
    const val TYPE_DAY = 0
    const val TYPE_WEEK = 1
    const val TYPE_MONTH = 2
    const val TYPE_YEAR = 3
    const val TYPE_7_DAYS = 4
    const val TYPE_30_DAYS = 5

    @JvmStatic
    fun getTypeString(type: Int, model: Int): String {
        return if (type == 3) {
            "electricity"
        } else if (type == 4) {
            "gas"
        } else if (type == 5) {
            "water"
        } else if (type == 6) {
            "product/$model"
        } else if (type == 7) {
            "overview"
        } else if (type == 12) {
            "heat"
        } else {
            ""
        }
    }

    @JvmStatic
    fun getTypeName(context: Context, type: Int): String {
        return if (type == 3) {
            context.getString(R.string.electricity)
        } else if (type == 4) {
            context.getString(R.string.gas)
        } else if (type == 5) {
            context.getString(R.string.water)
        } else if (type == 7) {
            context.getString(R.string.overview)
        } else if (type == 12) {
            context.getString(R.string.heating)
        } else {
            ""
        }
    }

    @JvmStatic
    fun getRangeString(type: Int): String {
        return getRangeString(type, true)
    }

    @JvmStatic
    fun getRangeString(type: Int, html: Boolean): String {
        val url = StringBuilder(if (html) "?range=" else "")
        return (if (type == ENERGY.TYPE_DAY) {
            url.append("day")
        } else if (type == ENERGY.TYPE_WEEK) {
            url.append("week")
        } else if (type == ENERGY.TYPE_MONTH) {
            url.append("month")
        } else if (type == ENERGY.TYPE_YEAR) {
            url.append("year")
        } else if (type == ENERGY.TYPE_7_DAYS) {
            url.append("sevendays")
        } else if (type == ENERGY.TYPE_30_DAYS) {
            url.append("thirtydays")
        } else {
            StringBuilder("?") // None
        }).toString()
    }

    @JvmStatic
    fun getRangeName(context: Context, range: Int): String {
        val entries = context.resources.getStringArray(R.array.wizard_energy_style_title_array)
        return entries[range]
    }

    @JvmStatic
    fun getDataTypes(type: Int): String {
        return if (type == 3) {
            "39"
        } else if (type == 4) {
            "52"
        } else if (type == 12) {
            "47"
        } else if (type == 5) {
            "53"
        } else {
            "0"
        }
    }

    @JvmStatic
    fun getExampleResourceByType(cardType: Int): Int {
        return if (cardType == 5) {
            R.drawable.wizard_energy_water_example
        } else if (cardType == 4 || cardType == 12) {
            R.drawable.wizard_energy_gas_example
        } else if (cardType == 9) {
            R.drawable.climate_example
        } else if (cardType == 10) {
            R.drawable.wizard_energy_live_example
        } else if (cardType == 7) {
            R.drawable.wizard_energy_overview_example
        } else {
            R.drawable.wizard_energy_electricity_example
        }
    }

    @JvmStatic
    fun getProductTypes(type: Int): String {
        return if (type == 3) {
            "73"
        } else if (type == 4) {
            "52"
        } else if (type == 5) {
            "53"
        } else {
            "0"
        }
    }

    @JvmStatic
    fun getResourceByType(cardType: Int): Int {
        return if (cardType == 5) {
            R.drawable.ic_energy_water
        } else if (cardType == 4 || cardType == 12) {
            R.drawable.ic_energy_gas
        } else if (cardType == 10) {
            R.drawable.ic_energy_live
        } else if (cardType == 9) {
            R.drawable.ic_wizard_climate
        } else {
            R.drawable.ic_energy_electricity
        }
    }

    @JvmStatic
    fun maxTimeDiff(type: Int): Long {
        return if (type == TYPE_YEAR || type == TYPE_MONTH || type == TYPE_30_DAYS) {
            24
        } else {
            1
        }
    }
}
