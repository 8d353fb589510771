// Stand-in for MPAndroidChart's CombinedChart (com.github.mikephil.charting.charts), part of the
// modified chart fork that no registry serves: line and scatter data on one chart, drawn in a set
// order. This stand-in has no bar, bubble or candle data; those places in the order draw nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private DrawOrder[] mDrawOrder = new DrawOrder[]{
            DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER
    };
    private boolean mDrawBarShadow = false;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    public ScatterData getScatterData() {
        return mData == null ? null : mData.getScatterData();
    }

    /**
     * Later kinds are drawn over earlier ones.
     */
    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0)
            mDrawOrder = order;
    }

    /**
     * Kept for bar data, which this stand-in does not draw.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    protected List<IBarLineScatterCandleBubbleDataSet<? extends Entry>> getDataSetsToDraw() {
        List<IBarLineScatterCandleBubbleDataSet<? extends Entry>> sets = new ArrayList<>();
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.LINE && mData.getLineData() != null)
                sets.addAll(mData.getLineData().getDataSets());
            else if (order == DrawOrder.SCATTER && mData.getScatterData() != null)
                sets.addAll(mData.getScatterData().getDataSets());
        }
        return sets;
    }
}
