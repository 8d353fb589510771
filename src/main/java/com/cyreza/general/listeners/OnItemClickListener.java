package com.cyreza.general.listeners;

import android.view.View;

/**
 * Click callbacks of an item in a card. onItemLongClick returns whether the long click was consumed.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
    boolean onItemLongClick(View view);
}
