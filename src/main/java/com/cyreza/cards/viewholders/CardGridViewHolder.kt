/*
 * Holds the single ExpandableHeightGridView of a grid card, found by id or taken from a
 * NativeCardGridBinding.
 */
package com.cyreza.cards.viewholders

import android.view.View

import com.cyreza.dashboard.databinding.NativeCardGridBinding
import com.cyreza.lib.core.views.ExpandableHeightGridView

class CardGridViewHolder : CardViewHolder {
    @JvmField val mGrid: ExpandableHeightGridView

    constructor(view: View) : super(view) {
        mGrid = view.findViewById(com.cyreza.dashboard.R.id.card_grid)
    }

    constructor(binding: NativeCardGridBinding) : super(binding.root) {
        mGrid = binding.cardGrid
    }
}
