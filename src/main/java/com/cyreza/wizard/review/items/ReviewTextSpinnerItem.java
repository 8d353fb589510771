/*
 * Row that shows one entry of a string array and opens a dialog listing the whole array when
 * clicked. Picking an entry updates the row text and reports the index to a
 * ReviewSpinnerItemListener. The row's TextView is captured at bind time, so setSelection needs
 * the item to have been bound first.
 */
package com.cyreza.wizard.review.items;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.core.R;
import com.cyreza.wizard.review.listeners.ReviewSpinnerItemListener;
import com.cyreza.wizard.review.viewholders.ReviewTextItemViewHolder;

public class ReviewTextSpinnerItem extends ReviewTextItem implements View.OnClickListener, DialogInterface.OnClickListener {

    String[] array;
    int selection;
    TextView spinner;
    /**
     * Separate from ReviewTextItem's private listener, which stays null because the superclass is
     * built without one.
     */
    ReviewSpinnerItemListener listener;

    public ReviewTextSpinnerItem(String title, String[] array, int selection, ReviewSpinnerItemListener listener) {
        // selection must be a valid index into array.
        super(title, array[selection]);
        this.array = array;
        this.selection = selection;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ReviewTextItemViewHolder holder) {
        super.onBindViewHolder(holder);
        this.spinner = holder.mTextView;
        // The superclass text stays fixed at the entry chosen in the constructor, so this line
        // makes a rebind show the latest choice.
        this.spinner.setText(this.array[selection]);
        if(BRANDING.brabantwater) {
            this.spinner.setEnabled(false);
            holder.itemView.setOnClickListener(null);
        } else
            holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LOG.WIZARD("ON CLICK REVIEWSPINNER");
        if(listener != null)
            listener.onClick();
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.CustomDialogTheme);
        builder.setTitle(v.getContext().getText(com.cyreza.dashboard.R.string.select_a_style));
        // Tapping an entry dismisses the dialog and calls onClick(dialog, which) below, and
        // setCanceledOnTouchOutside lets an outside tap close it without any selection.
        builder.setItems(this.array, this);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void setSelection(int item) {
        LOG.WIZARD("setSelection " + item);
        this.selection = item;
        // The field keeps the raw value while the shown text and reported index are shifted: item
        // 5 stores 5, shows array[1] and reports 1.
        if(item > 3)
            item -= 4;
        this.spinner.setText(this.array[item]);
        if(this.listener != null)
            this.listener.onSelection(item);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LOG.WIZARD("SELECTED " + this.array[which]);
        this.setSelection(which);
    }

    @Override
    public int getLayoutId() {
        return com.cyreza.dashboard.R.layout.wizard_review_row_selection;
    }
}
