/*
 * Turns lifestyle ids into display text, drawables and string resources. PARTY and SLEEP are
 * matched exactly and checked first, because both are at least AWAY. Any other id from AWAY up
 * counts as an away variant, and anything below counts as a home variant.
 */
package com.cyreza.general

import com.cyreza.dashboard.R
import kotlin.jvm.JvmStatic

/**
 * LIFESTYLE Global values.
 *
 */
object LIFESTYLE {

    const val HOME = 1
    const val AWAY = 5
    const val PARTY = 10
    const val SLEEP = 9

    @JvmStatic
    @JvmOverloads
    fun toString(id: Int, caps: Boolean = true): String {
        // Worked values: 5 gives "AWAY", 7 gives "AWAY 1" (7 - 5 - 1), 6 gives "AWAY 0", 2 gives
        // "HOME 2", and 1 or 0 gives "HOME".
        return if (id == PARTY) {
            "${if(caps) "PARTY" else "Party"}"
        } else if (id == SLEEP) {
            "${if(caps) "SLEEP" else "Sleep"}"
        } else if (id >= AWAY) {
            "${if(caps) "AWAY" else "Away"}${if (id > AWAY) " ${id - AWAY - 1}" else ""}"
        } else {
            "${if(caps) "HOME" else "Home"}${if (id > HOME) " $id" else ""}"
        }
    }

    @JvmStatic
    @JvmOverloads
    fun toResource(id: Int, active: Boolean = true): Int {
        // The active flag chooses the "_p" icon over the plain drawable.
        return if (id == PARTY) {
            if(active) R.drawable.ic_lifestyle_party_p else R.drawable.lifestyle_party
        } else if (id == SLEEP) {
            if(active) R.drawable.ic_lifestyle_sleep_p else R.drawable.lifestyle_sleep
        } else if (id >= AWAY) {
            if(active) R.drawable.ic_lifestyle_away_p else R.drawable.lifestyle_away
        } else {
            if (active) R.drawable.ic_lifestyle_home_p else R.drawable.lifestyle_home
        }
    }

    @JvmStatic
    fun toTextResource(id: Int, active: Boolean): Int {
        return if (id == PARTY) {
            com.cyreza.lib.core.R.string.bnx_lifestyle_party
        } else if (id == SLEEP) {
            com.cyreza.lib.core.R.string.bnx_lifestyle_sleep
        } else if (id >= AWAY) {
            com.cyreza.lib.core.R.string.bnx_lifestyle_away
        } else {
            com.cyreza.lib.core.R.string.bnx_lifestyle_home
        }
    }
}
