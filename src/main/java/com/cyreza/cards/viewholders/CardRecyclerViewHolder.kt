/*
 * Holds the views of a card whose body is a list: a RecyclerView inside a wrapper layout, plus
 * empty-state and loading views. Both constructors pass the root to CardViewHolder(View), so the
 * header views are looked up by id there before these fields are set.
 */
package com.cyreza.cards.viewholders

import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.cyreza.dashboard.R
import com.cyreza.dashboard.databinding.NativeCardRecyclerListBinding

class CardRecyclerViewHolder : CardViewHolder {
    @JvmField
    val recyclerView: RecyclerView
    @JvmField
    val wrapper: RelativeLayout
    val empty: View
    val progress: View

    constructor(binding: NativeCardRecyclerListBinding) : super(binding.root) {
        recyclerView = binding.nativeCardRecyclerview
        wrapper = binding.nativeCardWrapper
        empty = binding.nativeEmpty
        progress = binding.nativeCardInnerBaseProgressbar
    }

    constructor(view: View) : super(view) {
        wrapper = view.findViewById(R.id.native_card_wrapper)
        // The list is searched inside the wrapper rather than the whole card, so the recycler's id
        // must lie within the wrapper.
        recyclerView = wrapper.findViewById(R.id.native_card_recyclerview)
        empty = view.findViewById(R.id.native_empty)
        progress = view.findViewById(R.id.native_card_inner_base_progressbar)
    }
}
