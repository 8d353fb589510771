/*
 * Spinner-row callback: a click plus the chosen entry's index.
 */
package com.cyreza.wizard.review.listeners;

public interface ReviewSpinnerItemListener extends ReviewItemListener {
    public void onSelection(int selection);
}
