/*
 * Draws one outlined dot per adapter page, plus a filled dot on top whose place follows the
 * pager's scroll offset. setViewPager must run before setCurrentItem, because setCurrentItem calls
 * the pager directly. setViewPager also moves this view's listener from any earlier pager to the
 * new one. The page count is read from the pager's adapter on every measure and draw, and is zero
 * when there is no pager or no adapter.
 */
package com.cyreza.lib.slideshow.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager; the dot of the current page is filled. It listens to the pager
 * itself and passes the page events on to its own listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pageStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * radius is 4dp and gap is 8dp, converted to pixels with the screen density at construction.
     */
    private final float radius;
    private final float gap;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * Fraction of the swipe toward the next page, from 0 to 1, added to currentPage to slide the
     * filled dot between outlines.
     */
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 8 * density;
        pageFill.setStyle(Paint.Style.FILL);
        pageFill.setColor(0xFFFFFFFF);
        pageStroke.setStyle(Paint.Style.STROKE);
        pageStroke.setStrokeWidth(density);
        pageStroke.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // The width depends on the new pager's page count, so layout is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getCount() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: density 2, 3 pages, no padding: radius 8 and gap 16, so width = 3*16 + 2*16 + 1
        // = 81. resolveSize then fits this to the parent's spec.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        float step = 2 * radius + gap;
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        // The row is centred in the view.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        // Vertical centre of the padded area; every dot shares it.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Outlines are drawn first, so the filled dot covers the outline of the page it sits
            // on.
            canvas.drawCircle(left + i * step, cy, radius, pageStroke);
        }
        // The filled dot follows the swipe.
        canvas.drawCircle(left + (currentPage + pageOffset) * step, cy, radius, pageFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Swiping from page 1 halfway to page 2 gives position 1 and offset 0.5, which puts the
        // filled dot at left + 1.5 * step, midway between the second and third outlines.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // The offset is reset so the filled dot sits exactly on the selected page.
        pageOffset = 0;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only forwarded; the scroll state does not change the drawing.
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
