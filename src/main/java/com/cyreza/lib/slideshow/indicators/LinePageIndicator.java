/*
 * Draws one horizontal line per page: the current page's line in the selected paint, the rest in
 * grey. The pages are counted from the pager's adapter unless setFixedSize gives a count; with a
 * fixed count the lines stretch to fill the view's width. Unlike the dot indicator, the highlight
 * changes only when a page is selected, not while scrolling. setViewPager registers this view with
 * the pager and removes it from any earlier one.
 */
package com.cyreza.lib.slideshow.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of line segments, one per page; the segment of the current page has the selected colour.
 * It listens to the pager itself and passes the page events on to its own listener.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * lineWidth is 12dp, gap 4dp and strokeWidth 3dp, each scaled by density once at construction.
     */
    private final float lineWidth;
    private final float gap;
    private final float strokeWidth;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * When true, the row is centred in the padded width; otherwise it starts at the left padding.
     */
    private boolean centered;
    // 0: one segment per adapter page, each lineWidth wide. Otherwise this many segments share the
    // whole width.
    private int fixedSize;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gap = 4 * density;
        strokeWidth = 3 * density;
        selectedPaint.setStrokeWidth(strokeWidth);
        selectedPaint.setColor(0xFF32B5E5);
        unselectedPaint.setStrokeWidth(strokeWidth);
        unselectedPaint.setColor(0xFFBBBBBB);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setFixedSize(int stepCount) {
        // Also changes how onMeasure picks the width, so layout is requested too.
        this.fixedSize = stepCount;
        requestLayout();
        invalidate();
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    private int getCount() {
        // A positive fixed size wins even when no pager is attached.
        if (fixedSize > 0) return fixedSize;
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (fixedSize > 0) {
            // In fixed mode the view takes the width it is offered, because its segments divide
            // that width among themselves.
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            int count = getCount();
            // Example: density 1, 5 pages, no padding: 5*12 + 4*4 + 1 = 77 pixels.
            width = (int) (getPaddingLeft() + getPaddingRight() + count * lineWidth + Math.max(0, count - 1) * gap + 1);
        }
        // Tall enough for one stroke plus the vertical padding.
        int height = (int) (getPaddingTop() + getPaddingBottom() + strokeWidth + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example in fixed mode: 100 px available, 4 segments, gap 4: (100 - 3*4) / 4 = 22 px
        // each, so the row fills the width exactly.
        float segment = fixedSize > 0 ? (available - (count - 1) * gap) / count : lineWidth;
        float rowWidth = count * segment + (count - 1) * gap;
        // In fixed mode the row already spans the available width, so centring moves only a row of
        // default-width lines.
        float left = getPaddingLeft() + (centered ? (available - rowWidth) / 2 : 0);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * (segment + gap);
            // When currentPage is not below count, for example a fixed size smaller than the
            // pager's page count, no segment is highlighted.
            canvas.drawLine(x, y, x + segment, y, i == currentPage ? selectedPaint : unselectedPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets are only forwarded; the highlight moves on selection.
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight jumps to the new page here; nothing animates between segments.
        currentPage = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
