// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation), part of the
// modified chart fork that no registry serves: the easing curve the app animates its charts with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    /**
     * Quadratic ease in for the first half, ease out for the second.
     */
    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            if (input < 0.5f)
                return 2f * input * input;
            float t = input - 1f;
            return 1f - 2f * t * t;
        }
    };
}
