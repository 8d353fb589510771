package com.cyreza.items.controllers;

import android.widget.SeekBar;

/**
 * Interface for communication between view/control
 * Controller use the view seekbar layout
 * Interface in order to scale the product value to the correct slider integers
 */

public interface SeekBarController {

    SeekBar getSeekBar();

    int getMax();

    void setMax(int max);

    /**
     * valueToSliderInteger and sliderIntegerToValue convert in opposite directions between product
     * value and slider position.
     */
    int valueToSliderInteger();

    String sliderIntegerToString();

    String sliderIntegerToValue(int value);

    int getDefaultMax();

    void useSeekbar();

}
