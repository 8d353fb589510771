/*
 * Click callback given a row's key; ReviewTextItem passes its title.
 */
package com.cyreza.wizard.review.listeners;

public interface ReviewListItemListener {
    public void onListClick(String key);
}
