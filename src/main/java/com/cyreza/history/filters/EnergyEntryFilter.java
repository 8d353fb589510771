package com.cyreza.history.filters;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/***
 *   EnergyEntryFilter
 *     - Cleans the points of an energy (power) history before they are plotted
 *
 *   - A reading below zero or not a number is a meter glitch, since the flow is
 *     measured in one direction per property, and is dropped
 *   - Every kept entry is the same object as in the input, in the same order */

public class EnergyEntryFilter extends EntryFilter<Entry> {
    @Override
    public ArrayList<Entry> filterEntries(ArrayList<Entry> originalEntries) {

        ArrayList<Entry> filteredEntries = new ArrayList<>();
        for (Entry entry : originalEntries) {
            float y = entry.getY();
            if (!Float.isNaN(y) && !Float.isInfinite(y) && y >= 0) {
                filteredEntries.add(entry);
            }
        }
        return filteredEntries;
    }
}
