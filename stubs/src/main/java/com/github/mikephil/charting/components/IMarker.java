// Stand-in for MPAndroidChart's IMarker (com.github.mikephil.charting.components), part of the
// modified chart fork that no registry serves: what a chart shows at a highlighted value.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {

    /**
     * Called with the highlighted entry before each draw.
     */
    void refreshContent(Entry e, Highlight highlight);

    /**
     * Draws the marker for the value at pixel (posX, posY).
     */
    void draw(Canvas canvas, float posX, float posY);
}
