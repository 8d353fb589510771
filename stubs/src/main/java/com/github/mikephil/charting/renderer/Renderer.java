// Stand-in for MPAndroidChart's Renderer (com.github.mikephil.charting.renderer), part of the
// modified chart fork that no registry serves: the base of the app's scroll bar renderers.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Renderer {

    protected ViewPortHandler mViewPortHandler;

    public Renderer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }
}
