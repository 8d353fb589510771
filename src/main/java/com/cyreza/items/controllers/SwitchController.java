/*
 * Gives a controller access to the SwitchCompat widget it works with.
 */
package com.cyreza.items.controllers;

import androidx.appcompat.widget.SwitchCompat;

public interface SwitchController {

    SwitchCompat getSwitch();

}
