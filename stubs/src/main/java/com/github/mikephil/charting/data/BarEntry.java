// Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting.data), part of the modified
// chart fork that no registry serves: an Entry the history list builds its rows from.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
