package com.cyreza.history.handlers;

import android.view.View;

import com.cyreza.dashboard.R;
import com.cyreza.general.PROPERTY;
import com.cyreza.history.filters.DefaultEntryFilter;
import com.cyreza.history.filters.FilteredEntryList;
import com.cyreza.history.objects.CustomMarkerView;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.LOG;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 *  Handler for combined data
 */

public class HistoryCombinedLineDataHandler extends HistoryScrollLineDataHandler<CombinedChart,LineDataSet,Entry> implements OnChartValueSelectedListener {

    private boolean animate = true;
    private boolean firstDraw = true;
    private boolean zoomCircles = true;

    private CombinedData combinedData;


    public HistoryCombinedLineDataHandler(CombinedChart chart, PropertyItem propertyItem ) {

        this(chart, propertyItem,  null);
    }

    public HistoryCombinedLineDataHandler(CombinedChart chart, PropertyItem propertyItem , OnChartGestureListener onChartGestureListener ) {

        super(chart, propertyItem, onChartGestureListener );
        // An empty data object lets axis setup read min and max before setData has supplied real
        // data.
        combinedData = new CombinedData();
    }

    // -----------------//
    //  initialize
    //------------------//
    @Override
    public void setup() {
        super.setup();
        //-- create the marker view
        mv = new CustomMarkerView (chart.getContext(), propertyItem, R.layout.custom_marker_view );
        chart.setMarker(mv);
        //-- so full view is available even beyond the chart panel
        mv.setClipToPadding(false);
        mv.setClipChildren(false);
    }

    @Override
    protected void setupYAxisLeft() {

        super.setupYAxisLeft();
        yAxisLeft.setValueFormatter(new YAxisValueFormatter(propertyItem));

        switch (propertyType)  {
            case PROPERTY.TYPE.BATTERY:
            case PROPERTY.TYPE.LIGHT:
                yAxisLeft.setAxisMinimum(0);
                yAxisLeft.setAxisMaximum(101);
                break;

            case PROPERTY.TYPE.TEMPERATURE:
            // pad the vertical axis by 5 below the minimum and above the maximum
                yAxisLeft.setGranularity(0.1f);
                // This reads combinedData, so it only reflects new data when setData replaces
                // combinedData before setupAxes runs.
                yAxisLeft.setAxisMinimum(combinedData.getYMin() - 5);
                
                yAxisLeft.setAxisMaximum(combinedData.getYMax() + 5);
                break;

            case PROPERTY.TYPE.ALARM_MODE:
                yAxisLeft.setAxisMinimum(0);
                yAxisLeft.setAxisMaximum(7);
                break;

            // Only granularity is set here, so axis limits are neither reset nor changed.
            case PROPERTY.TYPE.AIR_PRESSURE:
                yAxisLeft.setGranularity(.1f);
                break;

            default:
                yAxisLeft.resetAxisMinimum();
                yAxisLeft.resetAxisMaximum();
                break;
        }
    }

    //-- general init calls
    @Override
    public void init() {

        super.init();
        //--  give extra padding----
        chart.setExtraOffsets(8, 12, 20, 8);
        //-- value change listener -----//
        chart.setOnChartValueSelectedListener(this);
    }

    //--- Special Customization methods ---//
    public void enableAnimation(boolean animate) {
        this.animate = animate;
    }



    public void enableZoomCircle (boolean enable) {

        this.zoomCircles = enable;
        // setData later overwrites scaleDataSet from the entry count.
        this.scaleDataSet = this.zoomCircles;
    }

    @Override
    public void setDataEntries(ArrayList<ArrayList<Entry>> arrayLists) {

        // Only the first list is used. An empty outer list throws IndexOutOfBoundsException.
        ArrayList<Entry> entries = arrayLists.get(0);
        //-- now update the data
        setData(entries);
    }


    @Override
    public void setData(ArrayList<Entry> dataEntries) {


        LOG.HISTORY("setData()");
        // Indicate the end time on the graph by adding the final entry
        if (dataEntries.size () == 1) {
            if(propertyType == PROPERTY.TYPE.BATTERY ||
                    propertyType == PROPERTY.TYPE.LIGHT ||
                    propertyType == PROPERTY.TYPE.HUMIDITY ) {
                //--fill in the last entry with current value, so we can have the end time
                Entry previousEntry = new Entry(dataEntries.get(0));
                previousEntry.setX(endTime - startTime);
                previousEntry.setData(new Date(endTime));
                dataEntries.add(previousEntry);
            }
        }

        FilteredEntryList<Entry> filteredEntries =
                new FilteredEntryList<Entry>(dataEntries, startTime, Calendar.MINUTE );

        filteredEntries.applyFilter(new DefaultEntryFilter());

        dataSet = new LineDataSet(filteredEntries.getFilteredEntries(), "");

        dataSet.setDrawCircles(this.zoomCircles);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawValues(false);

        int color = propertyItem.getSetColor();
        dataSet.setColor(color);
        //-- change the highlight color by selecting a point in graph
        dataSet.setHighLightColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(3f);
        if(this.zoomCircles)  {
            // Circles follow the zoom only above 20 entries. Smaller sets keep a fixed radius of
            // 5.
            scaleDataSet = (dataSet.getEntryCount() > 20);
            if (scaleDataSet)
                setCircleSize();
            else
                dataSet.setCircleRadius(5);
        }  else {
            dataSet.setCircleRadius(2);
        }

        //-- a dataset is always created for line data
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        //-- data set with its entries
        dataSets.add(dataSet);
        //-- creates a data object with the data sets
        //------- Combined data
        combinedData = new CombinedData();

        LineData lineData = new LineData(dataSets);
        combinedData.setData(lineData);

        chart.setVisibility(View.VISIBLE);

        // With no entries the chart is cleared instead of given empty data.
        if(combinedData.getEntryCount() > 0) {
            //-- now add the data
            chart.setData(combinedData);
            setupAxes();


            chart.highlightValues(null);
            chart.fitScreen();
            setCircleSize();
            // The animation plays only on the first draw that has data. Later updates just redraw.
            if(animate && firstDraw) {
                firstDraw = false;
                chart.animateX(1000, EASING_OPTION);
            } else {
                chart.invalidate();
            }
        }  else {
            chart.clear();
        }

    }

    //------------------------//
    // resize circles based on the zoom scale, clamped between 1 and 5
    //------------------------//
    @Override
    public void setCircleSize(float scaleX, float scaleY) {

        if(this.zoomCircles && this.dataSet != null)  {
            //-- Zoom in to view the circles
            float size = Math.max((scaleX* 10f - 10f),( scaleY * 10f - 10f) );
            this.dataSet.setCircleRadius((size > 5) ? 5 : ((size < 1) ? 1: size));
        }
    }

    //--------~~~~~-------//
    // -- Zoom Graph Implementation
            //--------~~~~~-------//

    //--given the scale values, zoom in/out the graph
    @Override
    public void onChartScaleChange(float scaleX, float scaleY, float xValue, float yValue) {

        super.onChartScaleChange(scaleX, scaleY, xValue, yValue);
        setCircleSize(scaleX, xValue);
    }

}
