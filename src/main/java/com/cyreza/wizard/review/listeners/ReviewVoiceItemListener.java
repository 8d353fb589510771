/*
 * Edit-text callback extended with a tap on the voice button.
 */
package com.cyreza.wizard.review.listeners;

public interface ReviewVoiceItemListener extends ReviewEditTextItemListener {

    void onVoiceButtonClick();
}
