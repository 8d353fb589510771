package com.cyreza.general.listeners;

import android.view.View;

/**
 * Result of sending a value to a property; view is the control that sent it.
 */
public interface ControllableItemListener {
    void controlSuccess(View view);
    void controlError(View view);
}
