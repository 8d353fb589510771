/*
 * Contract for a recycler entry that reports its view type, its layout resource and a factory for
 * its view holder.
 */
package com.cyreza.general.objects;

import android.view.View;

import com.cyreza.general.objects.viewholders.BaseViewHolder;

public interface BaseRecObject
{
    int getType();

    int getLayoutId();

    BaseViewHolder getNewDataViewHolder(View view);
}
