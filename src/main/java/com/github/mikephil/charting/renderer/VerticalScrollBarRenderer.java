/*
 * Draws the vertical scroll bar as one filled rectangle. Its length and position follow the view
 * port's vertical zoom and translation. The Y extent comes from the scroll fraction. The X band
 * comes from the left or right dependency and the bar position. The rectangle is drawn through an
 * overridable hook.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.ScrollBar;
import com.github.mikephil.charting.components.VerticalScrollBar;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Description: Render for the vertical scroll bar
 */
public class VerticalScrollBarRenderer extends ScrollBarRenderer<VerticalScrollBar> {

    public VerticalScrollBarRenderer(ViewPortHandler viewPortHandler, VerticalScrollBar scrollBar) {
        super(viewPortHandler, scrollBar);
        if (mViewPortHandler != null) {
            // The color is read once at construction, as in the horizontal renderer.
            scrollBarPaint.setColor(scrollBar.getScrollBarColor());
        }
    }

    @Override
    public void renderScrollBar(Canvas canvas) {

        if(!scrollBar.isEnabled())
            return;

        // Uses the Y offset, because this bar's offset runs sideways from the left or right edge.
        float offset = scrollBar.getYOffset();

        VerticalScrollBar.BarDependency dependency = ((VerticalScrollBar)scrollBar).getScrollBarDependency();
        ScrollBar.BarPosition position = scrollBar.getBarPosition();

        // Fraction of the hidden extra height scrolled past: |transY| over (contentHeight × scaleY
        // − contentHeight).
        float percentageMarginSpace  = Math.abs(mViewPortHandler.getTransY()) / (mViewPortHandler.contentHeight() * mViewPortHandler.getScaleY() - mViewPortHandler.contentHeight());
        // Inverted, so transY 0 gives 1 and puts the bar at the bottom end of its track. A NaN
        // from a zero divisor ends as 0, at the top end.
        percentageMarginSpace = 1 - percentageMarginSpace;
        if (Float.isNaN(percentageMarginSpace )){
            percentageMarginSpace  = 0;
        } else if (percentageMarginSpace  > 1) {
            percentageMarginSpace  = 1;
        }
        float startRectX = 0;
        float stopRectX = 0;
        float startRectY = 0;
        float stopRectY = 0;


        if(position == ScrollBar.BarPosition.OUTSIDE_LABELS){
            // Length is canvas height divided by scaleY, with the minimum as a floor. For example,
            // height 800, scaleY 4 and fraction 0.75 give length 200, start 0.75 × 600 = 450 and
            // stop 650.
            float rectHeight = (canvas.getHeight() / mViewPortHandler.getScaleY());
            if(rectHeight < scrollBar.getMinBarLength())
                rectHeight = scrollBar.getMinBarLength();
            float middleHeight = rectHeight/2;
            startRectY = percentageMarginSpace * (canvas.getHeight() - middleHeight - middleHeight) + middleHeight - middleHeight;
            stopRectY = startRectY + rectHeight;
        }
        else {

            // The track begins at offsetTop. Start is the fraction times (contentHeight +
            // offsetTop − length), plus offsetTop. Stop removes offsetTop from start + length.
            float rectHeight = (mViewPortHandler.contentBottom() + mViewPortHandler.offsetTop())/ mViewPortHandler.getScaleY();
            if(rectHeight < scrollBar.getMinBarLength())
                rectHeight = scrollBar.getMinBarLength();
            float middleHeight = rectHeight/2;
            startRectY = percentageMarginSpace * (mViewPortHandler.contentHeight() + mViewPortHandler.offsetTop() - middleHeight - middleHeight) + middleHeight - middleHeight + mViewPortHandler.offsetTop();
            stopRectY = startRectY + rectHeight - mViewPortHandler.offsetTop();
        }

        // RIGHT places the bar inside the content's right edge (INSIDE_CHART), at the canvas's
        // right edge (OUTSIDE_LABELS) or just past the content's right edge (OUTSIDE_CHART).
        if (dependency == VerticalScrollBar.BarDependency.RIGHT) {
            if(position == ScrollBar.BarPosition.INSIDE_CHART) {
                startRectX = mViewPortHandler.contentRight() - (scrollBar.getBarWidth() + offset);
                stopRectX = mViewPortHandler.contentRight() - offset;
            }
            else if(position == ScrollBar.BarPosition.OUTSIDE_LABELS){
                startRectX = canvas.getWidth() - (scrollBar.getBarWidth() + offset);
                stopRectX = canvas.getWidth() - offset;
            }
            else {
                startRectX = mViewPortHandler.contentRight() + offset;
                stopRectX = mViewPortHandler.contentRight() + (scrollBar.getBarWidth() + offset);
            }

        }
        else {
            // LEFT mirrors RIGHT: inside the content's left edge, at the canvas's left edge, or
            // just before the content's left edge.
            if(position == ScrollBar.BarPosition.INSIDE_CHART) {
                startRectX = mViewPortHandler.contentLeft() + offset;
                stopRectX = mViewPortHandler.contentLeft() + (scrollBar.getBarWidth() + offset);
            }
            else {
                if(position == ScrollBar.BarPosition.OUTSIDE_LABELS){
                    startRectX = offset;
                    stopRectX = scrollBar.getBarWidth() + offset;
                }
                else{
                    startRectX = mViewPortHandler.contentLeft() - (scrollBar.getBarWidth() + offset);
                    stopRectX = mViewPortHandler.contentLeft() - offset;
                }
            }
        }
        drawScrollBar(canvas, startRectX, startRectY, stopRectX, stopRectY);
    }

    /**
     * Subclasses can override this hook to change the bar's shape or style without redoing the
     * geometry.
     */
    protected void drawScrollBar(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawRect(left, top, right, bottom, scrollBarPaint);
    }
}
