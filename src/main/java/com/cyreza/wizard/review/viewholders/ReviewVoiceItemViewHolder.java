/*
 * Holder for voice rows: the edit-text holder plus an ImageView button, whose clicks
 * ReviewVoiceItem routes to the voice callback.
 */
package com.cyreza.wizard.review.viewholders;

import android.view.View;
import android.widget.ImageView;

import com.cyreza.dashboard.R;

public class ReviewVoiceItemViewHolder extends ReviewEditTextItemViewHolder {

    public final ImageView mButton;

    public ReviewVoiceItemViewHolder(View view) {
        super(view);
        this.mButton = view.findViewById(R.id.button);
    }
}
