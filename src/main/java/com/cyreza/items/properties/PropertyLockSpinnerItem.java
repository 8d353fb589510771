/*
 * Presents a lock property as a spinner and as text, with history shown as a list. Stored values 0
 * and 255 map to spinner positions 0 and 1 and back. The options come from the
 * property_lock_options array.
 */
package com.cyreza.items.properties;

import android.widget.ArrayAdapter;

import com.cyreza.dashboard.R;
import com.cyreza.history.activities.HistoryListActivity;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.items.properties.base.PropertySpinnerItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyLockSpinnerItem extends PropertySpinnerItem {

    public PropertyLockSpinnerItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public ArrayAdapter<CharSequence> getAdapter() {
        LOG.PROPERTY("SPINNER::getAdapter");
        // Options are read from the array resource, with separate layouts for the closed spinner
        // and for its drop-down rows.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), getOptionsArrayId(), R.layout.property_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        return adapter;
    }

    @Override
    public int valueToSelection(String value) {
        try {
            // Integer division: 255 gives position 1, and anything from 0 to 254 gives position 0.
            return Integer.parseInt(value) / 255;
        }
        catch (NumberFormatException e) {
            // Non-integer text, including "255.0", falls back to position 0.
            return 0;
        }
    }

    @Override
    public String selectionToValue(int selection) {
        // Inverse of valueToSelection: position 1 writes "255" and position 0 writes "0".
        return String.valueOf(selection * 255);
    }

    @Override
    public String getValue(String value, boolean gui) {
        double lock = -1;
        try {
            lock = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
        }

        // Only 255 reads as locked; in the GUI anything else, including unparsable text, reads as
        // unlocked, and elsewhere only 0 does.
        if (lock == 255)
            return getContext().getString(R.string.locked);
        else if (gui || lock == 0)
            return getContext().getString(R.string.unlocked);
        else
            return "";
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.bnx_key;
    }

    @Override
    public PropertyItem.Type getHistoryType() { return PropertyItem.Type.LIST; }

    @Override
    public Class getHistoryClass() { return HistoryListActivity.class; }

    public int getOptionsArrayId() { return R.array.property_lock_options; }
}
