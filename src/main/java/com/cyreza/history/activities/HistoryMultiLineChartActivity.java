/*
 * Line chart screen on the combined chart layout that also resets point circle size after each
 * zoom-out when the handler is a HistoryScrollLineDataHandler.
 */
package com.cyreza.history.activities;

import android.view.View;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.history.handlers.HistoryScrollLineDataHandler;

public class HistoryMultiLineChartActivity extends HistoryZoomLineChartActivity {

    @Override
    public int getLayoutID() {
        DashApplication.postTracker(this, this.getClass());
        return R.layout.activity_history_combine_chart;
    }

    @Override
    public void zoomOut(View v) {
        super.zoomOut(v);
        // Other handler types get only the base zoom-out.
        if (historyDataHandler instanceof HistoryScrollLineDataHandler) {
            ((HistoryScrollLineDataHandler) historyDataHandler).setCircleSize();
        }
    }

}
