package com.cyreza.lib.accounts

import com.google.gson.JsonArray
import com.google.gson.JsonElement

/**
 * Returns the first element matching predicate, or null when none match or the array is empty.
 */
fun JsonArray.find(predicate: (JsonElement) -> Boolean): JsonElement? {
    return this.asSequence().firstOrNull(predicate)
}
