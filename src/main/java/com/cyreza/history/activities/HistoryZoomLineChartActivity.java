/*
 * Line chart history screen that keeps a zoom-out button in step with the chart's zoom and shows a
 * legend for up to two properties. Each zoom check reads the data handler's chart, cast to C.
 * Gesture and scale callbacks from a HistoryScrollLineDataHandler decide whether the button shows,
 * and a refresh or a tap on the button resets the zoom. On KitKat and later the button's
 * visibility changes through constraintSet with an animated transition; on older versions it is
 * set directly. The legend can open a single property's history, and swap reverses the order of
 * the two properties and reloads.
 */
package com.cyreza.history.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.cyreza.dashboard.R;
import com.cyreza.general.PROPERTY;
import com.cyreza.history.handlers.HistoryScrollLineDataHandler;
import com.cyreza.items.properties.base.PropertyItem;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnScaleChangeListener;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.Collections;

public abstract class HistoryZoomLineChartActivity<C extends BarLineChartBase> extends HistoryChartActivity<Entry> implements OnChartGestureListener, OnScaleChangeListener {
    /**
     * Copy of the toolbar constraints cloned in init; visibility edits go into it, and applyTo
     * writes it back to constraintLayout.
     */
    ConstraintSet constraintSet = new ConstraintSet();
    ConstraintLayout constraintLayout;
    TextView zoomOutButton;
    private View legendOne, legendTwo, lineOne, lineTwo, divider;
    private TextView iconOne, propertyOne, iconTwo, propertyTwo, swapIcon;

    @Override
    public void toggleList() {
        super.toggleList();
        // Back in chart mode the button follows the chart's current zoom; list mode always hides
        // it.
        if (style == STYLE.CHART) {
            setZoomButton();
        } else {
            zoomOutButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void addEntry(int i, long ms, float value, Object data) {
        Entry entry = new Entry(ms, value, data);
        entryArrayList.get(i).add(entry);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // zoomOutButton is null until init has run; every reload starts fully zoomed out.
        if (zoomOutButton != null) {
            zoomOut(null);
            zoomOutButton.setVisibility(View.GONE);
        }
    }

    public void zoomOut(View v) {
        ((C) historyDataHandler.getChart()).stopFling();
        ((C) historyDataHandler.getChart()).fitScreen();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(constraintLayout);
            // zoom_button_end is the same view as zoomOutButton, hidden here through the
            // constraint set so the change is animated.
            constraintSet.setVisibility(R.id.zoom_button_end, View.GONE);
            constraintSet.applyTo(constraintLayout);
        } else {
            zoomOutButton.setVisibility(View.GONE);
        }
    }

    public void setZoomButton(float scaleX, float scaleY) {
        // Compares the scales with the viewport minimums for exact equality: scaleX 1.0 and scaleY
        // 1.0 against minimums of 1.0 hide the button, while scaleX 2.5 shows it.
        boolean notScaled = (scaleX == ((C) historyDataHandler.getChart()).getViewPortHandler().getMinScaleX() && scaleY == ((C) historyDataHandler.getChart()).getViewPortHandler().getMinScaleY());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(constraintLayout);
            constraintSet.setVisibility(R.id.zoom_button_end, notScaled ? View.GONE : View.VISIBLE);
            constraintSet.applyTo(constraintLayout);
        } else {
            zoomOutButton.setVisibility(notScaled ? View.GONE : View.VISIBLE);
        }
    }

    public void setZoomButton() {
        // Reads the viewport's own state, for callers that have no scale values.
        boolean zoomedOut = ((C) historyDataHandler.getChart()).getViewPortHandler().isFullyZoomedOut();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(constraintLayout);
            constraintSet.setVisibility(R.id.zoom_button_end, zoomedOut ? View.GONE : View.VISIBLE);
            constraintSet.applyTo(constraintLayout);
        } else {
            zoomOutButton.setVisibility(zoomedOut ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setupDataHandler() {
        super.setupDataHandler();
        // Only a HistoryScrollLineDataHandler takes the listeners; they are set again after every
        // rebuild, since swap and the wizard result both call this.
        if (historyDataHandler instanceof HistoryScrollLineDataHandler) {
            ((HistoryScrollLineDataHandler) historyDataHandler).setOnChartGestureListener(this);
            ((HistoryScrollLineDataHandler) historyDataHandler).setOnScaleChangeListener(this);
        }
    }

    /**
     * The View parameter matches the signature that Android's onClick layout attribute expects.
     */
    public void swap(View v) {
        swap();
    }

    private void swap() {
        // Both lists are reversed together so entry list i still belongs to property item i; the
        // handler is then rebuilt so the series order follows.
        Collections.reverse(propertyItems);
        Collections.reverse(entryArrayList);
        setupDataHandler();
        onRefresh();
        setTitles();
        setLegend();
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        // A double tap zooms, so the button is checked again.
        setZoomButton();
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // The button is also checked again after each pan.
        setZoomButton();
    }

    @Override
    public void onChartScaleChange(float scaleHori, float prevHori, float scaleVert, float prevVert) {
        // Pinch zoom reports its new scales here, and setZoomButton compares them with the
        // minimums.
        setZoomButton(scaleHori, scaleVert);
    }

    private boolean sameDevice() {
        // True only when there are at least two items and the first two have equal device models;
        // the legend then drops the device name.
        return propertyItems.size() > 1 && (propertyItems.get(0).getModel().getDeviceModel().equals(propertyItems.get(1).getModel().getDeviceModel()));
    }

    private void setIconFont(PropertyItem pi, TextView view) {
        CalligraphyUtils.applyFontToTextView(this, view, PROPERTY.getIconFontPath(pi));
    }

    @Override
    protected void setLegend() {
        // Without a property item the screen shows ERROR and no legend.
        if (propertyItems.isEmpty()) return;
        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectable background, so the legend rows and the swap icon show
        // touch feedback when they are clickable.
        getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackground, outValue, true);
        lineOne.setBackgroundColor(propertyItems.get(0).getSetColor());
        setIconFont(propertyItems.get(0), iconOne);
        iconOne.setText(propertyItems.get(0).getIconStringId());
        // A label shows the property name alone, or "device name - property name" when the two
        // items come from different devices.
        if (propertyItems.size() == 1 || sameDevice()) {
            propertyOne.setText(propertyItems.get(0).getName());
        } else {
            propertyOne.setText(String.format("%s - %s", propertyItems.get(0).getModel().getDeviceModel().name, propertyItems.get(0).getName()));
        }
        // Only the first two property items get legend rows, and the rows become clickable only in
        // two-item mode.
        if (propertyItems.size() > 1) {
            legendOne.setBackgroundResource(outValue.resourceId);
            legendOne.setOnClickListener(v -> onLegendItemClick(propertyItems.get(0)));

            legendTwo.setVisibility(View.VISIBLE);
            legendTwo.setBackgroundResource(outValue.resourceId);
            legendTwo.setOnClickListener(v -> onLegendItemClick(propertyItems.get(1)));
            setIconFont(propertyItems.get(1), iconTwo);
            iconTwo.setText(propertyItems.get(1).getIconStringId());
            if (sameDevice()) {
                propertyTwo.setText(propertyItems.get(1).getName());
            } else {
                propertyTwo.setText(String.format("%s - %s", propertyItems.get(1).getModel().getDeviceModel().name, propertyItems.get(1).getName()));
            }
            lineTwo.setBackgroundColor(propertyItems.get(1).getSetColor());
            swapIcon.setVisibility(View.VISIBLE);
            swapIcon.setBackgroundResource(outValue.resourceId);
            divider.setVisibility(View.VISIBLE);
        } else {
            // With a single item the first row is made non-clickable again and its background is
            // removed, undoing an earlier two-item legend.
            legendOne.setOnClickListener(null);
            legendOne.setBackgroundResource(0);
            legendTwo.setVisibility(View.GONE);
            swapIcon.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    private void onLegendItemClick(PropertyItem pi) {
        // Opens the property's own history screen with one-element arrays under the same extra
        // keys the wizard uses.
        Intent openHistoryChart = new Intent(HistoryZoomLineChartActivity.this, pi.getHistoryClass());
        openHistoryChart.putExtra("DisplayType", new int[]{pi.getModel().displayType});
        openHistoryChart.putExtra("Device_ID", new int[]{pi.getModel().device.device_id});
        openHistoryChart.putExtra("Property_ID", new int[]{pi.getModel().property_id});
        startActivity(openHistoryChart);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        zoomOutButton = findViewById(R.id.zoom_button_end);
        constraintLayout = findViewById(R.id.energy_toolbar);
        // Has to follow the constraintLayout lookup; zoomOut and both setZoomButton methods apply
        // this copy.
        constraintSet.clone(constraintLayout);
        swapIcon = findViewById(R.id.swap_properties);
        divider = findViewById(R.id.divider);
        legendOne = findViewById(R.id.legend_item_one);
        iconOne = legendOne.findViewById(androidx.media.R.id.icon);
        lineOne = legendOne.findViewById(R.id.line);
        propertyOne = legendOne.findViewById(R.id.property);
        legendTwo = findViewById(R.id.legend_item_two);
        iconTwo = legendTwo.findViewById(androidx.media.R.id.icon);
        lineTwo = legendTwo.findViewById(R.id.line);
        propertyTwo = legendTwo.findViewById(R.id.property);
        // Needs all legend views above.
        setLegend();
    }
}
