/*
 * Base for scrollable line-style history charts of one property: it styles the chart, axes, limit
 * lines and no-data state, formats axis labels, and turns taps into highlights of the nearest
 * plotted point. Construction runs in a fixed order: the base constructor calls init() while only
 * the chart is set, then the font, property, property type and gesture listener are stored, and
 * setup() enables the scroll bars. X values are millisecond offsets from startTime, so the x-axis
 * range and the label formatter both depend on startTime and endTime being set first. The chart
 * reports gestures and scale changes to this object, which handles single taps itself and passes
 * double taps, scaling, translation and scale changes to optional outside listeners.
 */
package com.cyreza.history.handlers;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyreza.dashboard.R;
import com.cyreza.general.PROPERTY;
import com.cyreza.history.objects.CustomMarkerView;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.General;
import com.cyreza.lib.core.LocaleHelper;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.ScrollBar;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.listener.OnScaleChangeListener;
import com.github.mikephil.charting.utils.MPPointD;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The chart type is bound to BarLineChartBase because the code below uses its left and right axes,
 * its x-axis and its conversions between touch pixels and data values.
 */
public abstract class HistoryScrollLineDataHandler<C extends BarLineChartBase, T extends DataSet, E extends Entry> extends HistoryDataHandler<C,T,E> implements OnChartValueSelectedListener, OnScaleChangeListener {
    protected YAxis yAxisLeft;
    protected YAxis yAxisRight;
    protected XAxis xAxis;

    protected PropertyItem propertyItem;
    protected int propertyType;

    /**
     * Last non-null tap given to onChartSingleTapped; onNothingSelected replays it to run the
     * nearest-point search.
     */
    protected MotionEvent lastMotionEvent;

    private Typeface ubuntuR;
    /**
     * Must be non-null whenever setStartTime runs, since that override hands the new start to it.
     */
    CustomMarkerView mv;

    /**
     * Highlight set by the last tap; a later tap on the same entry compares against it to toggle
     * the highlight off.
     */
    Highlight currentHighlight;

    private float axisTextSize = 14f;
    private OnChartGestureListener listener = null;
    private OnScaleChangeListener onScaleChangeListener = null;

    /**
     * When true, the next single tap searches for the nearest entry; onNothingSelected and a
     * toggle-off set it, and the tap that uses it clears it.
     */
    protected boolean nothingSelected = false;

    protected boolean scaleDataSet = true;

    HistoryScrollLineDataHandler(C chart, PropertyItem propertyItem, OnChartGestureListener listener) {
        super(chart);

        // Loaded only after super(chart) returns, so init() cannot use this field and creates its
        // own typefaces.
        this.ubuntuR  = Typeface.createFromAsset(chart.getContext().getAssets(), "fonts/Ubuntu-R.ttf");
        this.propertyItem = propertyItem;
        this.propertyType = PROPERTY.getPropertyType(propertyItem.getModel().displayType);
        this.listener = listener;

        // Runs after init(), so the scroll-bar settings are applied on top of the base styling.
        setup();
    }

    @Override
    public String toString() {
        return getClass() + " " + tag + " " + propertyItem.toString();
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.listener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        this.onScaleChangeListener = listener;
    }

    /**
     * Uses the top-left label position by default.
     */
    protected LimitLine newLimitLine(float thresholdValue, String text) {
        return newLimitLine(thresholdValue, text, LimitLine.LimitLabelPosition.LEFT_TOP);
    }

    protected LimitLine newLimitLine(float thresholdValue, String text, LimitLine.LimitLabelPosition position) {
        LimitLine limitLine = new LimitLine(thresholdValue, text);
        limitLine.setLineColor(ContextCompat.getColor(chart.getContext(), R.color.graph_limitline_color));
        limitLine.setLabelPosition(position);
        limitLine.setLineWidth(3f);
        // Dashes are 20 on and 40 off with no phase shift; text colour, size and font match the
        // axis labels.
        limitLine.enableDashedLine(20, 40, 0);
        limitLine.setTextColor(TEXT_87);
        limitLine.setTextSize(14f);
        limitLine.setTypeface(ubuntuR);

        return limitLine;
    }

    @Override
    public void init() {
        // Runs from the base constructor, so only chart is available; propertyItem, ubuntuR and
        // listener are still null here.
        Context context = chart.getContext();
        // Hidden until other code shows it; the right axis is turned off here, and setupYAxisRight
        // only styles it without turning it back on.
        chart.setVisibility(View.INVISIBLE);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDescription(null);
        chart.setHardwareAccelerationEnabled(true);
        chart.setLogEnabled(false);

        // NoData Settings
        chart.setNoDataText(context.getString(R.string.history_empty_title));
        chart.setNoDataTextTypeface(Typeface.createFromAsset(chart.getContext().getAssets(), "fonts/Ubuntu-L.ttf"));
        chart.setNoDataTextColor(ContextCompat.getColor(context, com.cyreza.lib.core.R.color.text_54));
        chart.setNoDataTextSize(20f);
        chart.setNoDataIcon(context.getString(com.cyreza.lib.core.R.string.mdi_cloud_outline_off));
        chart.setNoDataIconTypeface(Typeface.createFromAsset(chart.getContext().getAssets(), "fonts/mdi-font.ttf"));
        chart.setNoDataIconColor(ContextCompat.getColor(context, com.cyreza.lib.core.R.color.text_22));
        chart.setNoDataIconSize(80f);

        chart.setClipChildren(false);
        chart.setClipToPadding(false);
        // Registering this object sends every gesture and scale change through the overrides
        // below.
        chart.setOnChartGestureListener(this);
        chart.setOnChartScaleChangeListener(this);

        chart.setMinOffset(0f);
    }

    public void setup() {
        chart.getHorizontalScrollBar().setEnabled(true);
        chart.getHorizontalScrollBar().setBarPosition(ScrollBar.BarPosition.OUTSIDE_LABELS);
        chart.getVerticalScrollBar().setEnabled(true);
        chart.getVerticalScrollBar().setBarPosition(ScrollBar.BarPosition.OUTSIDE_LABELS);
    }

    protected void setupAxes() {
        setupXAxis();
        setupYAxisLeft();
        setupYAxisRight();
    }


    /**
     * Formats in UTC, so the value reads as a duration or a UTC clock time: 3723000 gives
     * "01:02:03", and 25 hours (90000000) wraps to "01:00:00".
     */
    protected String MStoTimeString(long value){
        Locale locale;
        // From API 24 the configuration holds a list of locales and the first is used; before
        // that, its single locale field is used.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = getChart().getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getChart().getContext().getResources().getConfiguration().locale;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(value);

        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", locale);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        return format.format(cal.getTime());
    }

    @Override
    public void setStartTime(long startTime) {
        // The base stores the value first, and the marker then gets the same start that the x
        // offsets are measured from.
        super.setStartTime(startTime);
        mv.setStart(this.startTime);
    }

    protected class XAxisValueFormatter extends ValueFormatter {
        private Context context;

        public XAxisValueFormatter(Context context) {
            this.context = context;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            Locale locale = new Locale(LocaleHelper.INSTANCE.getLanguage(this.context));
            Calendar c = Calendar.getInstance(locale);

            String pattern;

            // Intervals under one minute show seconds: an interval of 30000 ms uses HH:mm:ss,
            // while 300000 ms uses HH:mm.
            if ( axis.getInterval() < TimeUnit.MINUTES.toMillis(1)) {
                pattern = "HH:mm:ss";
            } else {
                pattern = "HH:mm";
            }
            SimpleDateFormat format = new SimpleDateFormat(pattern, locale);

            // Shift by the local zone offset so the UTC formatter shows local time
            long offset = c.getTimeZone().getOffset(((long) value) + HistoryScrollLineDataHandler.this.startTime);
            // The offset is taken at the labelled instant itself, so a change in the zone offset
            // inside the range is respected; with value 90000 and a +1 h zone, the formatter
            // prints the local clock time 90 seconds after start.
            long xMSec = ((long) value) + HistoryScrollLineDataHandler.this.startTime + offset;

            c.setTimeInMillis(xMSec);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(c.getTime());
        }
    }

    protected class YAxisValueFormatter extends ValueFormatter {

        private PropertyItem item;

        public YAxisValueFormatter(PropertyItem item) {
            this.item = item;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // Passes the value to the property item, so y labels use that item's own graph
            // formatting.
            return item.getGraphFormattedValue(value);
        }
    }




    public abstract void setCircleSize(float scaleX, float scaleY);
    /**
     * Passes the chart's current x and y scale factors to the abstract overload.
     */
    public void setCircleSize() {
        setCircleSize(getChart().getScaleX(), getChart().getScaleY());
    }

    protected void setupXAxis() {
        xAxis = chart.getXAxis();
        // The range runs from 0 to endTime minus startTime because x values are offsets from
        // startTime, so both times must be set before this runs.
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(endTime - startTime);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setTextSize(axisTextSize);
        xAxis.setTypeface(ubuntuR);

        xAxis.setLabelCount(4);
        // Keeps labels at least one second (1000 ms) apart, matching the finest HH:mm:ss pattern.
        xAxis.setGranularity(TimeUnit.SECONDS.toMillis(1));
        xAxis.setTextColor(TEXT_87);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new XAxisValueFormatter(this.chart.getContext()));
    }

    protected void setupYAxisLeft() {
        yAxisLeft = chart.getAxisLeft();
        // Clears fixed bounds left by an earlier setup, so the axis follows the data again.
        yAxisLeft.resetAxisMinimum();
        yAxisLeft.resetAxisMaximum();
        yAxisLeft.setTextColor(TEXT_87);
        yAxisLeft.setDrawAxisLine(false);
        // Keeps y labels at least one unit apart when zoomed in.
        yAxisLeft.setGranularity(1f);
        yAxisLeft.setTextSize(axisTextSize);
        yAxisLeft.setTypeface(ubuntuR);
        yAxisLeft.setDrawGridLines(true);
    }

    protected void setupYAxisRight() {
        yAxisRight = chart.getAxisRight();
        // Same reset as the left axis; this axis stays disabled from init() unless other code
        // enables it.
        yAxisRight.resetAxisMinimum();
        yAxisRight.resetAxisMaximum();
        yAxisRight.setTextColor(TEXT_87);
        yAxisRight.setGranularity(1f);
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setTextSize(axisTextSize);
        yAxisRight.setTypeface(ubuntuR);
    }

    @Override
    public String getUrl(String start, String end) {
        String property_id = String.valueOf(this.propertyItem.getPropertyId());
        // The path has the same shape as in the list handler but uses getPropertyId(); chart must
        // be set because its context is used to get the account.
        return AccountGeneral.getInstance(this.chart.getContext()).getServer() + "api/v1/properties/" + property_id + "/historyentries/" + start + "/" + end + "/";
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        LOG.HISTORY("onValueSelected");

        // Only logs; highlighting is done by the single-tap search instead.
        if ( e != null ) {
            LOG.HISTORY("onValueSelect error: " + e.toString());
        } else {
            LOG.HISTORY("Entry NULL");
        }
    }

    @Override
    public void onNothingSelected() {
        LOG.HISTORY("onNothingSelected()");
        // Sets the flag and replays the stored tap so the search runs for that touch; if no tap
        // was stored, the replay just clears the flag.
        this.nothingSelected = true;
        onChartSingleTapped(this.lastMotionEvent);
    }

    @Override
    public void onChartSingleTapped(MotionEvent lastMotionEvent) {
        LOG.HISTORY("onChartSingleTapped()");
        // A null event clears the flag without searching, so a replay before any tap does nothing.
        if ( lastMotionEvent == null ) {
            nothingSelected = false;
            return;
        }
        this.lastMotionEvent = lastMotionEvent;

        // The search runs only after onNothingSelected or a toggle-off has set the flag; otherwise
        // the tap is only recorded.
        if ( nothingSelected ) {
            nothingSelected = false;

            // Search the entries around the touched x index for the one closest to the touch point
            Entry nearest = null;
            double distance = Double.MAX_VALUE;

            // Every data set is scanned, and the entry nearest on screen across all of them wins.
            for(int i = 0; i < getChart().getData().getDataSetCount(); i++){
                IDataSet dataSet = getChart().getData().getDataSetByIndex(i);

                MPPointD val = getChart().getValuesByTouchPoint(lastMotionEvent.getX(), lastMotionEvent.getY(), dataSet.getAxisDependency());
                // The touch position becomes an x value, and the index of the entry closest to it
                // is the starting index.
                int _startXIndex = dataSet.getEntryIndex((float) val.x, Float.NaN, DataSet.Rounding.CLOSEST);

                // Checks up to 20 indices on each side and the touched index itself.
                for(int j = _startXIndex-20; j <= _startXIndex+20; j++){
                    // Example: closest index 50 checks 30 to 70, and closest index 5 checks 0 to
                    // 25 because negative indices are skipped; neighbours are checked because the
                    // entry closest in x is not always closest on screen once y is counted.
                    if ( j >= 0 ) {
                        Entry entry = null;
                        if ( j >= 0 && j < dataSet.getEntryCount()) {
                            entry = dataSet.getEntryForIndex(j);
                        }

                        // Every existing entry in the range counts.
                        if ( entry != null ) {
                            MPPointD pixels = getChart().getPixelForValues(entry.getX(), entry.getY(), dataSet.getAxisDependency());
                            // Distance is measured in screen pixels, so the chart's current x and
                            // y scaling both affect which entry wins.
                            double curDistance = General.distanceBetweenPoints(lastMotionEvent.getX(), lastMotionEvent.getY(), pixels.x, pixels.y);

                            if (curDistance < distance) {
                                nearest = entry;
                                distance = curDistance;
                            }
                        }

                    }
                }

            }

            if ( nearest != null ) {
                // The index comes from the data set that holds the entry, so the highlight and the
                // toggle check use the right series.
                int dataSetIndex = getChart().getData().getIndexOfDataSet(getChart().getData().getDataSetForEntry(nearest));
                boolean highlighted = false;
                // Tapping the highlighted entry again (same x and data set) clears all highlights
                // and sets the flag, so the next tap searches at once.
                if ( this.currentHighlight != null && this.currentHighlight.getX() == nearest.getX() && this.currentHighlight.getDataSetIndex() == dataSetIndex ) {
                    highlighted = true;
                    this.currentHighlight = null;
                    getChart().highlightValues(null);
                    nothingSelected = true;
                }

                if (! highlighted ) {
                    LOG.HISTORY("Highlight " + nearest.toString());
                    Highlight highlight = new Highlight(nearest.getX(), nearest.getY(), dataSetIndex);
                    getChart().highlightValue(highlight);
                    // Stores the chart's own first highlight rather than the one built here, so
                    // later comparisons use what the chart actually holds.
                    this.currentHighlight = getChart().getHighlighted()[0];
                }
            }
        }

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        // Double taps, scaling and translation go unchanged to the outside listener when one is
        // set.
        if ( this.listener != null ) this.listener.onChartDoubleTapped(me);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        if ( this.listener != null ) {
            this.listener.onChartScale(me, scaleX, scaleY);
        }
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        if ( this.listener != null ) this.listener.onChartTranslate(me, dX, dY);
    }

    @Override
    public void onChartScaleChange(float value1, float value2, float value3, float value4) {
        // Passes the four scale values on as received to the optional scale listener.
        if ( this.onScaleChangeListener != null ) this.onScaleChangeListener.onChartScaleChange(value1, value2, value3, value4);
    }
}
