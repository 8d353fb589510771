/*
 * Review row showing a title, a checkbox and an optional info line; a tap anywhere on the row
 * flips the stored checked state. The state lives in the item, not the view, so each bind copies
 * it onto a possibly recycled checkbox. Views are cached at bind time so that later setChecked and
 * setInfo calls update them directly.
 */
package com.cyreza.wizard.review.items;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.lib.LOG;
import com.cyreza.wizard.review.listeners.ReviewCheckBoxItemListener;
import com.cyreza.wizard.review.viewholders.ReviewCheckboxItemViewHolder;
import com.cyreza.wizard.review.viewholders.ReviewItemViewHolder;

public class ReviewCheckBoxItem extends ReviewItem implements View.OnClickListener {

    private boolean checked = false;
    private CheckBox checkBox;
    private TextView checkBoxInfo;
    private String checkBoxInfoText;
    private final ReviewCheckBoxItemListener listener;

    public ReviewCheckBoxItem(String title, boolean checked, ReviewCheckBoxItemListener listener) {
        super(title);
        this.checked = checked;
        this.listener = listener;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    public void setInfo(String title){
        this.checkBoxInfoText = title;
        if(checkBoxInfo != null){
            checkBoxInfo.setText(title);
        }
    }

    @Override
    public void onBindViewHolder(ReviewItemViewHolder holder) {
        onBindViewHolder((ReviewCheckboxItemViewHolder)holder);
    }

    public void onBindViewHolder(ReviewCheckboxItemViewHolder holder) {
        super.onBindViewHolder(holder);
        //init checkBox
        checkBox = holder.checkBox;
        checkBox.setChecked(checked);
        //check info text
        checkBoxInfo = holder.checkBoxInfo;
        // Applies text cached by setInfo, so info set before binding still shows.
        checkBoxInfo.setText(checkBoxInfoText);
        holder.itemView.setOnClickListener(this);
    }


    /**
     * The field always changes, but the box and the listener are only touched once a bind has
     * cached the checkbox. Example: tapping an unchecked bound row gives setChecked(true), ticks
     * the box and calls onCheckChange(true).
     */
    public void setChecked(boolean checked){
        this.checked = checked;
        if(checkBox != null){
            LOG.WIZARD("setChecked "+this.checked);
            checkBox.setChecked(this.checked);
            if(listener != null)listener.onCheckChange(this.checked);
        }
    }

    @Override
    public void onClick(View v) {
        LOG.WIZARD("Checked "+checked+ " to "+!checked);
        setChecked(!checked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_review_row_check;
    }
}
