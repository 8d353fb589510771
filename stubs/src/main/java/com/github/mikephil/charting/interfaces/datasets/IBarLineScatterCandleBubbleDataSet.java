// Stand-in for MPAndroidChart's IBarLineScatterCandleBubbleDataSet
// (com.github.mikephil.charting.interfaces.datasets), part of the modified chart fork that no
// registry serves: a data set drawn on x/y axes.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IBarLineScatterCandleBubbleDataSet<T extends Entry> extends IDataSet<T> {

    int getHighLightColor();

    T getEntryForXValue(float xValue, float closestToY);
}
