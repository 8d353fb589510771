/*
 * Callback that receives a parse result as a single string once parsing is done.
 */
package com.cyreza.fragments.energy;

public interface ParseStreamListener {
    void parseComplete(String vals);
}
