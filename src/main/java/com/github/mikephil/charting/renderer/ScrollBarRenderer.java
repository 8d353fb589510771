/*
 * Base for scroll bar renderers. It holds the bar settings and an anti-aliased paint, and leaves
 * the drawing to subclasses.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.ScrollBar;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Description: Base renderer for the scroll bars
 */
public abstract class ScrollBarRenderer<S extends ScrollBar> extends Renderer {

    protected S scrollBar;

    protected Paint scrollBarPaint;


    public ScrollBarRenderer(ViewPortHandler viewPortHandler, S scrollBar) {
        super(viewPortHandler);
        this.scrollBar = scrollBar;

        // The paint is only created when a view port handler is given. Subclasses guard their
        // setColor call with the same check.
        if (mViewPortHandler != null) {
            scrollBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * Renders the scroll bar.
     */
    public abstract void renderScrollBar(Canvas canvas);
}
