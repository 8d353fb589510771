/*
 * Spinner property for an alarm mode stored as a numeric code. getAdapter supplies the spinner's
 * option list from a string array resource. getValue turns the stored code back into a localized
 * label. getHistoryClass and getHistoryType send this property's history to HistoryListActivity as
 * a LIST-type history.
 */
package com.cyreza.items.properties;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cyreza.dashboard.R;
import com.cyreza.history.activities.HistoryListActivity;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.items.properties.base.PropertySpinnerItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyAlarmModeItem extends PropertySpinnerItem {


    public PropertyAlarmModeItem(Object parent, PropertyModel property) {
        super(parent, property);
    }

    /**
     *
     * @return Adapter ready to be used with the bound spinner view
     */
    @Override
    public ArrayAdapter<CharSequence> getAdapter() {
        LOG.PROPERTY("SPINNER::getAdapter");
        // Each entry of the string array becomes one spinner row, drawn with the
        // property_spinner_item layout. The open dropdown uses a separate layout.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.property_alarm_mode_options,
                R.layout.property_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        return adapter;
    }

    @Override
    public String getValue(String value, boolean valueOnly) {
        LOG.PROPERTY("SPINNER::getPropertyValue " + value);
        Context context = getContext();
        // Without a context no label can be looked up, so the method falls through to the empty
        // string.
        if (context != null)
        {
            float fVal = 0;
            try {
                // A value that cannot be parsed keeps fVal at 0, which matches no branch below and
                // yields "". The valueOnly flag plays no part in the result.
                fVal = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Codes are compared as floats, so "4" and "4.0" both give the alert label. "4.5" or
            // "7" matches nothing and returns "".
            if (fVal == 1.0f)
            {
                return context.getString(R.string.as_alarm);
            }
            else if (fVal == 4.0f)
            {
                return context.getString(R.string.as_alert);
            }
            else if (fVal == 6.0f)
            {
                return context.getString(R.string.as_doorbell);
            }
            else if (fVal == 2.0f)
            {
                return context.getString(R.string.as_error);
            }
            else if (fVal == 5.0f)
            {
                return context.getString(R.string.as_wake_up);
            }
            else if (fVal == 3.0f)
            {
                return context.getString(R.string.as_walk_in);
            }
        }

        return "";
    }

    @Override
    public Class getHistoryClass() {
        LOG.PROPERTY("SPINNER::getHistoryClass");
        return HistoryListActivity.class;
    }

    @Override
    public PropertyItem.Type getHistoryType() {
        return PropertyItem.Type.LIST;
    }
}
