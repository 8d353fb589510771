package com.cyreza.history.filters;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/**
 * It stores the original and the filtered list of data entries.
 * The object also has information on the start time and calendar type of the data entries
**/

public  class FilteredEntryList <E extends Entry> {

    ArrayList<E> originalEntries;
    ArrayList<E> filteredEntries;
    private float maximum, minimum;
    final long startTime;
    final int calendarType;
    boolean filtered = false;  //-- by default the origin list is the only list
    private boolean minMaxCalculated = false;

    /**
     * The list is stored by reference, so later changes to it also change originalEntries.
     */
    public FilteredEntryList(ArrayList<E> sortedEntries, long startTime, int calType) {

        this.startTime = startTime;
        this.originalEntries = sortedEntries;
        this.calendarType = calType;
    }

    public float getMaximum() {
        if(!minMaxCalculated)
            calculateMinMax();
        return maximum;
    }

    public float getMinimum() {
        if(!minMaxCalculated)
            calculateMinMax();
        return minimum;
    }

    /**
     * Min and max come from Y of the original entries only. They are computed once and cached, so
     * they are not recomputed after applyFilter or list changes. An empty list leaves both at 0.
     */
    void calculateMinMax()  {
        boolean firstTime= true;
        this.minMaxCalculated = true;
        for(E entry: originalEntries)  {
            float y = entry.getY();
            // The first entry sets both bounds, which is why the checks below can be exclusive.
            if(firstTime) {
                minimum = y;
                maximum = y;
                firstTime = false;
            } else if (y < minimum)  {
                minimum = y;
            } else if (y > maximum) {
                maximum = y;
            }
        }
    }

    public void applyFilter(EntryFilter<E> filter)  {
        filteredEntries = filter.filterEntries(originalEntries);
        filtered = true;
    }

    /**
     * Until applyFilter has run, the unfiltered list is returned.
     */
    public ArrayList<E> getFilteredEntries()  {
       if (filtered) {
           return filteredEntries;
       }
        return originalEntries;
    }
}
