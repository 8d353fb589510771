/*
 * Draws a property's history on a CombinedChart as a scatter set of the recorded points laid over
 * a stepped line built from those points. setup attaches the marker view, and init sets offsets,
 * the value-selected listener and the draw order. setData filters the entries, builds both data
 * sets, installs them and then calls setupAxes with the new scatter set in place. setCircleSize
 * also uses that scatter set, showing and resizing its circles as the zoom scale changes. Only the
 * first setData, when animation is enabled, animates; later calls just redraw.
 */
package com.cyreza.history.handlers;

import android.view.View;

import com.cyreza.dashboard.R;
import com.cyreza.general.DisplayType;
import com.cyreza.general.PROPERTY;
import com.cyreza.history.filters.EnergyEntryFilter;
import com.cyreza.history.filters.FilteredEntryList;
import com.cyreza.history.filters.SetPointModeEntryFilter;
import com.cyreza.history.objects.CustomMarkerView;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.LOG;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Date;

public class HistorySquareLineDataHandler extends HistoryScrollLineDataHandler<CombinedChart, ScatterDataSet, Entry> implements OnChartValueSelectedListener {
    /**
     * When false, setData hides the scatter circles and setCircleSize never makes them visible
     * again.
     */
    private boolean zoomCircles = true;
    /**
     * Animation only happens once: the first animated setData clears firstDraw, and every later
     * setData just invalidates.
     */
    private boolean animate = true;
    private boolean firstDraw = true;

    /**
     * Passes no gesture listener to the base handler.
     */
    public HistorySquareLineDataHandler(CombinedChart chart, PropertyItem item) {
        super(chart, item, null);
    }

    public HistorySquareLineDataHandler(CombinedChart chart, PropertyItem item, OnChartGestureListener onChartGestureListener) {
        super(chart, item, onChartGestureListener);
    }

    @Override
    public void setup() {
        super.setup();

        // The marker is built after the base setup and bound to this chart so it can position
        // itself against it.
        mv = new CustomMarkerView(chart.getContext(), propertyItem, R.layout.custom_marker_view);
        mv.setChartView(chart);
        chart.setMarker(mv);

    }

    @Override
    protected void setupXAxis() {
        super.setupXAxis();
    }

    @Override
    protected void setupYAxisLeft() {
        super.setupYAxisLeft();

        // Tick labels go through YAxisValueFormatter for this property. Several branches below
        // hide the labels and name the states through limit-line text instead.
        yAxisLeft.setValueFormatter(new YAxisValueFormatter(propertyItem));

        // Binary-state types get a fixed range a little wider than their two state values, so both
        // limit lines and the step line stay inside the chart; for example, 0 and 255 sit inside
        // -25..275 with 25 units spare on each side. Each branch clears old limit lines before
        // adding its own, so repeated calls do not stack duplicates.
        switch (propertyType) {
            case PROPERTY.TYPE.MOVEMENT:
            case PROPERTY.TYPE.DOOR:
            case PROPERTY.TYPE.SOUND:
            case PROPERTY.TYPE.TAMPER:
            case PROPERTY.TYPE.PANIC:
            case PROPERTY.TYPE.LOCK:
                yAxisLeft.setDrawLimitLinesBehindData(true);
                yAxisLeft.setAxisMinimum(-25);
                yAxisLeft.setAxisMaximum(275);
                yAxisLeft.removeAllLimitLines();
                // The lower line's label sits below it (LEFT_BOTTOM), and the upper line uses
                // newLimitLine's default position; the text is propertyItem.getValue for the raw
                // state value.
                yAxisLeft.addLimitLine(newLimitLine(0, propertyItem.getValue("0", true), LimitLine.LimitLabelPosition.LEFT_BOTTOM));
                yAxisLeft.addLimitLine(newLimitLine(255, propertyItem.getValue("255", true)));
                yAxisLeft.setDrawGridLines(false);

                chart.setScaleAllDoXEnabled(true);
                break;
            // States 3 and 254 inside -7..264, with tick labels hidden so only the limit-line text
            // names them.
            case PROPERTY.TYPE.TR_TAMPER:
                yAxisLeft.setDrawLimitLinesBehindData(true);
                yAxisLeft.setAxisMinimum(-7);
                yAxisLeft.setAxisMaximum(264);
                yAxisLeft.removeAllLimitLines();
                yAxisLeft.addLimitLine(newLimitLine(3, propertyItem.getValue("3", true), LimitLine.LimitLabelPosition.LEFT_BOTTOM));
                yAxisLeft.addLimitLine(newLimitLine(254, propertyItem.getValue("254", true)));
                yAxisLeft.setDrawLabels(false);

                chart.setScaleAllDoXEnabled(true);
                break;

            // Two adjacent states, 5 and 6, on a 0..10 range.
            case PROPERTY.TYPE.TR_ACCESS:
                yAxisLeft.setDrawLimitLinesBehindData(true);
                yAxisLeft.setAxisMinimum(0);
                yAxisLeft.setAxisMaximum(10);
                yAxisLeft.removeAllLimitLines();
                yAxisLeft.addLimitLine(newLimitLine(5, propertyItem.getValue("5", true), LimitLine.LimitLabelPosition.LEFT_BOTTOM));
                yAxisLeft.addLimitLine(newLimitLine(6, propertyItem.getValue("6", true)));
                yAxisLeft.setDrawLabels(false);

                chart.setScaleAllDoXEnabled(true);
                break;

            case PROPERTY.TYPE.TEMPERATURE_SET:
            case PROPERTY.TYPE.TEMPERATURE_SET_HEATING_CONTROLLER:
            case PROPERTY.TYPE.TEMPERATURE_SET_DANFOSS:
            case PROPERTY.TYPE.TEMPERATURE_SET_SECURE:
                // dataSet is null until setData has run, so an earlier call leaves the range
                // untouched. Bounds are truncated toward zero before the margin is applied: yMin
                // 18.5 and yMax 22.5 give 13 and 27.
                if (dataSet != null) {
                    yAxisLeft.setGranularity(0.1f);
                    yAxisLeft.setAxisMinimum((int) dataSet.getYMin() - 5);
                    yAxisLeft.setAxisMaximum((int) dataSet.getYMax() + 5);
                }
                yAxisLeft.setDrawLabels(true);
                break;
        }

        // Multilevel switches top out at 99 and other switches at 255. The 0 line is added after
        // either branch's removeAllLimitLines, so both lines remain.
        if (propertyType == PROPERTY.TYPE.SWITCH) {
            yAxisLeft.setDrawLimitLinesBehindData(true);
            if (propertyItem.getModel().cmdclass == PROPERTY.COMMAND_CLASS.SWITCH_MULTILEVEL) {
                yAxisLeft.setAxisMinimum(-25);
                yAxisLeft.setAxisMaximum(126);
                yAxisLeft.removeAllLimitLines();
                yAxisLeft.addLimitLine(newLimitLine(99, propertyItem.getValue("99", true)));
            } else {
                yAxisLeft.setAxisMinimum(-50);
                yAxisLeft.setAxisMaximum(300);
                yAxisLeft.removeAllLimitLines();
                yAxisLeft.addLimitLine(newLimitLine(255, propertyItem.getValue("255", true)));
            }
            yAxisLeft.setDrawGridLines(false);
            yAxisLeft.addLimitLine(newLimitLine(0, propertyItem.getValue("0", true), LimitLine.LimitLabelPosition.LEFT_BOTTOM));
            yAxisLeft.setDrawLabels(false);

            chart.setScaleAllDoXEnabled(true);
        }

        // This runs after the type checks and keys on display type, so for a setpoint-mode
        // property it replaces any range and limit lines set above. Settings it does not touch,
        // such as grid lines, stay as set earlier.
        if (propertyItem.getModel().displayType == DisplayType.SETPOINTMODE) {
            yAxisLeft.setDrawLimitLinesBehindData(true);
            yAxisLeft.setAxisMinimum(168);
            yAxisLeft.setAxisMaximum(600);
            yAxisLeft.removeAllLimitLines();
            yAxisLeft.addLimitLine(newLimitLine(256, propertyItem.getGraphFormattedValue(256), LimitLine.LimitLabelPosition.LEFT_BOTTOM));
            yAxisLeft.addLimitLine(newLimitLine(512, propertyItem.getGraphFormattedValue(512)));
            yAxisLeft.setDrawLabels(false);

            chart.setScaleAllDoXEnabled(true);
        }
    }

    @Override
    public void init() {
        super.init();

        chart.setExtraOffsets(8f, 12f, 20f, 8f);

        // disable drawing of a shadow behind the bars
        chart.setDrawBarShadow(false);
        // Registers this handler for the chart's value-selection callbacks.
        chart.setOnChartValueSelectedListener(this);

        // Scatter is listed last, so the circles are drawn on top of the step line.
        chart.setDrawOrder(new CombinedChart.DrawOrder[] {
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });
    }

    @Override
    public void setDataEntries(ArrayList<ArrayList<Entry>> entries) {
        // Only the first series is used, and an empty outer list makes get(0) throw.
        setData(entries.get(0));
    }

    @Override
    public void setData(ArrayList<Entry> entries) {
        LOG.HISTORY("setData "+entries.size());
        // Wraps the raw entries together with the range start; any filter applied to this list
        // decides which points reach both data sets.
        FilteredEntryList<Entry> entryList = new FilteredEntryList<>(entries, startTime, 12);
        ArrayList<Entry> squares = new ArrayList<Entry>();
        boolean start = false;

        int setColor = propertyItem.getSetColor();

        // Energy types and setpoint-mode properties each get their own filter; other properties
        // take getFilteredEntries with no filter applied.
        if(propertyType == PROPERTY.TYPE.ENERGY || propertyType == PROPERTY.TYPE.ENERGY_IN){
            entryList.applyFilter(new EnergyEntryFilter());
        }
        else if(propertyItem.getModel().displayType == DisplayType.SETPOINTMODE){
            entryList.applyFilter(new SetPointModeEntryFilter());
        }
        // From here on, entries refers to the filtered copy, so the circles and the step line
        // share the same points.
        entries = new ArrayList<>(entryList.getFilteredEntries());
        dataSet = new ScatterDataSet(entries, "");
        dataSet.resetColors();
        dataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        dataSet.setScatterShapeSize(5f);
        dataSet.setDrawValues(false);
        // With 20 or fewer points, scaleDataSet is false, so setCircleSize(scaleX, scaleY) leaves
        // them at the size set above, except for a lone point, which it enlarges to 10. With zoom
        // circles off, the set is hidden outright.
        if(zoomCircles) {
            scaleDataSet = dataSet.getEntryCount() > 20;
            setCircleSize();
        }
        else
            dataSet.setVisible(false);
        dataSet.setColor(setColor);
        dataSet.setHighLightColor(setColor);
        dataSet.setValueTextSize(12f);

        // Builds the step line. Each entry is followed, when the next value differs, by a point at
        // the next entry's x that holds the current value, giving a flat run and then a vertical
        // jump. For example, (0,0),(10,255) becomes (0,0),(10,0),(10,255); equal neighbours add no
        // extra point.
        for(int i =0; i<entries.size();i++){

            Entry entry = entries.get(i); //current entry
            // Only for switches, and only before the first entry: a lead-in at one extreme runs
            // from x 0 to the first entry's x. If the first value is at or below the minimum the
            // lead-in uses the maximum, otherwise the minimum. For example, a first value of 0
            // with min 0 and max 255 adds (0,255) and (x,255) before the entry.
            if(!start && propertyType == PROPERTY.TYPE.SWITCH) {
                start = true;
                double currentY = entry.getY();
                float minY;
                if (currentY <= entryList.getMinimum()){
                    minY = entryList.getMaximum();
                }
                else
                    minY = entryList.getMinimum();
                // Start with one extreme value
                squares.add(new Entry(0, minY, new Date(startTime)));
                squares.add(new Entry(entry.getX(), minY, entry.getData()));
            }

            squares.add(entry);
            Entry nextEntry = null;
            // get throws at the last index, leaving nextEntry null, so no hold point follows the
            // final entry.
            try {
                nextEntry = entries.get(i + 1);
            }catch (Exception e){}

            // hold the current value until the next entry changes it
            if(nextEntry != null && nextEntry.getY() != entry.getY()){
                float x = nextEntry.getX();
                squares.add(new Entry(x, entry.getY(), nextEntry.getData()));
            }
        }
        // The last point is copied with its y kept and moved to x endTime - startTime, so the
        // final value is held to the right edge; x 0 stands for startTime, as the switch lead-in's
        // Date shows.
        if(squares.size() != 0) {
            // Add one more to the end so we can see end of graph...
            Entry lastEntry = squares.get(squares.size()-1).copy();
            lastEntry.setX(endTime - startTime);
            lastEntry.setData(new Date(endTime));
            squares.add(lastEntry);
        }

        LOG.HISTORY("Normalized entry count: " + entryList.getFilteredEntries().size());

        LOG.HISTORY("entry size: " + entries.size());
        LOG.HISTORY("squares entry size: " + squares.size());

        // The step line has no circles, values or highlighting, so highlights and the marker only
        // land on scatter points.
        LineDataSet dataSet2 = new LineDataSet(squares, "");
        dataSet2.resetCircleColors();

        dataSet2.setLineWidth(3f);
        dataSet2.setColor(setColor);
        dataSet2.setHighLightColor(setColor);
        dataSet2.setDrawCircles(false);
        dataSet2.setDrawCircleHole(false);
        dataSet2.setDrawValues(false);
        dataSet2.setHighlightEnabled(false);

        CombinedData data = new CombinedData();
        data.setData(new ScatterData(this.dataSet));
        data.setData(new LineData(dataSet2));


        chart.setVisibility(View.VISIBLE);

        // The count covers both sets; when there are no entries, the chart is cleared instead.
        if (data.getEntryCount() > 0) {
            chart.setData(data);
            // Axes are set up after chart.setData so they see the new data and scatter set.
            setupAxes();

            // Resets the zoom and the View's own scale and drops any highlight, then sizes the
            // circles for the reset view.
            chart.fitScreen();
            chart.highlightValues(null);
            chart.setScaleX(1);
            chart.setScaleY(1);
            setCircleSize();

            if(animate && firstDraw) {
                firstDraw = false;
                chart.animateX(1000, EASING_OPTION);

            } else {
                chart.invalidate();
            }

        } else {
            chart.clear();
        }
    }

    @Override
    public void setCircleSize(float scaleX, float scaleY){
        // Returns until setData has created the scatter set.
        if(dataSet == null)
            return;
        // A single point always gets the large size regardless of zoom, and its visibility is left
        // as it was.
        if(dataSet.getEntryCount() == 1){
            dataSet.setScatterShapeSize(10f);
        }
        else if(scaleDataSet){
            // diff is ten times the larger scale beyond 1. A scale of 1.3 gives 3, so circles show
            // at size 6; a scale of 1 gives 0, which hides them at size 1; a scale of 1.6 gives 6,
            // which is above 5, so size 10.
            float diff = Math.max((scaleX * 10) - 10, (scaleY * 10) - 10);
            if(diff > 0.1 && zoomCircles)
                dataSet.setVisible(true);
            else
                dataSet.setVisible(false);
            if(diff > 5)
                dataSet.setScatterShapeSize(10f);
            else if(diff < 1)
                dataSet.setScatterShapeSize(1f);
            else
                dataSet.setScatterShapeSize(diff*2);
        }
    }

    @Override
    public void onChartScaleChange(float scaleX, float dX, float scaleY, float dY) {
        super.onChartScaleChange(scaleX, dX, scaleY, dY);
        // Circle size follows each scale change after the base handler has processed it.
        setCircleSize(scaleX, scaleY);
    }

    /**
     * Sets scaleDataSet directly, but while zoom circles stay on, the next setData recomputes it
     * from the entry count.
     */
    public void enableZoomCircle(boolean active) {
        this.zoomCircles = active;
        this.scaleDataSet = active;
    }

    /**
     * If no animated draw has happened yet, enabling this makes the next setData animate; after
     * one animation it has no further effect.
     */
    public void enableAnimation(boolean enabled){
        this.animate = enabled;
    }
}
