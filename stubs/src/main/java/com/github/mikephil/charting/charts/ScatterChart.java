// Stand-in for MPAndroidChart's ScatterChart (com.github.mikephil.charting.charts), part of the
// modified chart fork that no registry serves: a chart of scatter data. The app uses only its shape
// enum, for scatter sets on a CombinedChart; dots are drawn as circles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ScatterData;

public class ScatterChart extends BarLineChartBase<ScatterData> {

    public enum ScatterShape {
        CIRCLE
    }

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
