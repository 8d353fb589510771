/*
 * Draws the horizontal scroll bar as one filled rectangle. Its length and position follow the view
 * port's zoom and horizontal translation. The X position comes from how far the chart is scrolled.
 * The Y band comes from the dependency edge and the bar position. Thickness and offset come from
 * the ScrollBar settings.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.HorizontalScrollBar;
import com.github.mikephil.charting.components.ScrollBar;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Description: Render for the horizontal scroll bar
 */
public class HorizontalScrollBarRender extends ScrollBarRenderer<HorizontalScrollBar> {


    public HorizontalScrollBarRender(ViewPortHandler viewPortHandler, HorizontalScrollBar scrollBar) {
        super(viewPortHandler, scrollBar);
        // The color is read once here, so later changes to the bar's color do not reach this
        // paint.
        if (mViewPortHandler != null) {
            scrollBarPaint.setColor(scrollBar.getScrollBarColor());
        }
    }

    @Override
    public void renderScrollBar(Canvas canvas) {

        // A disabled bar draws nothing.
        if(!scrollBar.isEnabled())
            return;

        float offset = scrollBar.getXOffset();

        HorizontalScrollBar.BarDependency dependency = ((HorizontalScrollBar)scrollBar).getDependency();
        ScrollBar.BarPosition position = scrollBar.getBarPosition();

        // Gives the fraction of the hidden extra width scrolled past. For example, contentWidth
        // 1000 and scaleX 2 leave 1000 extra, so transX -250 gives 0.25. At scaleX 1 the divisor
        // is 0: 0/0 is NaN and becomes 0, while a non-zero transX gives Infinity and is clamped to
        // 1.
        float percentageMarginSpace  = Math.abs(mViewPortHandler.getTransX()) / (mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX() - mViewPortHandler.contentWidth());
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
            // The bar length shrinks with zoom but never goes below the minimum. The middleWidth
            // terms cancel, so start is the fraction times (canvas width minus bar length). For
            // example, canvas 1080, scaleX 2 and fraction 0.25 give length 540, start 135 and stop
            // 675.
            float rectWidth = (canvas.getWidth() / mViewPortHandler.getScaleX());
            if(rectWidth < scrollBar.getMinBarLength())
                rectWidth = scrollBar.getMinBarLength();
            float middleWidth = rectWidth/2;
            startRectX = percentageMarginSpace * (canvas.getWidth() - middleWidth - middleWidth) + middleWidth - middleWidth;
            stopRectX = startRectX + rectWidth;
        }
        else {

            // Same scheme, but the track starts at offsetLeft. Start is the fraction times
            // (contentWidth + offsetLeft − length), plus offsetLeft. Stop subtracts offsetLeft
            // back from start + length.
            float rectWidth = (mViewPortHandler.contentRight() - mViewPortHandler.offsetLeft())/ mViewPortHandler.getScaleX();
            if(rectWidth < scrollBar.getMinBarLength())
                rectWidth = scrollBar.getMinBarLength();
            float middleWidth = rectWidth/2;
            startRectX = percentageMarginSpace * (mViewPortHandler.contentWidth() + mViewPortHandler.offsetLeft() - middleWidth - middleWidth) + middleWidth - middleWidth + mViewPortHandler.offsetLeft();
            stopRectX = startRectX + rectWidth - mViewPortHandler.offsetLeft();
        }

        // Picks the vertical band. INSIDE_CHART sits within the content edge, OUTSIDE_LABELS at
        // the canvas edge, and the remaining case outside the content edge.
        if (dependency == HorizontalScrollBar.BarDependency.BOTTOM) {
            if(position == ScrollBar.BarPosition.INSIDE_CHART) {
                startRectY = mViewPortHandler.contentBottom() - (scrollBar.getBarWidth() + offset);
                stopRectY = mViewPortHandler.contentBottom() - offset;
            }
            else if(position == ScrollBar.BarPosition.OUTSIDE_LABELS){
                startRectY = canvas.getHeight() - (scrollBar.getBarWidth() + offset);
                stopRectY = canvas.getHeight() - offset;
            }
            else {
                startRectY = mViewPortHandler.contentBottom() + offset;
                stopRectY = mViewPortHandler.contentBottom() + (scrollBar.getBarWidth() + offset);
            }

        }
        else {
            // TOP mirrors BOTTOM. The offset pushes the bar downward from the top edge instead of
            // upward from the bottom.
            if(position == ScrollBar.BarPosition.INSIDE_CHART) {
                startRectY = mViewPortHandler.contentTop() + offset;
                stopRectY = mViewPortHandler.contentTop() + (scrollBar.getBarWidth() + offset);
            }
            else {
                if(position == ScrollBar.BarPosition.OUTSIDE_LABELS){
                    startRectY = offset;
                    stopRectY = scrollBar.getBarWidth() + offset;
                }
                else{
                    startRectY = mViewPortHandler.contentTop() - (scrollBar.getBarWidth() + offset);
                    stopRectY = mViewPortHandler.contentTop() - offset;
                }
            }
        }

        canvas.drawRect(startRectX,startRectY,stopRectX,stopRectY,scrollBarPaint);
    }
}
