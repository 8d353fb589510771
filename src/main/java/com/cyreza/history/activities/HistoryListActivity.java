/*
 * Shows history as bar entries built from the response's historyentries array, loaded through a
 * HistoryListDataHandler for the screen's property item.
 */
package com.cyreza.history.activities;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.history.handlers.HistoryListDataHandler;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class HistoryListActivity extends HistoryActivity<BarEntry> {

    @Override
    public int getLayoutID() {
        // Posts the tracker event each time the layout id is requested.
        DashApplication.postTracker(this, this.getClass());
        return R.layout.activity_history_list;
    }

    @Override
    public void setupDataHandler() {
        historyDataHandler = new HistoryListDataHandler(this, getPropertyItem());
    }

    @Override
    public void addEntry(int i, long ms, float value, Object data) {
        entryArrayList.get(i).add(new BarEntry(ms, value, data));
    }

    @Override
    public JsonArray entryJsonArray(JsonObject historyObject) {
        return historyObject.getAsJsonArray("historyentries");
    }
}
