/*
 * Text row holder that adds a cached SeekBar for rows where the value is set by dragging.
 */
package com.cyreza.items.viewholders.property;

import android.view.View;
import android.widget.SeekBar;

import com.cyreza.dashboard.R;

public class PropertySeekBarViewHolder extends PropertyTextViewHolder {


    public final SeekBar seekBar;

    public PropertySeekBarViewHolder(View itemView) {
        super(itemView);
        seekBar = itemView.findViewById(R.id.item_seekbar);
    }
}
