/*
 * Base for objects that tie a chart to a stored time range of history data. It holds the chart,
 * the start and end times, and first/last x-entry bounds, and gives empty gesture callbacks so
 * subclasses override only those they need. The constructor stores the chart and then calls the
 * abstract init(), so init runs before any subclass constructor body and before subclass fields
 * are assigned. Subclasses build the request URL for a time range and take fetched entries through
 * setData, while setDataEntries is an optional hook for several series at once.
 */
package com.cyreza.history.handlers;

import android.view.MotionEvent;

import com.cyreza.lib.LOG;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;

public abstract class HistoryDataHandler<C extends Chart, T extends DataSet, E extends Entry> implements OnChartGestureListener {
    protected C chart;
    T dataSet;

    static final int ANIMATION_TIME          = 1000;

    static final Easing.EasingFunction EASING_OPTION = Easing.EaseInOutQuad;
    static final int MIN_ENTRY_COUNT = 20;

    /**
     * ARGB colour used for axis and limit-line text by the scroll-chart handler.
     */
    static final int TEXT_87   = 0xFF7F7F7F;

    /**
     * Start and end default to the extreme long values until set; the x-axis range is endTime
     * minus startTime, so both must be set before the axes are configured.
     */
    long startTime = Long.MIN_VALUE;
    long endTime = Long.MAX_VALUE;
    private long firstXentry = Long.MIN_VALUE;
    private long lastXentry  = Long.MAX_VALUE;

    public String tag = "";


    /**
     * Calls init() before any subclass constructor body runs, so init can rely only on chart.
     */
    HistoryDataHandler(C chart) {
        this.chart = chart;
        init();
    }

    public abstract void init();

    public void setChart(C chart) {
        this.chart = chart;
    }

    public C getChart() {
        return this.chart;
    }

    public abstract String getUrl(String start, String end);

    public abstract void setData(ArrayList<E> values);

    /**
     * Empty unless overridden, so values passed to a handler that does not override it are
     * dropped.
     */
    public void setDataEntries(ArrayList<ArrayList<E>> values) {}

    public void setStartTime(long startTime) {
        LOG.HISTORY("setStartTime " + startTime);
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFirstXentry(long firstXentry) {
        this.firstXentry = firstXentry;
    }

    public void setLastXentry(long lastXentry) {
        this.lastXentry = lastXentry;
    }

    /**
     * The gesture callbacks from here down do nothing; subclasses override the ones they handle.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }
}
