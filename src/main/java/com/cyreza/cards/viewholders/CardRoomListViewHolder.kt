/*
 * Card holder for a room list; both constructors only forward the root view to CardListViewHolder.
 */
package com.cyreza.cards.viewholders

import android.view.View

import com.cyreza.dashboard.databinding.NativeCardRoomListBinding

class CardRoomListViewHolder : CardListViewHolder {
    constructor(binding: NativeCardRoomListBinding) : super(binding.root)
    constructor(view: View) : super(view)
}
