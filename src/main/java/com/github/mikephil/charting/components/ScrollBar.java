/*
 * Shared settings for chart scroll bars: color, thickness, minimum length, and where the bar sits
 * relative to the chart and labels.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

/**
 * Description: Class to handle the scroll bar
 */
public abstract class ScrollBar extends ComponentBase {

    private int mScrollBarColor = Color.GRAY;
    private float barWidth;
    /**
     * Default placement is at the canvas edge, beyond the axis labels.
     */
    private BarPosition mPosition = BarPosition.OUTSIDE_LABELS;
    protected float minBarLength;

    /**
     * Offsets start at zero. Thickness is 3dp and minimum length 50dp, both converted to pixels
     * here, so callers set lengths in pixels.
     */
    ScrollBar() {
        super();
        mXOffset = Utils.convertDpToPixel(0f);
        mYOffset = Utils.convertDpToPixel(0f);
        barWidth = Utils.convertDpToPixel(3f);
        minBarLength = Utils.convertDpToPixel(50f);
    }

    public void setScrollBarColor(int color) {
        mScrollBarColor = color;
    }

    public int getScrollBarColor() {
        return mScrollBarColor;
    }

    public float getMinBarLength() {
        return minBarLength;
    }

    public void setMinBarLength(float minBarLength) {
        this.minBarLength = minBarLength;
    }

    public BarPosition getBarPosition(){
        return mPosition;
    }

    public void setBarPosition(BarPosition position) {
        this.mPosition = position;
    }

    public float getBarWidth(){
        return barWidth;
    }

    public enum BarPosition {OUTSIDE_CHART, INSIDE_CHART, OUTSIDE_LABELS};

}
