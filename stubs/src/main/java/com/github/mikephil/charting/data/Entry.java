// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data), part of the modified
// chart fork that no registry serves: one x/y point with an optional data object (the app's Date).
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    /**
     * Copy constructor of the fork: same x, y and data object.
     */
    public Entry(Entry other) {
        this(other.x, other.y, other.data);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Entry copy() {
        return new Entry(this);
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
