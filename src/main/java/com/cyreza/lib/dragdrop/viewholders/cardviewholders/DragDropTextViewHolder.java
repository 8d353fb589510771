/*
 * Card preview holder that adds a body text view to the title; DragDropShortcutHolder builds on
 * it.
 */
package com.cyreza.lib.dragdrop.viewholders.cardviewholders;

import android.view.View;
import android.widget.TextView;

import com.cyreza.lib.dragdrop.R;

public class DragDropTextViewHolder extends DragDropHolder {

    public final TextView mText;

    public DragDropTextViewHolder(View view) {
        super(view);
        mText = view.findViewById(R.id.dragdrop_text);
    }
}
