/*
 * Binds an on/off property to a switch, treating onValue() ("255") as on and "0" as off. initData
 * caches the switch and attaches the change and touch listeners. A user toggle disables the switch
 * and posts the matching value, then ControlSuccess or ControlError re-enables it according to
 * device status. ControlError also flips the switch back. Programmatic changes detach the change
 * listener first so that they do not post a value, and every view change runs on the main thread.
 */
package com.cyreza.items.products.base;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.cyreza.general.BaseViewType;
import com.cyreza.general.events.TrackingStartedEvent;
import com.cyreza.general.events.TrackingStoppedEvent;
import com.cyreza.general.objects.viewholders.DataViewHolderSwitch;
import com.cyreza.items.ProductItem;
import com.cyreza.items.controllers.SwitchController;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.DeviceBridgeModel;

public class ProductSwitchItem<HOLDER extends DataViewHolderSwitch> extends ProductItem<HOLDER> implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener, SwitchController {


    /**
     * Set only in initData. Until then setEnabled and updateView do nothing and getControlView
     * returns null.
     */
    private SwitchCompat mySwitch = null;

    /*============================================================================================
     *    CONSTRUCTOR
     *===========================================================================================*/
    public ProductSwitchItem(Object ViewModel, DeviceBridgeModel deviceModel) {
        super(ViewModel, deviceModel);
    }

    public void setEnabled(final boolean val) {
        if (mySwitch != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mySwitch.setEnabled(val);
                mySwitch.setAlpha(val ? 1f : 0.6f);
            } else {
                mySwitch.post(() -> {
                    mySwitch.setEnabled(val);
                    mySwitch.setAlpha(val ? 1f : 0.6f);
                });
            }
        }
    }


    public void initData(HOLDER holder) {
        mySwitch = holder.aSwitch;
        // Detached while the state is set up, and re-attached once the switch is ready.
        mySwitch.setOnCheckedChangeListener(null);

        setEnabled(getDeviceModel().status < 2);
        mySwitch.setOnCheckedChangeListener(ProductSwitchItem.this);
        mySwitch.setOnTouchListener(ProductSwitchItem.this);

        super.initData(holder);
    }

    public View getControlView() {
        return mySwitch;
    }

    public SwitchCompat getSwitch() {
        return mySwitch;
    }

    /**
     * Changes the checked state without calling onCheckedChanged, so showing a stored value never
     * posts it back to the device.
     */
    private void setForcedChecked(boolean checked) {
        mySwitch.setOnCheckedChangeListener(null);
        mySwitch.setChecked(checked);
        mySwitch.setOnCheckedChangeListener(ProductSwitchItem.this);

        shouldAnimate = false;
    }

    /**
     * The value that means on. A subclass can override it, and both reading and posting follow it.
     */
    public String onValue() { return "255"; }

    public void updateView() {
        // Only an exact match counts as on, so "0", "128" or any other value leaves the switch
        // off.
        boolean checked = getPropertyModel().value.equals(onValue());

        if (mySwitch != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setEnabled(getDeviceModel().status < 2);
                // Only changes the switch when it disagrees with the value, which avoids a
                // redundant forced change.
                if (mySwitch.isChecked() != checked) {
                    setForcedChecked(checked);
                }
            } else {
                // Called off the main thread, the method re-runs itself on the switch's thread and
                // then takes the main-thread branch.
                mySwitch.post(this::updateView);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A press posts TrackingStartedEvent, and release or cancel posts TrackingStoppedEvent,
        // bracketing the gesture on the bus.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                BusProvider.getInstance().post(new TrackingStartedEvent());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                BusProvider.getInstance().post(new TrackingStoppedEvent());
                break;
        }
        // Returns false so the switch still gets the touch and toggles as usual.
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Disabled until ControlSuccess or ControlError, which prevents a second toggle while the
        // first is pending.
        compoundButton.setEnabled(false);
        postProperty(checked ? onValue() : "0");
    }

    @Override
    protected void ControlError() {
        super.ControlError();

        if (Looper.myLooper() == Looper.getMainLooper()) {
            setEnabled(getDeviceModel().status < 2);
            mySwitch.setOnCheckedChangeListener(null);
            // Inverting the current state undoes the user's toggle that failed. The listener is
            // detached around it so the revert is not posted.
            mySwitch.setChecked(!getSwitch().isChecked());
            mySwitch.setOnCheckedChangeListener(ProductSwitchItem.this);
        } else {
            mySwitch.post(() -> {
                setEnabled(getDeviceModel().status < 2);
                mySwitch.setOnCheckedChangeListener(null);
                mySwitch.setChecked(!getSwitch().isChecked());
                mySwitch.setOnCheckedChangeListener(ProductSwitchItem.this);
            });
        }
    }

    @Override
    protected void ControlSuccess() {
        super.ControlSuccess();
        setEnabled(getDeviceModel().status < 2);
    }

    public int getViewType() {
        return BaseViewType.SWITCH.ordinal();
    }

    public int getLayoutId() {
        return com.cyreza.dashboard.R.layout.card_list_item_product_switch;
    }
}
