// Stand-in for MPAndroidChart's Transformer (com.github.mikephil.charting.utils), part of the
// modified chart fork that no registry serves: maps values of one y axis to pixels and back.
package com.github.mikephil.charting.utils;

public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mXMin = 0f;
    private float mXRange = 1f;
    private float mYMin = 0f;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    /**
     * Sets the value ranges shown across the content area at scale 1. Empty ranges count as 1.
     */
    public void prepare(float xMin, float xMax, float yMin, float yMax) {
        mXMin = xMin;
        mXRange = (xMax - xMin) == 0f ? 1f : xMax - xMin;
        mYMin = yMin;
        mYRange = (yMax - yMin) == 0f ? 1f : yMax - yMin;
    }

    public float pixelX(float x) {
        ViewPortHandler v = mViewPortHandler;
        return v.contentLeft() + v.getTransX() + (x - mXMin) / mXRange * v.contentWidth() * v.getScaleX();
    }

    public float pixelY(float y) {
        ViewPortHandler v = mViewPortHandler;
        return v.contentBottom() + v.getTransY() - (y - mYMin) / mYRange * v.contentHeight() * v.getScaleY();
    }

    public MPPointD getPixelForValues(float x, float y) {
        return new MPPointD(pixelX(x), pixelY(y));
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        ViewPortHandler v = mViewPortHandler;
        double width = v.contentWidth() * v.getScaleX();
        double height = v.contentHeight() * v.getScaleY();
        double valueX = mXMin + (width == 0 ? 0 : (x - v.contentLeft() - v.getTransX()) / width * mXRange);
        double valueY = mYMin + (height == 0 ? 0 : (v.contentBottom() + v.getTransY() - y) / height * mYRange);
        return new MPPointD(valueX, valueY);
    }
}
