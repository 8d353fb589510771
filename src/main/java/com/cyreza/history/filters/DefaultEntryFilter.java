package com.cyreza.history.filters;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/***
 *   DefaultEntryFilter
 *     - This class can be used to filter outlying points for a dataEntry
 *
 *   - The filter creates an aggregate data point based on the latest X points (5)
 *   - Then the points are included if they are below 150% or above 50% of the aggregate data point */

public  class DefaultEntryFilter extends EntryFilter<Entry>  {
    /**
     * The first entry is always kept, and every kept entry is the same object as in the input. An
     * empty input gives an empty list.
     */
    @Override
    public ArrayList<Entry> filterEntries(ArrayList<Entry> originalEntries) {

        ArrayList<Entry> filteredEntries = new ArrayList<>();
        boolean firstTime = true;
        for(int i = 0; i < originalEntries.size(); i++) {
            Entry entry = originalEntries.get(i);
            if (!firstTime) {
                float historicAverage = 0;
                int count = 0;
                //-- calculate the historicaverage based on the current and previous entries
                for (int j = 0; j < 5; j++) {
                    int index = i - j;
                    if(index < 0)
                        break;
                    historicAverage += originalEntries.get(index).getX();
                    count += 1;
                }
                // count is at least 1 because j=0 always reaches index i, so this never divides by
                // zero.
                historicAverage = Math.abs(historicAverage / count);

                double aberration = Math.abs(entry.getX());
                if (aberration < 1.5 * historicAverage || aberration > 0.50 * historicAverage ) {
                    filteredEntries.add(entry);
                }
            } else  {
                filteredEntries.add(entry);
                firstTime = false;
            }
        }
        return filteredEntries;
    }
}
