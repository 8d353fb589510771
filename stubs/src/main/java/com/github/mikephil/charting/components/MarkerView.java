// Stand-in for MPAndroidChart's MarkerView (com.github.mikephil.charting.components), part of the
// modified chart fork that no registry serves: a marker made of an inflated layout.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.lang.ref.WeakReference;

public class MarkerView extends RelativeLayout implements IMarker {

    private WeakReference<Chart> mChartView;

    /**
     * Inflates the layout into this view.
     */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(Chart chart) {
        mChartView = new WeakReference<>(chart);
    }

    public Chart getChartView() {
        return mChartView == null ? null : mChartView.get();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
    }

    /**
     * Measures and lays the view out at its wanted size, then draws it centred above the point,
     * moved back inside the chart when a chart view is set and it would stick out.
     */
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

        float x = posX - getWidth() / 2f;
        float y = posY - getHeight();
        Chart chart = getChartView();
        float maxX = chart != null ? chart.getWidth() : canvas.getWidth();
        float maxY = chart != null ? chart.getHeight() : canvas.getHeight();
        x = Math.max(0f, Math.min(x, maxX - getWidth()));
        y = Math.max(0f, Math.min(y, maxY - getHeight()));

        int saveId = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
