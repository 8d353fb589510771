/*
 * Horizontal scroll bar settings, adding only which edge (top or bottom) the bar is drawn along.
 */
package com.github.mikephil.charting.components;

/**
 * Description: Class to handle the horizontal scroll bar
 */
public class HorizontalScrollBar extends ScrollBar {

    /**
     * BOTTOM is the default. Any other value makes the renderer use its top-edge placements.
     */
    private BarDependency dependency = BarDependency.BOTTOM;

    public BarDependency getDependency(){
        return dependency;
    }

    public void setDependency(BarDependency dependency) {
        this.dependency = dependency;
    }

    public enum BarDependency {TOP, BOTTOM};

}
