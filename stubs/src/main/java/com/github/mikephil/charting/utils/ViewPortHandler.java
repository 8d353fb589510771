// Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting.utils), part of the
// modified chart fork that no registry serves: the chart's content area and its zoom and pan.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Pixels of a value follow contentLeft + transX + u * contentWidth * scaleX across and
 * contentBottom + transY - v * contentHeight * scaleY down, u and v being the value's share of the
 * axis range. So transX runs from -(contentWidth * (scaleX - 1)) to 0 and transY from 0 to
 * contentHeight * (scaleY - 1); both are 0 when fully zoomed out.
 */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mChartWidth = 0f;
    private float mChartHeight = 0f;

    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mTransX = 0f;
    private float mTransY = 0f;
    private float mMinScaleX = 1f;
    private float mMinScaleY = 1f;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
        limitTransAndScale();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    public float getMinScaleX() {
        return mMinScaleX;
    }

    public float getMinScaleY() {
        return mMinScaleY;
    }

    public boolean isFullyZoomedOut() {
        return mScaleX <= mMinScaleX && mScaleY <= mMinScaleY;
    }

    /**
     * Multiplies the scales by the given factors, keeping the value under the pivot in place.
     */
    public void zoom(float factorX, float factorY, float pivotX, float pivotY) {
        float width = contentWidth();
        float height = contentHeight();
        float newScaleX = Math.max(mMinScaleX, mScaleX * factorX);
        float newScaleY = Math.max(mMinScaleY, mScaleY * factorY);

        if (width > 0) {
            float u = (pivotX - mContentRect.left - mTransX) / (width * mScaleX);
            mTransX = pivotX - mContentRect.left - u * width * newScaleX;
        }
        if (height > 0) {
            float v = (mContentRect.bottom + mTransY - pivotY) / (height * mScaleY);
            mTransY = pivotY - mContentRect.bottom + v * height * newScaleY;
        }
        mScaleX = newScaleX;
        mScaleY = newScaleY;
        limitTransAndScale();
    }

    public void translate(float dX, float dY) {
        mTransX += dX;
        mTransY += dY;
        limitTransAndScale();
    }

    public void fitScreen() {
        mScaleX = mMinScaleX;
        mScaleY = mMinScaleY;
        mTransX = 0f;
        mTransY = 0f;
    }

    private void limitTransAndScale() {
        float maxTransX = contentWidth() * (mScaleX - 1f);
        float maxTransY = contentHeight() * (mScaleY - 1f);
        mTransX = Math.min(0f, Math.max(-maxTransX, mTransX));
        mTransY = Math.max(0f, Math.min(maxTransY, mTransY));
    }
}
