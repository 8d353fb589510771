/*
 * Callback for an editable review row, receiving its changed text.
 */
package com.cyreza.wizard.review.listeners;

public interface ReviewEditTextItemListener extends ReviewItemListener {
    public void onTextChanged(String text);
}
