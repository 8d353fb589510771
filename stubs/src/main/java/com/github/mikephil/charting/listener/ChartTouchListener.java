// Stand-in for MPAndroidChart's ChartTouchListener (com.github.mikephil.charting.listener), part of
// the modified chart fork that no registry serves. The app uses only its gesture enum; the
// stand-in's charts handle touches themselves (BarLineChartBase.onTouchEvent).
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
