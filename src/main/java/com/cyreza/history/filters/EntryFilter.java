/*
 * Abstract filter strategy: subclasses turn a list of chart entries into a filtered list.
 */
package com.cyreza.history.filters;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public abstract class EntryFilter<E extends Entry> {

    public abstract ArrayList<E> filterEntries(ArrayList<E> originalEntries);
}
