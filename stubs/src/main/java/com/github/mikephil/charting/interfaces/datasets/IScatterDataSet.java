// Stand-in for MPAndroidChart's IScatterDataSet (com.github.mikephil.charting.interfaces.datasets),
// part of the modified chart fork that no registry serves. setScatterShapeSize on the interface is
// the fork's.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;

public interface IScatterDataSet extends IBarLineScatterCandleBubbleDataSet<Entry> {

    void setScatterShapeSize(float size);

    float getScatterShapeSize();

    ScatterChart.ScatterShape getScatterShape();
}
