/*
 * Holds the list container, empty view and progress view of a list card. The fields come either
 * from id lookups on the inflated view or from a NativeCardListBinding.
 */
package com.cyreza.cards.viewholders

import android.view.View
import android.widget.LinearLayout

import com.cyreza.dashboard.databinding.NativeCardListBinding

/**
 * Native card list view holder.
 */
open class CardListViewHolder : CardViewHolder {
    @JvmField val list: LinearLayout
    @JvmField val empty: View
    @JvmField val progress: View


    constructor(view: View) : super(view) {
        list = view.findViewById(com.cyreza.dashboard.R.id.native_card_list)
        empty = view.findViewById(com.cyreza.dashboard.R.id.native_empty)
        progress = view.findViewById(com.cyreza.dashboard.R.id.native_card_inner_base_progressbar)
    }

    /**
     * The binding supplies the same three views that the View constructor finds by id, so both
     * paths give equal fields.
     */
    constructor(binding: NativeCardListBinding) : super(binding.root) {
        list = binding.nativeCardList
        empty = binding.nativeEmpty
        progress = binding.nativeCardInnerBaseProgressbar
    }
}
