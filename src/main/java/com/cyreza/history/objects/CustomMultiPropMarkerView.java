/*
 * Marker for charts that hold several properties' data sets. It finds the property that owns the
 * highlighted entry's set from the set's label, formats the value with that property and colors
 * the card with the set's own color. The first property seeds the base marker, so an empty list
 * makes the constructor throw.
 */
package com.cyreza.history.objects;

import com.cyreza.items.properties.base.PropertyItem;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CustomMultiPropMarkerView extends CustomMarkerView {
    private ArrayList<PropertyItem> propertyItems;
    private Chart chart;

    public CustomMultiPropMarkerView(Chart chart, ArrayList<PropertyItem> propertyItems, int layoutResourceId) {
        super(chart.getContext(), propertyItems.get(0), layoutResourceId);

        this.chart = chart;
        this.propertyItems = propertyItems;
    }

    /**
     * The label text before "::" is compared, ignoring case, with each property_id, so "42::Power"
     * matches id 42; a label without "::" is compared whole. Returns null when nothing matches.
     */
    public PropertyItem getProperty(IDataSet dataSet) {
        for (PropertyItem item: propertyItems) {
            if (dataSet.getLabel().split("::")[0].equalsIgnoreCase(String.valueOf(item.getModel().property_id))) {
                return item;
            }
        }

        return null;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        IDataSet dataSet = chart.getData().getDataSetForEntry(e);
        PropertyItem property = getProperty(dataSet);
        // With no matching property, the marker keeps its previous text and color.
        if (property == null)
            return;

        markerCard.setBackgroundColor(dataSet.getColor());
        tValue.setText(property.getGraphFormattedValue(e.getY()));

        if(e.getData() != null){
            cal.setTime((Date) e.getData());
            tTime.setText(sdf.format(cal.getTime()));
        }
        else {
            // As in the base marker, x counts minutes after start when the entry carries no Date.
            cal.setTimeInMillis(start);
            cal.add(Calendar.MINUTE, (int) e.getX());
            String tm = String.valueOf(sdf.format(cal.getTime()));
            tTime.setText(tm);
        }

        // The chart's own step, which CustomMarkerView.refreshContent would overwrite with the first
        // property: the marker is measured and laid out again for its new text.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
