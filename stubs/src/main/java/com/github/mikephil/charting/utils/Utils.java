// Stand-in for MPAndroidChart's Utils (com.github.mikephil.charting.utils), part of the modified
// chart fork that no registry serves: the dp conversion the app's scroll bars and the stand-in use.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class Utils {

    private static DisplayMetrics mMetrics;

    private Utils() {
    }

    /**
     * Called by every chart when it is built. Before that, dp values pass through unchanged.
     */
    public static void init(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        if (mMetrics == null)
            return dp;
        return dp * mMetrics.density;
    }
}
