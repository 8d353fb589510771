/*
 * Binds a two-state property to a SwitchCompat row and shows its value as on or off text. Toggling
 * disables the switch and sends "255" or "0" through post(). controlSuccess or controlError later
 * re-enables the switch, and controlError also flips it back. Touches on the switch post tracking
 * start and stop events on the bus. A press on the overlay view while the switch is disabled posts
 * an alert naming the device. Both outcome callbacks post a PropertyUpdateEvent for the model.
 */
package com.cyreza.items.properties.base;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.cyreza.dashboard.R;
import com.cyreza.general.BaseViewType;
import com.cyreza.general.DEVICE;
import com.cyreza.general.events.MessageAlertEvent;
import com.cyreza.general.events.TrackingStartedEvent;
import com.cyreza.general.events.TrackingStoppedEvent;
import com.cyreza.history.activities.HistoryMultiLineChartActivity;
import com.cyreza.items.viewholders.property.PropertyNewViewHolder;
import com.cyreza.items.viewholders.property.PropertySwitchViewHolder;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.events.PropertyUpdateEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.PropertyModel;

@SuppressWarnings("UnusedDeclaration")
public class PropertySwitchItem extends PropertyControllableItem implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    static public int getIcon() {
        return com.cyreza.lib.core.R.string.bnx_control;
    }

    public PropertySwitchItem(Object source, PropertyModel prop) {
        super(source, prop);
    }


    @Override
    public void onBindViewHolder(PropertyNewViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        onBindViewHolder((PropertySwitchViewHolder) viewHolder);
    }

    public void onBindViewHolder(PropertySwitchViewHolder viewHolder) {

        // The listener is detached before setChecked so that binding a recycled row does not fire
        // onCheckedChanged and send a command; it is reattached after the state is set.
        viewHolder.aSwitch.setOnCheckedChangeListener(null);
        viewHolder.aSwitch.setChecked(model.value.equals(getOnValue()));
        // The switch is enabled only while model.device.status is below 2, for example 0 or 1.
        viewHolder.aSwitch.setEnabled(model.device.status < 2);
        viewHolder.aSwitch.setOnCheckedChangeListener(this);
        viewHolder.aSwitch.setOnTouchListener(this);

        // Only ACTION_DOWN on a disabled switch is consumed and raises the alert; every other
        // event returns false and passes on.
        viewHolder.aSwitchDisabledView.setOnTouchListener((v, event) -> {
            LOG.I("onBindViewHolder() " + event);
            if (event.getAction() == MotionEvent.ACTION_DOWN && !viewHolder.aSwitch.isEnabled()) {
                MessageAlertEvent messageAlertEvent = new MessageAlertEvent(getContext().getString(R.string.unreachable_product, getModel().device.name), DEVICE.getImageUrl(getContext(), getModel().device.image));
                BusProvider.getInstance().post(messageAlertEvent);
                return true;
            } else {
                return false;
            }
        });

        viewHolder.text.setText(getValue());

    }

    /**
     * If parsing fails, IV stays -1. For example, "255.0" parses to 255 and gives on; "0" gives
     * off; "abc" gives off only when onlyLastValue is set, else an empty string. The result is
     * also empty when the context is gone.
     */
    @Override
    public String getValue(String value, boolean onlyLastValue) {
        double IV = -1;

        try {
            IV = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Context context = mContext.get();
        if (context != null) {
            if (IV == 255) {
                return context.getString(R.string.on);
            } else if (onlyLastValue || IV == 0) {
                return context.getString(R.string.off);
            }
        }

        return "";
    }

    @Override
    public String getName() {
        int name = getNameRes(model);
        return name > 0 ? getContext().getString(name) : super.getName();
    }

    /**
     * Matches the lower-cased name, so "Switch" and "SWITCH" both give the switch string. Any
     * other name gives -1, which makes getName fall back to the parent name.
     */
    public static int getNameRes(PropertyModel model) {
        switch (model.name.toLowerCase()) {
            case "button":
                return R.string.button;
            case "switch":
                return R.string.switch_property;
        }
        return -1;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Disabling blocks a second toggle while the command is pending; controlSuccess or
        // controlError turns the switch back on.
        buttonView.setEnabled(false);
        post(buttonView, isChecked ? getOnValue() : "0");
    }

    public String getOnValue() {
        return "255";
    }

    @Override
    public int getViewType() {
        return BaseViewType.SWITCH.ordinal();
    }


    /**
     * Returning false leaves the touch to the switch, so toggling still works while the events are
     * posted.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                BusProvider.getInstance().post(new TrackingStartedEvent());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                BusProvider.getInstance().post(new TrackingStoppedEvent());
                break;

        }
        return false;
    }


    @Override
    public Class getHistoryClass() {
        return HistoryMultiLineChartActivity.class;
    }


    @Override
    public Type getHistoryType() {
        return Type.SQUARE;
    }

    @Override
    public void controlError(View view) {
        super.controlError(view);
        SwitchCompat aSwitch = (SwitchCompat) view;
        // Widget changes run on the main thread; from any other thread the method re-queues itself
        // on the switch's view queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            aSwitch.setEnabled(true);
            aSwitch.setOnCheckedChangeListener(null);
            // Flips the switch back to its state before the failed command; with the listener
            // detached, the revert sends no new command.
            aSwitch.setChecked(!aSwitch.isChecked());
            aSwitch.setOnCheckedChangeListener(this);
            BusProvider.getInstance().post(new PropertyUpdateEvent(model));
        } else {
            aSwitch.post(() -> controlError(view));
        }
    }

    @Override
    public void controlSuccess(View view) {
        super.controlSuccess(view);
        view.setEnabled(model.device.status < 2);
        BusProvider.getInstance().post(new PropertyUpdateEvent(model));
    }

    @Override
    public int getIconStringId() {
        return getIcon();
    }
}
