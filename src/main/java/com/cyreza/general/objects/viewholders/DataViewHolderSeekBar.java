/*
 * Data row that adds a seek bar and a value label, both found once when the holder is built.
 */
package com.cyreza.general.objects.viewholders;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyreza.dashboard.R;

public class DataViewHolderSeekBar extends DataViewHolder {
    public final SeekBar seekBar;
    public final TextView seekBarText;

    public DataViewHolderSeekBar(View itemView) {
        super(itemView);

        seekBar = itemView.findViewById(R.id.item_seekbar);
        // The same item_value id backs the value field of DataViewHolderText.
        seekBarText = itemView.findViewById(R.id.item_value);
    }
}
