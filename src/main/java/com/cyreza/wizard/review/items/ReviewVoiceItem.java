/*
 * Editable text row with an extra voice button. Taps on the button reach onVoiceButtonClick, and
 * other clicks fall back to ReviewEditTextItem's handling. The same listener is also passed to the
 * superclass constructor.
 */
package com.cyreza.wizard.review.items;

import android.view.View;
import android.widget.ImageView;

import com.cyreza.dashboard.R;
import com.cyreza.wizard.review.listeners.ReviewVoiceItemListener;
import com.cyreza.wizard.review.viewholders.ReviewItemViewHolder;
import com.cyreza.wizard.review.viewholders.ReviewVoiceItemViewHolder;

public class ReviewVoiceItem extends ReviewEditTextItem {

    private ReviewVoiceItemListener listener;

    public ReviewVoiceItem(String title, String text, ReviewVoiceItemListener listener) {
        super(title, text, listener);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ReviewItemViewHolder holder) {
        // Throws ClassCastException unless the holder is a ReviewVoiceItemViewHolder.
        onBindViewHolder((ReviewVoiceItemViewHolder) holder);
    }

    public void onBindViewHolder(ReviewVoiceItemViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // voice button
        if(v instanceof ImageView) {
            if(listener != null)
                listener.onVoiceButtonClick();
        } else
            super.onClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_review_row_voice;
    }

}
