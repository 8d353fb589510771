package com.cyreza.history.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.general.activities.ProductActivity;
import com.cyreza.host.Host;
import com.cyreza.items.adapters.PropertyNewRecyclerAdapter;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.standin.server.Home;
import com.cyreza.standin.server.StandInServer;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A property's history as a chart or a list, with dates and zoom, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    /** Opens the product's screen as a tap in the product list does, and taps the property's row. */
    static Activity openHistory(int deviceId, int propertyId) {
        // Device models only exist once the sync after sign-in has stored them.
        assertTrue(Host.runUntil(() -> DeviceModel.get(deviceId) != null, 10000));
        DeviceModel device = DeviceModel.get(deviceId);
        // The product screen receives the device's id in its Device extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("Device", device.getId());
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, i).setup().get();
        // One-element arrays let the waiting lambda hand its findings out, as captured locals must
        // stay effectively final.
        RecyclerView[] rows = new RecyclerView[1];
        int[] at = {-1};
        assertTrue(Host.runUntil(() -> {
            rows[0] = product.findViewById(R.id.recyclerview);
            if (rows[0] == null || rows[0].getAdapter() == null) return false;
            ArrayList<PropertyItem> items = ((PropertyNewRecyclerAdapter) rows[0].getAdapter()).getItems();
            // Records the position of a matching row; -1 means none found yet.
            for (int p = 0; p < items.size(); p++) if (items.get(p).getModel().property_id == propertyId) at[0] = p;
            // The row must also be bound, since RecyclerView only has view holders for positions
            // it has laid out.
            return at[0] >= 0 && rows[0].findViewHolderForAdapterPosition(at[0]) != null;
        }, 10000));
        rows[0].findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        // Lets the click's posted start happen before startNext reads it.
        Host.run(100);
        return Host.startNext(product);
    }

    /** The server's entries of the property in [from, to), oldest first. */
    List<Float> serverValues(int property, long from, long to) {
        // Sorts a copy, leaving the server's own list in its order.
        List<Home.Entry> all = new ArrayList<>(server.home.houses.get(1).history);
        all.sort((a, b) -> Long.compare(a.time, b.time));
        List<Float> v = new ArrayList<>();
        // Range is half open: entries at from count, those at to do not.
        for (Home.Entry e : all) if (e.property == property && e.time >= from && e.time < to) v.add(Float.parseFloat(e.value));
        return v;
    }

    /**
     * Flattens every data set of the chart in order, so several lines become one list.
     */
    static List<Float> chartValues(BaseHistoryActivity<?> history) {
        CombinedChart chart = history.findViewById(R.id.chart);
        List<Float> v = new ArrayList<>();
        // Before the chart is filled it has no data, giving an empty list.
        if (chart.getData() == null) return v;
        for (Object set : chart.getData().getDataSets())
            for (int i = 0; i < ((IDataSet<?>) set).getEntryCount(); i++) v.add(((IDataSet<?>) set).getEntryForIndex(i).getY());
        return v;
    }

    boolean requested(String path) {
        // Scans while holding the log's monitor; a substring match, so any request under the path
        // counts.
        synchronized (server.requests) {
            for (String r : server.requests) if (r.contains(path)) return true;
        }
        return false;
    }

    @Test public void propertyRowOpensItsChartWithTheServersEntries() {
        Host.signIn("demo", "demo");
        Activity a = openHistory(14, 1402);
        assertTrue(String.valueOf(a), a instanceof HistoryMultiLineChartActivity);
        HistoryMultiLineChartActivity history = (HistoryMultiLineChartActivity) a;
        // The last 24 hours, with a minute's slack for entries stamped just ahead of now.
        List<Float> expected = serverValues(1402, System.currentTimeMillis() - 24 * 3600_000L, System.currentTimeMillis() + 60_000);
        assertEquals(5, expected.size());
        // Waits for parsing to end and for at least as many points as the server holds.
        assertTrue(Host.runUntil(() -> !history.parsing && chartValues(history).size() >= expected.size(), 10000));
        assertTrue(requested("/api/v1/properties/1402/historyentries/"));
        assertEquals(STATE.IDLE, history.state);
        assertEquals(expected, chartValues(history));
        // On opening, the date label reads last 24 hours.
        assertEquals(history.getString(R.string.last_24_hours), history.tDate.getText().toString());

        // the list toggle shows one row per entry, newest first, in place of the chart
        history.toggleList();
        // In list mode the chart's container is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.chart_container).getVisibility());
        assertEquals(expected.size(), history.mAdapter.getItemCount());

        // a step back asks for yesterday, midnight to midnight
        history.toggleList();
        // Back to the chart, then the left arrow steps one day back.
        history.findViewById(R.id.energy_button_left).performClick();
        // Start of yesterday: now minus a day, with time set to 00:00:00.000, and the range spans
        // the next 24 hours.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        List<Float> yesterday = serverValues(1402, day.getTimeInMillis(), day.getTimeInMillis() + 24 * 3600_000L);
        assertEquals(history.getString(R.string.yesterday), history.tDate.getText().toString());
        // If the server has no entries yesterday, the screen must show its empty state instead of
        // a chart.
        if (yesterday.isEmpty()) {
            assertTrue(Host.runUntil(() -> history.state == STATE.EMPTY, 10000));
        } else {
            assertTrue(Host.runUntil(() -> !history.parsing && chartValues(history).equals(yesterday), 10000));
        }

        // today picked in the date picker shows the last 24 hours, as on opening
        Calendar today = Calendar.getInstance();
        // Called as the date picker would, with no picker view; the month is zero-based, as
        // Calendar gives it.
        history.onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertEquals(history.getString(R.string.last_24_hours), history.tDate.getText().toString());
        // Picking today ends at about now, not at the next midnight.
        assertTrue(history.endDate.getTime() <= System.currentTimeMillis() + 60_000);
        assertTrue(Host.runUntil(() -> !history.parsing && chartValues(history).equals(expected), 10000));
    }

    @Test public void aChartOfAPropertyThatIsGoneShowsAnError() {
        Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> DeviceModel.get(14) != null, 10000));
        // Property 1499 does not belong to device 14; the extras hold one entry per line of the
        // chart.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HistoryMultiLineChartActivity.class)
                .putExtra("Device_ID", new int[]{14}).putExtra("Property_ID", new int[]{1499}).putExtra("DisplayType", new int[]{12});
        HistoryMultiLineChartActivity history = Robolectric.buildActivity(HistoryMultiLineChartActivity.class, i).setup().get();
        Host.run(500);
        assertEquals(STATE.ERROR, history.state);
        // The error is found without asking the server for the property.
        assertFalse(requested("/api/v1/properties/1499/"));
    }

    @Test public void zoomOutButtonFitsTheChartAgain() {
        Host.signIn("demo", "demo");
        HistoryMultiLineChartActivity history = (HistoryMultiLineChartActivity) openHistory(14, 1402);
        assertTrue(Host.runUntil(() -> !history.parsing && !chartValues(history).isEmpty(), 10000));
        CombinedChart chart = history.findViewById(R.id.chart);
        // Zooms the x axis threefold around (10, 10), leaving y unchanged.
        chart.zoom(3f, 1f, 10f, 10f);
        assertFalse(chart.getViewPortHandler().isFullyZoomedOut());
        history.findViewById(R.id.zoom_button_end).performClick();
        assertTrue(chart.getViewPortHandler().isFullyZoomedOut());
    }

    @Test public void maintenanceAnswerShowsMaintenance() {
        Host.signIn("demo", "demo");
        HistoryMultiLineChartActivity history = (HistoryMultiLineChartActivity) openHistory(14, 1402);
        assertTrue(Host.runUntil(() -> !history.parsing && history.state == STATE.IDLE, 10000));
        // Set only after the first load succeeded, so the refresh meets the maintenance answer.
        server.maintenance = true;
        // A refresh reloads the history from the server.
        history.onRefresh();
        assertTrue(Host.runUntil(() -> history.state == STATE.MAINTENANCE, 10000));
    }
}
