/*
 * Handler for a list-style history view with no chart: it passes null as the chart, and its init,
 * setData and scale callback are empty. Of its overrides, only getUrl does work, joining the
 * account's server address, the property id and the start/end strings into the history-entries
 * path.
 */
package com.cyreza.history.handlers;

import android.content.Context;
import android.view.MotionEvent;

import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.AccountGeneral;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public class HistoryListDataHandler extends HistoryDataHandler<Chart, DataSet, Entry> {
    Context context;
    PropertyItem propertyItem;

    public HistoryListDataHandler(Context context, PropertyItem propertyItem) {
        // The base constructor runs the empty init() here, before context and propertyItem are
        // assigned below.
        super(null);

        this.context = context;
        this.propertyItem = propertyItem;
    }

    @Override
    public void init() {

    }

    @Override
    public String getUrl(String start, String end) {
        String property_id = String.valueOf(propertyItem.getModel().property_id);
        // The server string must end with a slash, since none is added: server S, id 7, start "a",
        // end "b" gives S + "api/v1/properties/7/historyentries/a/b/".
        return AccountGeneral.getInstance(this.context).getServer() + "api/v1/properties/" + property_id + "/historyentries/" + start + "/" + end + "/";
    }

    @Override
    public void onChartScale(MotionEvent event, float scaleX, float scaleY) {

    }

    @Override
    public void setData(ArrayList<Entry> values) {

    }
}
