// Stand-in for MPAndroidChart's MPPointD (com.github.mikephil.charting.utils), part of the modified
// chart fork that no registry serves: a point in values or pixels, read by the app as x and y.
package com.github.mikephil.charting.utils;

public class MPPointD {

    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "MPPointD, x: " + x + ", y: " + y;
    }
}
