// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter), part of the
// modified chart fork that no registry serves: turns axis values into label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    /**
     * Without an override, the value itself: "12" for 12, "0.5" for 0.5.
     */
    public String getAxisLabel(float value, AxisBase axis) {
        if (value == (long) value)
            return String.valueOf((long) value);
        return String.valueOf(value);
    }
}
