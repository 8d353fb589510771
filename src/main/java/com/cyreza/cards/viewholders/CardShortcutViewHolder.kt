/*
 * Holds a shortcut card's icon, icon overlay, label and layout, set once at construction and
 * exposed through @JvmField so Java code reads them as plain fields.
 */
package com.cyreza.cards.viewholders

import android.view.View
import android.widget.TextView

import com.cyreza.dashboard.R
import com.cyreza.dashboard.databinding.NativeCardTextShortcutBinding

class CardShortcutViewHolder : CardViewHolder {
    @JvmField
    val imageOverlay: TextView
    @JvmField
    val image: TextView
    @JvmField
    val text: TextView
    @JvmField
    val layout: View

    /**
     * The binding path takes all four views from the nested shortcutInnerLayout binding, while the
     * View constructor searches the whole card by id and keeps the first match it finds.
     */
    constructor(binding: NativeCardTextShortcutBinding) : super(binding.root) {
        imageOverlay = binding.shortcutInnerLayout.cardIconOverlay
        image = binding.shortcutInnerLayout.cardIcon
        text = binding.shortcutInnerLayout.cardText
        layout = binding.shortcutInnerLayout.nativeCardLayout
    }

    constructor(view: View) : super(view) {
        imageOverlay = view.findViewById(R.id.card_icon_overlay)
        image = view.findViewById(R.id.card_icon)
        text = view.findViewById(R.id.card_text)
        layout = view.findViewById(R.id.native_card_layout)
    }
}
