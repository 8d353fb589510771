package com.github.mikephil.charting.listener;

/**
 * Description: Interface for listener chart fitToView events on the screen
 */
public interface OnScaleChangeListener {

    /**
     * Called when a scale changed is done.
     */
    void onChartScaleChange(float scaleX, float scaleY, float transX, float transY);
}
