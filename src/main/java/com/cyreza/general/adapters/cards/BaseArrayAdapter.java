package com.cyreza.general.adapters.cards;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter that lets subclasses reach its context and backing list. mObjects is the same list
 * ArrayAdapter changes in add, insert, remove and clear.
 */
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

    protected Context mContext;
    protected List<T> mObjects;

    public BaseArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.mObjects = objects;
    }
}
