/*
 * Abstract recycler item that adds an object id, a view type, a click-listener pair and a factory
 * for DataViewHolder instances on top of BaseRecyclerItem; subclasses such as DefaultBaseObject
 * supply them.
 */
package com.cyreza.general.objects;

import android.view.View;

import com.cyreza.general.listeners.OnItemClickListener;
import com.cyreza.general.objects.viewholders.BaseViewHolder;
import com.cyreza.general.objects.viewholders.DataViewHolder;
import com.cyreza.general.recycler.BaseRecyclerItem;

public abstract class BaseObject<HOLDER extends BaseViewHolder> extends BaseRecyclerItem<HOLDER>
{
    /**
     * These two are package-private, so only classes in this package can implement or call them.
     */
    abstract String getObjectId();
    abstract int getViewType();

    public abstract OnItemClickListener getOnItemClickListener();
    public abstract void setOnItemClickListener(OnItemClickListener onItemClickListener);
    public abstract DataViewHolder getNewDataViewHolder(View view);
}
