/*
 * Holds the views of a live energy card: the using, generating and returning values, the returning
 * title, two containers, a solar panels view and an empty view. Each one is looked up once by id
 * on the inflated card as a property initialiser. There is no binding constructor.
 */
package com.cyreza.cards.viewholders

import android.view.View
import android.widget.TextView

class CardLiveEnergyViewHolder(view: View) : CardViewHolder(view) {
    @JvmField val usingValue: TextView = view.findViewById(com.cyreza.dashboard.R.id.live_using_value)
    @JvmField val generatingValue: TextView = view.findViewById(com.cyreza.dashboard.R.id.live_generating_value)
    @JvmField val returningValue: TextView = view.findViewById(com.cyreza.dashboard.R.id.live_returning_value)

    /**
     * returningTitle is kept apart from the value TextViews, so its text can be set separately
     * from the returning value.
     */
    @JvmField val returningTitle: TextView = view.findViewById(com.cyreza.dashboard.R.id.live_returning_title)

    /**
     * The containers are typed as plain Views, so only View members are available on them without
     * a cast.
     */
    @JvmField val generatingContainer: View = view.findViewById(com.cyreza.dashboard.R.id.live_generating_container)
    @JvmField val usingContainer: View = view.findViewById(com.cyreza.dashboard.R.id.live_using_container)

    @JvmField val solarPanels: View = view.findViewById(com.cyreza.dashboard.R.id.live_house_solar)
    @JvmField val empty: View = view.findViewById(com.cyreza.dashboard.R.id.live_empty)
}
