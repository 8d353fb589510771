/*
 * Base class for the recycler, shortcut, social media and web view holders, which resolves a
 * card's optional header title, overflow and container. Those subclasses pass a root View, so
 * these fields come from findViewById and stay null when a layout has no such views; only the
 * header-binding constructor reads them from generated bindings.
 */
package com.cyreza.cards.viewholders

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyreza.dashboard.R
import com.cyreza.dashboard.databinding.NativeCardHeaderBinding

open class CardViewHolder : RecyclerView.ViewHolder {
    @JvmField
    val title: TextView?
    @JvmField
    val overflow: TextView?
    @JvmField
    val cardHeader: RelativeLayout?

    constructor(binding: NativeCardHeaderBinding) : super(binding.root) {
        title = binding.cardTitle
        overflow = binding.cardOverflow
        cardHeader = binding.cardHeader
    }

    constructor(view: View) : super(view) {
        title = view.findViewById(R.id.card_title)
        overflow = view.findViewById(R.id.card_overflow)
        cardHeader = view.findViewById(R.id.card_header)
    }
}
