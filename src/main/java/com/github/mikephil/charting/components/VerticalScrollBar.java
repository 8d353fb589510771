/*
 * Vertical scroll bar settings, adding only which side (left or right) the bar is drawn on.
 */
package com.github.mikephil.charting.components;

/**
 * Description: Class to handle the vertical scroll bar
 */
public class VerticalScrollBar extends ScrollBar {

    /**
     * RIGHT is the default. Any other value makes the renderer use its left-side placements.
     */
    private BarDependency dependency = BarDependency.RIGHT;

    public BarDependency getScrollBarDependency(){
        return dependency;
    }

    public void setDependency(BarDependency dependency) {
        this.dependency = dependency;
    }

    public enum BarDependency {LEFT, RIGHT};
}
