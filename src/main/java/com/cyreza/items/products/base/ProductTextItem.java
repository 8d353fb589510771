/*
 * Shows a property as read-only text in the value view, dimmed according to device status. After
 * super.initData, initData sets the colour: status below 2 uses the text_87 colour and anything
 * else uses text_22. setEnabled changes the colour directly on the main thread and otherwise posts
 * the change to the value view.
 */
package com.cyreza.items.products.base;

import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyreza.general.objects.viewholders.DataViewHolderText;
import com.cyreza.items.ProductItem;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;

public class ProductTextItem extends ProductItem<DataViewHolderText> {


    /*============================================================================================
     *    CONSTRUCTOR
     *===========================================================================================*/
    public ProductTextItem(Object ViewModel, DeviceBridgeModel deviceModel) {
        super(ViewModel, deviceModel);
    }

    public void setEnabled(final boolean val) {
        // Does nothing until a view holder is bound and a context is available.
        if (getBaseViewHolder() != null && getContext() != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                final int textColor = val ? ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.text_87) : ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.text_22);

                ((DataViewHolderText) getBaseViewHolder()).value.setTextColor(textColor);
            } else {
                ((DataViewHolderText) getBaseViewHolder()).value.post(new Runnable() {
                    @Override
                    public void run() {
                        // The colour is resolved inside the posted Runnable, so it is read on the
                        // main thread when the Runnable runs.
                        final int textColor = val ? ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.text_87) : ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.text_22);

                        ((DataViewHolderText) getBaseViewHolder()).value.setTextColor(textColor);
                    }
                });
            }
        }
    }

    @Override
    public void initData(DataViewHolderText holder) {
        super.initData(holder);
        DeviceModel device = getDeviceModel();
        // Checks for a null device model first, so binding without one leaves the current colour
        // unchanged.
        if (device != null) setEnabled(device.status < 2);
    }

    /**
     * Returns the value text view, or null before a holder is bound.
     */
    public View getControlView() {
        if (getBaseViewHolder() != null) {
            return ((DataViewHolderText) getBaseViewHolder()).value;
        }
        return null;
    }
}
