/*
 * Reads values from Gson elements and falls back to a default (empty list, -1, "", false, empty
 * array) instead of failing when an element is null or JSON null. The helpers are independent,
 * except that getAsIntFromString builds on getAsString.
 */
package com.cyreza.lib.core

import com.google.gson.JsonArray
import com.google.gson.JsonElement

/**
 * Class responsible for JSON handling
 */
@SuppressWarnings("WeakerAccess", "unused")
object JSON {

    fun getAsStringList(array: JsonArray?): ArrayList<String> {
        val strings = ArrayList<String>()
        if (array != null && !array.isJsonNull) {
            array.forEach { el -> strings.add(el.asString) }
        }
        return strings
    }

    /**
     * A real JSON value of -1 and a missing value both return -1, so callers cannot tell them
     * apart.
     */
    fun getAsInt(jsonElement: JsonElement?): Int {
        var jsonInt = -1
        if (jsonElement != null && !jsonElement.isJsonNull) {
            jsonInt = jsonElement.asInt
        }
        return jsonInt
    }

    fun getAsString(jsonElement: JsonElement?): String {
        var str = ""
        if (jsonElement != null && !jsonElement.isJsonNull) {
            str = jsonElement.asString
        }
        return str
    }

    fun getAsBoolean(jsonElement: JsonElement?): Boolean {
        var bool = false
        if (jsonElement != null && !jsonElement.isJsonNull) {
            bool = jsonElement.asBoolean
        }
        return bool
    }

    /**
     * The text is parsed, not the number: "42" gives 42, while "abc" or JSON null (which
     * getAsString turns into "") gives -1; an object element makes asString throw
     * UnsupportedOperationException, which also ends in -1.
     */
    @Suppress("SwallowedException")
    fun getAsIntFromString(jsonElement: JsonElement): Int {
        var jsonInt = -1
        try {
            jsonInt = Integer.parseInt(getAsString(jsonElement))
        } catch (e: NumberFormatException) {
        } catch (e: UnsupportedOperationException) {
        }
        return jsonInt
    }

    /**
     * Only NullPointerException is caught, so a non-array element or a non-numeric entry still
     * throws to the caller.
     */
    fun getAsIntArray(jsonElement: JsonElement): IntArray {
        try {
            val jsonArray = jsonElement.asJsonArray
            val intArray = IntArray(jsonArray.size())
            var i = 0
            for (json in jsonArray) {
                intArray[i] = json.asInt
                i++
            }
            return intArray
        } catch (e: NullPointerException) {
        }
        return IntArray(0)
    }

}
