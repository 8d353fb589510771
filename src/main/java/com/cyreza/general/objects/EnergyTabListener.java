/*
 * Callbacks for the three energy navigation buttons handled by EnergyTabHandler.
 */
package com.cyreza.general.objects;

public interface EnergyTabListener
{
    void goForward();
    void goBack();
    void goEnd();
}
