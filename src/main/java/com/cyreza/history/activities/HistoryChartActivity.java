/*
 * Adds a chart/list view switch, a property wizard and an options menu on top of the date
 * navigation in HistoryActivity. style records the mode: list mode hides the chart container, and
 * the home and back actions first return to chart mode before leaving the screen. The wizard is
 * sent the current device and property ids and returns new ones. After that the data handler,
 * title, legend and menu are rebuilt and the data is reloaded.
 */
package com.cyreza.history.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.lib.LOG;
import com.cyreza.wizard.activities.TrackerWizard;
import com.github.mikephil.charting.data.Entry;

public abstract class HistoryChartActivity<E extends Entry> extends HistoryActivity<E> {

    private TextView styleIcon;
    /**
     * Starts in chart mode, so the first toggleList switches to list.
     */
    protected STYLE style = STYLE.CHART;
    private TextView addIcon;
    /**
     * Set in init; toggleList reads it, so init has to run before the first toggle.
     */
    private View chart_container;

    public enum STYLE {
        CHART, LIST
    }

    public void toggleList() {
        if (style == STYLE.CHART) {
            style = STYLE.LIST;
            chart_container.setVisibility(View.GONE);
            // The icon shows the mode a tap would switch to: the chart icon while in list mode,
            // the list icon while in chart mode.
            styleIcon.setText(com.cyreza.lib.core.R.string.mdi_chart_line);
        } else {
            style = STYLE.CHART;
            chart_container.setVisibility(View.VISIBLE);
            styleIcon.setText(com.cyreza.lib.core.R.string.mdi_view_list);
        }
        styleIcon.startAnimation(menuAnim);
    }

    public void toggleAdd() {
        // Pencil when more than one property item is shown, plus otherwise; onCreateOptionsMenu
        // applies the same rule.
        addIcon.setText(propertyItems.size() > 1 ? com.cyreza.lib.core.R.string.mdi_pencil : com.cyreza.lib.core.R.string.mdi_plus);
    }

    private void openWizard() {
        Intent wizard = new Intent(this, TrackerWizard.class);
        wizard.putExtra("UsesHistoryActivity", true);
        // Two parallel arrays: index i holds the device id and property id of propertyItems entry
        // i.
        int[] deviceID = new int[propertyItems.size()];
        int[] propertyID = new int[propertyItems.size()];
        for (int i = 0; i < propertyItems.size(); i++) {
            deviceID[i] = propertyItems.get(i).getModel().device.device_id;
            propertyID[i] = propertyItems.get(i).getModel().property_id;
        }
        wizard.putExtra("Device_ID", deviceID);
        wizard.putExtra("Property_ID", propertyID);
        // Request code 456 is matched in onActivityResult to pick up the wizard's reply.
        startActivityForResult(wizard, 456);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_calendar_list:
                toggleList();
                return true;
            case R.id.action_refresh:
                onRefresh();
                return true;
            case R.id.add_chart:
                openWizard();
                return true;
            case android.R.id.home:
                // In list mode the up arrow returns to the chart instead of closing the screen;
                // onBackPressed does the same.
                if (style == STYLE.LIST) {
                    toggleList();
                } else {
                    this.finish();
                }
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (style == STYLE.LIST) {
            toggleList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clicks on a custom action view go to that view rather than through
        // onOptionsItemSelected, so each listener is set here; the null checks skip items that
        // have no action view.
        View action_calendar_list = menu.findItem(R.id.action_calendar_list).getActionView();
        if (action_calendar_list != null) {
            action_calendar_list.setOnClickListener(v -> toggleList());
            styleIcon = action_calendar_list.findViewById(androidx.media.R.id.icon);
        }
        View add_chart = menu.findItem(R.id.add_chart).getActionView();
        if (add_chart != null) {
            add_chart.setOnClickListener(v -> openWizard());
            addIcon = add_chart.findViewById(androidx.media.R.id.icon);
            addIcon.setText(propertyItems.size() > 1 ? com.cyreza.lib.core.R.string.mdi_pencil : com.cyreza.lib.core.R.string.mdi_plus);
        }
        View refresh = menu.findItem(R.id.action_refresh).getActionView();
        if (refresh != null) {
            refresh.setOnClickListener(v -> onRefresh());
            ((TextView) refresh.findViewById(androidx.media.R.id.icon)).setText(com.cyreza.lib.core.R.string.mdi_refresh);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 456) {
            if (resultCode == RESULT_OK) {
                LOG.D("ON ACTIVITY RESULT SUCCESS");
                // The four arrays arrive indexed by property, in the same way openWizard sent the
                // ids.
                setProperties(data.getIntArrayExtra("Device_ID"), data.getIntArrayExtra("Property_ID"), data.getIntArrayExtra("DisplayType"), data.getIntArrayExtra("Colors"));
                // The handler is rebuilt after setProperties so it reads the new property items;
                // invalidateOptionsMenu below rebuilds the menu so its icons match them.
                setupDataHandler();
                resetCalendarAction();
                toggleAdd();
                setLegend();
                setTitles();
                this.invalidateOptionsMenu();
                onRefresh();
            } else if (resultCode == RESULT_CANCELED) {
                LOG.D("ON ACTIVITY RESULT CANCELED");
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        chart_container = findViewById(R.id.chart_container);
    }

    @Override
    public int getMenuId() {
        return R.menu.history_chart;
    }

    /**
     * Empty hook run after the properties change; HistoryZoomLineChartActivity overrides it to
     * draw its legend.
     */
    protected void setLegend() {
    }
}
