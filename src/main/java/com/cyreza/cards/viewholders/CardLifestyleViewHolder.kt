/*
 * Holds a lifestyle card's icon, text, layout, progress and empty views. It has only a View
 * constructor, and each lookup runs as a property initialiser after the superclass constructor.
 * The class is open, so subclasses inherit these fields.
 */
package com.cyreza.cards.viewholders

import android.view.View
import android.widget.TextView

open class CardLifestyleViewHolder(view: View) : CardViewHolder(view) {

    @JvmField val image: TextView = view.findViewById(com.cyreza.dashboard.R.id.card_icon)
    @JvmField val text: TextView = view.findViewById(com.cyreza.dashboard.R.id.card_text)
    @JvmField val layout: View = view.findViewById(com.cyreza.dashboard.R.id.native_card_layout)
    @JvmField val progress: View = view.findViewById(com.cyreza.dashboard.R.id.native_card_inner_base_progressbar)
    @JvmField val empty: View = view.findViewById(com.cyreza.dashboard.R.id.native_empty)
}
