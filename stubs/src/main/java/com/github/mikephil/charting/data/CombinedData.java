// Stand-in for MPAndroidChart's CombinedData (com.github.mikephil.charting.data), part of the
// modified chart fork that no registry serves: line and scatter data shown on one chart. Its data
// sets are the line sets followed by the scatter sets; indexes and lookups run over that list.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

public class CombinedData extends ChartData<IBarLineScatterCandleBubbleDataSet<? extends Entry>> {

    private LineData mLineData;
    private ScatterData mScatterData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        rebuild();
    }

    public void setData(ScatterData data) {
        mScatterData = data;
        rebuild();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public ScatterData getScatterData() {
        return mScatterData;
    }

    private void rebuild() {
        mDataSets.clear();
        if (mLineData != null)
            mDataSets.addAll(mLineData.getDataSets());
        if (mScatterData != null)
            mDataSets.addAll(mScatterData.getDataSets());
    }
}
