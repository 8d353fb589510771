package com.cyreza.history.filters;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/**
 *  Set Point mode has temperature / extra state values
 *  The extra state values are identified using a mask. The value is converted to int
 *  and bits 8 and 9 (mask 0x300) are kept as the current state.
 *  A state below 0x100 is reported as 0x100
**/
public class SetPointModeEntryFilter extends EntryFilter<Entry> {
    @Override
    public ArrayList<Entry> filterEntries(ArrayList<Entry> originalEntries) {

        ArrayList<Entry> filteredEntries = new ArrayList<>();

        for(int i = 0; i < originalEntries.size(); i++) {
            Entry entry = originalEntries.get(i);
            // The cast truncates toward zero. Entries are changed in place, so the input list sees
            // the new values too.
            int extraState =   (int) entry.getY();
            extraState = extraState & 0X300;
            // The result is always 0x100, 0x200 or 0x300. Example: 0x2A5 & 0x300 = 0x200, while
            // 0x0A5 masks to 0 and becomes 0x100.
            if (extraState < 0X100) {
                extraState = 0X100;
            }
            entry.setY(extraState);
            filteredEntries.add(entry);
        }
        return filteredEntries;
    }
}
