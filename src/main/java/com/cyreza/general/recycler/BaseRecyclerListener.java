/*
 * Callback that builds a holder from an inflated view and its type.
 */
package com.cyreza.general.recycler;

import android.view.View;

public interface BaseRecyclerListener<HOLDER> {
    HOLDER getViewHolder(final View view, final int viewType);
}
