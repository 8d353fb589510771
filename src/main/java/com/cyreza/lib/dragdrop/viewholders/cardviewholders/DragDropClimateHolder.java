/*
 * Card preview holder for a climate layout: besides the inherited title, it looks up the border,
 * background, value and indicator views once, when the holder is built. A view the layout lacks
 * leaves its field null.
 */
package com.cyreza.lib.dragdrop.viewholders.cardviewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.lib.dragdrop.R;

public class DragDropClimateHolder extends DragDropHolder {

    public final ImageView mBorder;
    public final ImageView mBackground;
    public final TextView mValue;
    public final View mIndicator;

    public DragDropClimateHolder(View view) {
        super(view);
        mBorder = view.findViewById(R.id.dragdrop_climate_border);
        mBackground = view.findViewById(R.id.dragdrop_climate_background);
        mValue = view.findViewById(R.id.dragdrop_climate_value);
        mIndicator = view.findViewById(R.id.dragdrop_climate_indicator);
    }
}
