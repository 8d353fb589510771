/*
 * Callback for a checkbox review row, given the new checked state.
 */
package com.cyreza.wizard.review.listeners;

public interface ReviewCheckBoxItemListener extends ReviewItemListener{
    public void onCheckChange(boolean checked);
}
