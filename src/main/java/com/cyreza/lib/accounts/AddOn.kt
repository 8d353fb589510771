/*
 * Declares three constants, SMART, NOM and NOM_SMART, with no further data or behaviour.
 */
package com.cyreza.lib.accounts

enum class AddOn {
    SMART, NOM, NOM_SMART
}
