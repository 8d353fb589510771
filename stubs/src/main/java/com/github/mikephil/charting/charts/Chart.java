// Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting.charts), part of the modified
// chart fork that no registry serves: the chart view, its data, highlights, marker, listeners and
// the "no data" face. The noDataText size and the noDataIcon members and the public name field are
// the fork's.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    private static final String LOG_TAG = "MPAndroidChart";

    /**
     * Free for the app; TrackerCard writes the card's name here.
     */
    public String name;

    protected T mData;
    protected ViewPortHandler mViewPortHandler;
    protected Legend mLegend;
    protected Description mDescription;
    protected IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected OnChartGestureListener mGestureListener;
    protected OnChartValueSelectedListener mSelectionListener;
    protected boolean mTouchEnabled = true;
    protected boolean mLogEnabled = false;

    /**
     * Share of the x range drawn, animated from 0 to 1 by animateX.
     */
    protected float mPhaseX = 1f;
    private ValueAnimator mAnimator;

    protected float mExtraLeftOffset = 0f;
    protected float mExtraTopOffset = 0f;
    protected float mExtraRightOffset = 0f;
    protected float mExtraBottomOffset = 0f;

    private String mNoDataText = "No chart data available.";
    private String mNoDataIcon = null;
    private final Paint mNoDataTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNoDataIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Utils.init(getContext());
        setWillNotDraw(false);
        mViewPortHandler = new ViewPortHandler();
        mLegend = new Legend();
        mDescription = new Description();
        mNoDataTextPaint.setColor(Color.rgb(247, 189, 51));
        mNoDataTextPaint.setTextAlign(Paint.Align.CENTER);
        mNoDataTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mNoDataIconPaint.setColor(Color.GRAY);
        mNoDataIconPaint.setTextAlign(Paint.Align.CENTER);
        mNoDataIconPaint.setTextSize(Utils.convertDpToPixel(48f));
    }

    /**
     * Replaces the data and clears the highlights.
     */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (mLogEnabled && data != null)
            Log.i(LOG_TAG, "Data set: " + data.getDataSetCount() + " data sets, " + data.getEntryCount() + " entries");
        // notifyDataSetChanged has an empty body in this stub, so setData only stores the data,
        // clears the highlights and redraws, with no axis or offset recalculation unless a
        // subclass overrides it; in MPAndroidChart the method is abstract in Chart, and every
        // chart type supplies the recalculation.
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * Removes the data; the chart shows its "no data" face.
     */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    /**
     * Called when the data changed; charts with axes recompute them here.
     */
    public void notifyDataSetChanged() {
    }

    public float getYMin() {
        return mData.getYMin();
    }

    public float getYMax() {
        return mData.getYMax();
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Space in dp added around the content, on top of what the chart needs for its labels.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = Utils.convertDpToPixel(left);
        mExtraTopOffset = Utils.convertDpToPixel(top);
        mExtraRightOffset = Utils.convertDpToPixel(right);
        mExtraBottomOffset = Utils.convertDpToPixel(bottom);
        requestLayout();
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
        requestLayout();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextTypeface(Typeface typeface) {
        mNoDataTextPaint.setTypeface(typeface);
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextPaint.setColor(color);
    }

    /**
     * In dp.
     */
    public void setNoDataTextSize(float size) {
        mNoDataTextPaint.setTextSize(Utils.convertDpToPixel(size));
    }

    /**
     * A glyph of the icon typeface, drawn above the "no data" text.
     */
    public void setNoDataIcon(String icon) {
        mNoDataIcon = icon;
    }

    public void setNoDataIconTypeface(Typeface typeface) {
        mNoDataIconPaint.setTypeface(typeface);
    }

    public void setNoDataIconColor(int color) {
        mNoDataIconPaint.setColor(color);
    }

    /**
     * In dp.
     */
    public void setNoDataIconSize(float size) {
        mNoDataIconPaint.setTextSize(Utils.convertDpToPixel(size));
    }

    /**
     * Highlights the given values without telling the selection listener; null clears.
     */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = (highs == null || highs.length == 0 || highs[0] == null) ? null : highs;
        invalidate();
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    /**
     * A highlight that matches no entry clears the highlights. With callListener the selection
     * listener hears of the selected entry, or that nothing is selected.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null || mData == null) {
            mIndicesToHighlight = null;
        } else {
            e = mData.getEntryForHighlight(high);
            mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        }
        if (callListener && mSelectionListener != null) {
            if (mIndicesToHighlight == null)
                mSelectionListener.onNothingSelected();
            else
                mSelectionListener.onValueSelected(e, high);
        }
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /**
     * Draws the data from left to right over durationMillis.
     */
    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        if (mAnimator != null)
            mAnimator.cancel();
        mPhaseX = 0f;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(easing);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPortHandler.setChartDimens(w, h);
        // The call likewise does nothing here unless a subclass overrides notifyDataSetChanged, so
        // a size change only updates the view port dimensions in this base class.
        notifyDataSetChanged();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * onLayout has an empty body in this stub, so child views added to the chart are never
     * positioned or sized; MPAndroidChart's Chart lays out each child over the chart's full bounds
     * here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            drawNoData(canvas);
            return;
        }
        drawChart(canvas);
    }

    /**
     * Draws the data; only called while there is data.
     */
    protected abstract void drawChart(Canvas canvas);

    private void drawNoData(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float textY = getHeight() / 2f;
        if (mNoDataIcon != null && !mNoDataIcon.isEmpty()) {
            canvas.drawText(mNoDataIcon, centerX, textY, mNoDataIconPaint);
            textY += mNoDataTextPaint.getTextSize() * 1.5f;
        }
        if (mNoDataText != null && !mNoDataText.isEmpty())
            canvas.drawText(mNoDataText, centerX, textY, mNoDataTextPaint);
    }
}
