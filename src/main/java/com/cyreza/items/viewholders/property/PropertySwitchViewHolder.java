/*
 * Text row holder that caches the switch and the overlay view used by the switch item to catch
 * presses while the switch is disabled.
 */
package com.cyreza.items.viewholders.property;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.cyreza.dashboard.R;

public class PropertySwitchViewHolder extends PropertyTextViewHolder {

    public final SwitchCompat aSwitch;
    public final View aSwitchDisabledView;

    public PropertySwitchViewHolder(View itemView) {
        super(itemView);

        aSwitch = itemView.findViewById(R.id.item_switch);
        aSwitchDisabledView = itemView.findViewById(R.id.switch_disabled_view);
    }
}
