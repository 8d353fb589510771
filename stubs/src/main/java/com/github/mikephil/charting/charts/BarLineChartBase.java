// Stand-in for MPAndroidChart's BarLineChartBase (com.github.mikephil.charting.charts), part of the
// modified chart fork that no registry serves: a chart with x and y axes that draws its line sets as
// lines and its scatter sets as dots, with limit lines, highlight and marker, zoom, pan and taps.
// stopFling, setScaleAllDoXEnabled, setOnChartScaleChangeListener and the scroll bars (the app's own
// classes, drawn by the app's own renderers) are the fork's.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.github.mikephil.charting.components.HorizontalScrollBar;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.VerticalScrollBar;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnScaleChangeListener;
import com.github.mikephil.charting.renderer.HorizontalScrollBarRender;
import com.github.mikephil.charting.renderer.VerticalScrollBarRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the axes, limit lines, visible data sets, highlights and scroll bars after prepare sizes
 * the axis ranges and the content area. It handles taps, drags, pinches and flings in onTouchEvent
 * itself, where MPAndroidChart routes them through a BarLineChartTouchListener.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> extends Chart<T> {

    private static final float DOUBLE_TAP_ZOOM = 1.4f;

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;

    private HorizontalScrollBar mHorizontalScrollBar;
    private VerticalScrollBar mVerticalScrollBar;
    private HorizontalScrollBarRender mHorizontalScrollBarRenderer;
    private VerticalScrollBarRenderer mVerticalScrollBarRenderer;

    private float mMinOffset;
    private float mMaxHighlightDistance;
    private boolean mScaleAllDoX = false;
    private OnScaleChangeListener mScaleChangeListener;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private MotionEvent mCurrentEvent;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;
    private float mLastTouchX;
    private float mLastTouchY;
    private boolean mDragging = false;
    private boolean mPointersChanged = false;
    private int mTouchSlop;
    private ValueAnimator mFlingAnimator;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public BarLineChartBase(Context context) {
        super(context);
        setup();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mXAxis = new XAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mMinOffset = Utils.convertDpToPixel(15f);
        mMaxHighlightDistance = Utils.convertDpToPixel(500f);

        // The bars stay off until the app switches them on.
        mHorizontalScrollBar = new HorizontalScrollBar();
        mHorizontalScrollBar.setEnabled(false);
        mVerticalScrollBar = new VerticalScrollBar();
        mVerticalScrollBar.setEnabled(false);
        mHorizontalScrollBarRenderer = new HorizontalScrollBarRender(mViewPortHandler, mHorizontalScrollBar);
        mVerticalScrollBarRenderer = new VerticalScrollBarRenderer(mViewPortHandler, mVerticalScrollBar);

        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(getContext(), new TapListener());
        mScaleDetector = new ScaleGestureDetector(getContext(), new PinchListener());
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public HorizontalScrollBar getHorizontalScrollBar() {
        return mHorizontalScrollBar;
    }

    public VerticalScrollBar getVerticalScrollBar() {
        return mVerticalScrollBar;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    /**
     * The least space in dp kept around the content.
     */
    public void setMinOffset(float minOffset) {
        mMinOffset = Utils.convertDpToPixel(minOffset);
    }

    /**
     * When enabled, pinch and double tap zoom the x axis only.
     */
    public void setScaleAllDoXEnabled(boolean enabled) {
        mScaleAllDoX = enabled;
    }

    /**
     * Told (scaleX, previous scaleX, scaleY, previous scaleY) after each zoom by touch.
     */
    public void setOnChartScaleChangeListener(OnScaleChangeListener listener) {
        mScaleChangeListener = listener;
    }

    /**
     * The viewport's zoom, not the view's own scale.
     */
    @Override
    public float getScaleX() {
        return mViewPortHandler == null ? 1f : mViewPortHandler.getScaleX();
    }

    @Override
    public float getScaleY() {
        return mViewPortHandler == null ? 1f : mViewPortHandler.getScaleY();
    }

    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis) {
        return getTransformer(axis).getValuesByTouchPoint(x, y);
    }

    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        return getTransformer(axis).getPixelForValues(x, y);
    }

    /**
     * Back to scale 1, nothing panned.
     */
    public void fitScreen() {
        mViewPortHandler.fitScreen();
        invalidate();
    }

    public void stopFling() {
        if (mFlingAnimator != null) {
            mFlingAnimator.cancel();
            mFlingAnimator = null;
        }
    }

    /**
     * Zooms by the factors around a pixel and tells the scale change listener.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float oldScaleX = mViewPortHandler.getScaleX();
        float oldScaleY = mViewPortHandler.getScaleY();
        mViewPortHandler.zoom(scaleX, scaleY, x, y);
        if (mScaleChangeListener != null && (oldScaleX != mViewPortHandler.getScaleX() || oldScaleY != mViewPortHandler.getScaleY()))
            mScaleChangeListener.onChartScaleChange(mViewPortHandler.getScaleX(), oldScaleX, mViewPortHandler.getScaleY(), oldScaleY);
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null)
            prepare();
    }

    /**
     * Axis ranges from the data and the custom limits, then the content area and the value to
     * pixel mapping of each side.
     */
    protected void prepare() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(sideMin(YAxis.AxisDependency.LEFT), sideMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(sideMin(YAxis.AxisDependency.RIGHT), sideMax(YAxis.AxisDependency.RIGHT));
        calculateOffsets();
        mLeftAxisTransformer.prepare(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(), mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
        mRightAxisTransformer.prepare(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(), mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum());
    }

    /**
     * A side without data sets follows the other side's data.
     */
    private float sideMin(YAxis.AxisDependency side) {
        float min = mData.getYMin(side);
        if (min == Float.MAX_VALUE)
            min = mData.getYMin();
        return min == Float.MAX_VALUE ? 0f : min;
    }

    private float sideMax(YAxis.AxisDependency side) {
        float max = mData.getYMax(side);
        if (max == -Float.MAX_VALUE)
            max = mData.getYMax();
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    private void calculateOffsets() {
        float left = mMinOffset + mExtraLeftOffset;
        float top = mMinOffset + mExtraTopOffset;
        float right = mMinOffset + mExtraRightOffset;
        float bottom = mMinOffset + mExtraBottomOffset;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled())
            left += widestLabel(mAxisLeft) + mAxisLeft.getXOffset();
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled())
            right += widestLabel(mAxisRight) + mAxisRight.getXOffset();
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float height = mXAxis.getTextSize() + mXAxis.getYOffset();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM)
                bottom += height;
            else
                top += height;
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private float widestLabel(YAxis axis) {
        setTextStyle(axis.getTextSize(), axis.getTextColor(), axis.getTypeface());
        float widest = 0f;
        for (float value : axis.getLabelValues())
            widest = Math.max(widest, mTextPaint.measureText(axis.getValueFormatter().getAxisLabel(value, axis)));
        return widest;
    }

    private void setTextStyle(float size, int color, android.graphics.Typeface typeface) {
        mTextPaint.setTextSize(size);
        mTextPaint.setColor(color);
        mTextPaint.setTypeface(typeface);
    }

    /**
     * The data sets in the order they are drawn.
     */
    protected List<IBarLineScatterCandleBubbleDataSet<? extends Entry>> getDataSetsToDraw() {
        return new ArrayList<IBarLineScatterCandleBubbleDataSet<? extends Entry>>(mData.getDataSets());
    }

    @Override
    protected void drawChart(Canvas canvas) {
        prepare();

        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer);
        drawXAxis(canvas);

        drawLimitLines(canvas, true);

        int saveId = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        float maxX = mXAxis.getAxisMinimum() + mPhaseX * (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum());
        for (IBarLineScatterCandleBubbleDataSet<? extends Entry> set : getDataSetsToDraw()) {
            if (set.isVisible())
                drawDataSet(canvas, set, maxX);
        }
        canvas.restoreToCount(saveId);

        drawLimitLines(canvas, false);
        drawHighlights(canvas, maxX);

        mHorizontalScrollBarRenderer.renderScrollBar(canvas);
        mVerticalScrollBarRenderer.renderScrollBar(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Transformer transformer) {
        if (!axis.isEnabled())
            return;
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float edge = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        mLinePaint.setPathEffect(null);
        mLinePaint.setStrokeWidth(1f);
        mLinePaint.setStyle(Paint.Style.STROKE);
        setTextStyle(axis.getTextSize(), axis.getTextColor(), axis.getTypeface());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float value : axis.getLabelValues()) {
            float y = transformer.pixelY(value);
            if (y < mViewPortHandler.contentTop() - 1f || y > mViewPortHandler.contentBottom() + 1f)
                continue;
            if (axis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(axis.getGridColor());
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLinePaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float x = left ? edge - axis.getXOffset() : edge + axis.getXOffset();
                canvas.drawText(axis.getValueFormatter().getAxisLabel(value, axis), x, y + axis.getTextSize() / 3f, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(axis.getGridColor());
            canvas.drawLine(edge, mViewPortHandler.contentTop(), edge, mViewPortHandler.contentBottom(), mLinePaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled())
            return;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float edge = bottom ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        mLinePaint.setPathEffect(null);
        mLinePaint.setStrokeWidth(1f);
        mLinePaint.setStyle(Paint.Style.STROKE);
        setTextStyle(mXAxis.getTextSize(), mXAxis.getTextColor(), mXAxis.getTypeface());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (float value : mXAxis.getLabelValues()) {
            float x = mLeftAxisTransformer.pixelX(value);
            if (x < mViewPortHandler.contentLeft() - 1f || x > mViewPortHandler.contentRight() + 1f)
                continue;
            if (mXAxis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                float y = bottom ? edge + mXAxis.getYOffset() + mXAxis.getTextSize() : edge - mXAxis.getYOffset();
                canvas.drawText(mXAxis.getValueFormatter().getAxisLabel(value, mXAxis), x, y, mTextPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getGridColor());
            canvas.drawLine(mViewPortHandler.contentLeft(), edge, mViewPortHandler.contentRight(), edge, mLinePaint);
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        drawLimitLines(canvas, mAxisLeft, mLeftAxisTransformer, behindData);
        drawLimitLines(canvas, mAxisRight, mRightAxisTransformer, behindData);
    }

    /**
     * Only the y axes' limit lines are drawn, and every label starts at the content's left edge;
     * MPAndroidChart also draws the x axis's limit lines and puts RIGHT_TOP and RIGHT_BOTTOM
     * labels at the right edge.
     */
    private void drawLimitLines(Canvas canvas, YAxis axis, Transformer transformer, boolean behindData) {
        if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData)
            return;
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled())
                continue;
            float y = transformer.pixelY(line.getLimit());
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(line.getLineColor());
            mLinePaint.setStrokeWidth(line.getLineWidth());
            mLinePaint.setPathEffect(line.getDashPathEffect());
            mPath.reset();
            mPath.moveTo(mViewPortHandler.contentLeft(), y);
            mPath.lineTo(mViewPortHandler.contentRight(), y);
            canvas.drawPath(mPath, mLinePaint);
            mLinePaint.setPathEffect(null);

            String label = line.getLabel();
            if (label != null && !label.isEmpty()) {
                setTextStyle(line.getTextSize(), line.getTextColor(), line.getTypeface());
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                float x = mViewPortHandler.contentLeft() + line.getXOffset();
                float offset = line.getLineWidth() + line.getYOffset();
                if (line.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP)
                    canvas.drawText(label, x, y - offset, mTextPaint);
                else
                    canvas.drawText(label, x, y + offset + line.getTextSize(), mTextPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, IBarLineScatterCandleBubbleDataSet<? extends Entry> set, float maxX) {
        Transformer transformer = getTransformer(set.getAxisDependency());
        int count = set.getEntryCount();
        // Lines are always straight segments with no fill, unlike MPAndroidChart, which also draws
        // the cubic and stepped modes and filled areas.
        if (set instanceof ILineDataSet) {
            ILineDataSet line = (ILineDataSet) set;
            mPath.reset();
            boolean first = true;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > maxX)
                    break;
                float x = transformer.pixelX(e.getX());
                float y = transformer.pixelY(e.getY());
                if (first)
                    mPath.moveTo(x, y);
                else
                    mPath.lineTo(x, y);
                first = false;
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setPathEffect(null);
            mLinePaint.setStrokeWidth(line.getLineWidth());
            mLinePaint.setColor(line.getColor());
            canvas.drawPath(mPath, mLinePaint);
            if (line.isDrawCirclesEnabled()) {
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (e.getX() > maxX)
                        break;
                    float x = transformer.pixelX(e.getX());
                    float y = transformer.pixelY(e.getY());
                    mFillPaint.setColor(line.getCircleColor(i));
                    canvas.drawCircle(x, y, line.getCircleRadius(), mFillPaint);
                    // The hole is always white and half the circle's radius here; MPAndroidChart
                    // uses the set's circle hole color and hole radius.
                    if (line.isDrawCircleHoleEnabled()) {
                        mFillPaint.setColor(android.graphics.Color.WHITE);
                        canvas.drawCircle(x, y, line.getCircleRadius() / 2f, mFillPaint);
                    }
                }
            }
        } else if (set instanceof IScatterDataSet) {
            IScatterDataSet scatter = (IScatterDataSet) set;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > maxX)
                    break;
                mFillPaint.setColor(scatter.getColor(i));
                // Every scatter entry is a filled circle here, whatever shape the set names;
                // MPAndroidChart draws that shape, a square by default.
                canvas.drawCircle(transformer.pixelX(e.getX()), transformer.pixelY(e.getY()), scatter.getScatterShapeSize() / 2f, mFillPaint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            mTextPaint.setTextSize(set.getValueTextSize());
            mTextPaint.setTypeface(null);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > maxX)
                    break;
                mTextPaint.setColor(set.getColor(i));
                YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
                // Value labels go through the axis's formatter here, not through the set's own
                // value formatter as in MPAndroidChart.
                canvas.drawText(axis.getValueFormatter().getAxisLabel(e.getY(), axis),
                        transformer.pixelX(e.getX()), transformer.pixelY(e.getY()) - set.getValueTextSize() / 2f, mTextPaint);
            }
        }
    }

    private void drawHighlights(Canvas canvas, float maxX) {
        if (!valuesToHighlight())
            return;
        for (Highlight high : mIndicesToHighlight) {
            IBarLineScatterCandleBubbleDataSet<? extends Entry> set = mData.getDataSetByIndex(high.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(high);
            if (set == null || e == null || e.getX() > maxX)
                continue;
            Transformer transformer = getTransformer(set.getAxisDependency());
            float x = transformer.pixelX(e.getX());
            float y = transformer.pixelY(e.getY());
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setPathEffect(null);
            mLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mLinePaint.setColor(set.getHighLightColor());
            // Only a vertical line is drawn, always 1dp wide; MPAndroidChart draws vertical and
            // horizontal highlight lines as the set enables them, in the set's highlight line
            // width.
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
            if (mMarker != null) {
                mMarker.refreshContent(e, high);
                mMarker.draw(canvas, x, y);
            }
        }
    }

    /**
     * The highlightable entry nearest to a pixel, within 500dp; null when there is none.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null)
            return null;
        Entry nearest = null;
        int nearestSet = -1;
        double distance = Double.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarLineScatterCandleBubbleDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isHighlightEnabled())
                continue;
            Transformer transformer = getTransformer(set.getAxisDependency());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                // The nearest entry is found by straight pixel distance over all entries of each
                // set, whereas MPAndroidChart's highlighter first narrows the search to the
                // entries closest in x.
                double d = Math.hypot(transformer.pixelX(e.getX()) - x, transformer.pixelY(e.getY()) - y);
                if (d < distance) {
                    distance = d;
                    nearest = e;
                    nearestSet = i;
                }
            }
        }
        if (nearest == null || distance > mMaxHighlightDistance)
            return null;
        return new Highlight(nearest.getX(), nearest.getY(), nearestSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled this returns whatever View.onTouchEvent returns, where
        // MPAndroidChart returns false.
        if (!mTouchEnabled || mData == null)
            return super.onTouchEvent(event);

        mCurrentEvent = event;
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopFling();
                mLastGesture = ChartTouchListener.ChartGesture.NONE;
                mDragging = false;
                mPointersChanged = false;
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                if (mGestureListener != null)
                    mGestureListener.onChartGestureStart(event, mLastGesture);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mPointersChanged = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPointersChanged || event.getPointerCount() > 1 || mScaleDetector.isInProgress()) {
                    mPointersChanged = event.getPointerCount() > 1 || mScaleDetector.isInProgress();
                    mLastTouchX = event.getX();
                    mLastTouchY = event.getY();
                    break;
                }
                float dX = event.getX() - mLastTouchX;
                float dY = event.getY() - mLastTouchY;
                if (!mDragging && Math.hypot(dX, dY) > mTouchSlop)
                    mDragging = true;
                // Panning goes ahead whatever the chart's drag-enabled and per-axis drag settings
                // are, which MPAndroidChart checks first.
                if (mDragging) {
                    mViewPortHandler.translate(dX, dY);
                    mLastTouchX = event.getX();
                    mLastTouchY = event.getY();
                    mLastGesture = ChartTouchListener.ChartGesture.DRAG;
                    if (getParent() != null && !mViewPortHandler.isFullyZoomedOut())
                        getParent().requestDisallowInterceptTouchEvent(true);
                    if (mGestureListener != null)
                        mGestureListener.onChartTranslate(event, dX, dY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null)
                    mGestureListener.onChartGestureEnd(event, mLastGesture);
                break;
        }
        return true;
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * The gesture listener hears of the tap first; then the nearest value is highlighted, or a
         * tap on the highlighted value (or away from any) selects nothing.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap always updates the highlight here, where MPAndroidChart does so only when
            // highlight per tap is enabled.
            mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            if (mGestureListener != null)
                mGestureListener.onChartSingleTapped(e);
            Highlight high = getHighlightByTouchPoint(e.getX(), e.getY());
            Highlight last = valuesToHighlight() ? mIndicesToHighlight[0] : null;
            if (high == null || (last != null && last.getX() == high.getX() && last.getDataSetIndex() == high.getDataSetIndex()))
                highlightValue(null, true);
            else
                highlightValue(high, true);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            zoom(DOUBLE_TAP_ZOOM, mScaleAllDoX ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
            if (mGestureListener != null)
                mGestureListener.onChartDoubleTapped(e);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            if (mGestureListener != null)
                mGestureListener.onChartLongPressed(e);
        }

        /**
         * Keeps panning for a moment, slowing down, unless stopFling or a new touch stops it.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
            mLastGesture = ChartTouchListener.ChartGesture.FLING;
            if (mGestureListener != null)
                mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
            stopFling();
            // The fling is a fixed half-second decelerating pan covering a quarter second of the
            // release velocity, so 2000 px/s moves the content 500 px in all; MPAndroidChart slows
            // it by the drag deceleration friction coefficient, and only when drag deceleration is
            // enabled.
            final float seconds = 0.25f;
            mFlingAnimator = ValueAnimator.ofFloat(0f, 1f);
            mFlingAnimator.setDuration(500);
            mFlingAnimator.setInterpolator(new DecelerateInterpolator());
            mFlingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private float done = 0f;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    float step = fraction - done;
                    done = fraction;
                    mViewPortHandler.translate(velocityX * seconds * step, velocityY * seconds * step);
                    invalidate();
                }
            });
            mFlingAnimator.start();
            return true;
        }
    }

    private class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleX = detector.getScaleFactor();
            float scaleY = mScaleAllDoX ? 1f : scaleX;
            mLastGesture = ChartTouchListener.ChartGesture.PINCH_ZOOM;
            zoom(scaleX, scaleY, detector.getFocusX(), detector.getFocusY());
            if (mGestureListener != null)
                mGestureListener.onChartScale(mCurrentEvent, scaleX, scaleY);
            return true;
        }
    }
}
