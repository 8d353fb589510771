// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), part of the
// modified chart fork that no registry serves: a vertical axis on the left or right side.
// enableOnlyMinMaxValues / disableOnlyMinMaxValues are the fork's: labels at two given values only.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private boolean mOnlyMinMax = false;
    private float mOnlyMin;
    private float mOnlyMax;

    public YAxis(AxisDependency position) {
        this.mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /**
     * Labels and grid lines only at these two values.
     */
    public void enableOnlyMinMaxValues(float min, float max) {
        mOnlyMinMax = true;
        mOnlyMin = min;
        mOnlyMax = max;
    }

    public void disableOnlyMinMaxValues() {
        mOnlyMinMax = false;
    }

    @Override
    public List<Float> getLabelValues() {
        if (!mOnlyMinMax)
            return super.getLabelValues();
        List<Float> values = new ArrayList<>();
        values.add(mOnlyMin);
        values.add(mOnlyMax);
        return values;
    }
}
