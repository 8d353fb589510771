/*
 * Base review-row callback: a click reported with no arguments.
 */
package com.cyreza.wizard.review.listeners;

public interface ReviewItemListener {
    public void onClick();
}
