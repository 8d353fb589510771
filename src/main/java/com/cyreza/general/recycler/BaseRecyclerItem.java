/*
 * Items bind their own data into a holder and name their layout.
 */
package com.cyreza.general.recycler;

public abstract class BaseRecyclerItem<HOLDER> {
    public abstract void onBindViewHolder(final HOLDER holder);

    public abstract int getLayoutId();

}
