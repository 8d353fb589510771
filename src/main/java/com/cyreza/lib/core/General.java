package com.cyreza.lib.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.cyreza.lib.LOG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class General {

    /**
     * A color of 0 leaves the background untouched, so fully transparent cannot be set here. The
     * argument is returned unchanged either way.
     */
    public static int setupColor(View view, int color) {
        if (color != 0)
            view.setBackgroundColor(color);

        return color;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp        A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param resources Resources to get device specific display metrics
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float dpToPixels(int dp, Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
     */
    public static String decodeHTML(String html) {
        return html.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    public static void setupWindowTransparency(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static void setupWindowColor(Window window, int color) {
        // A color of 0 leaves the window background as it is.
        if (color != 0) {
            ColorDrawable cd = new ColorDrawable();
            cd.setColor(color);
            window.setBackgroundDrawable(cd);
        }
    }

    /**
     * Checks if two calendars represent the same day ignoring time.
     *
     * @param cal1 the first calendar, not altered, not null
     * @param cal2 the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // ERA is compared as well, so equal YEAR and DAY_OF_YEAR values in different eras do not
        // match.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Calculates the distance between two points, using the absolute values of their coordinates.
     *
     * @param pointA1 The first coordinate of point A.
     * @param pointA2 The second coordinate of point A.
     * @param pointB1 The first coordinate of point B.
     * @param pointB2 The second coordinate of point B.
     * @return The distance between both points.
     */
    public static double distanceBetweenPoints(double pointA1, double pointA2, double pointB1, double pointB2) {
        return Math.hypot(Math.abs(pointA1) - Math.abs(pointB1), Math.abs(pointA2) - Math.abs(pointB2));
    }

    public static String humanReadableByteCount(Context context, long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Negative values also take this branch, e.g. -5 gives "-5 B".
        if (bytes < unit) return bytes + " B";
        // Example: 1536 bytes with si false gives exp 1, prefix "Ki" and "1.5 KiB". A long never
        // goes past exp 6, so charAt stays inside the six prefixes.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // The default locale sets the decimal separator, e.g. "1,5 KiB" in Dutch.
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * tempSteps is the total number of colors returned, start and end included. It must be at
     * least 2, because 1 makes step zero and the division throws.
     */
    public static String[] generateGradient(String colorStart, String colorEnd, int tempSteps) {
        ArrayList<String> arr = new ArrayList<>();

        int cStart = Color.parseColor(colorStart);
        int cEnd = Color.parseColor(colorEnd);

        int step = tempSteps - 1;

        int rIW = Math.max(Color.red(cStart), Color.red(cEnd)) - Math.min(Color.red(cStart), Color.red(cEnd));
        int gIW = Math.max(Color.green(cStart), Color.green(cEnd)) - Math.min(Color.green(cStart), Color.green(cEnd));
        int bIW = Math.max(Color.blue(cStart), Color.blue(cEnd)) - Math.min(Color.blue(cStart), Color.blue(cEnd));

        // Integer division drops the remainder, so the last gap can be wider. Example: #000000 to
        // #0A0A0A with 4 steps gives a step of 3 and #030303, #060606, then #0A0A0A.
        int rIS = rIW / step;
        int gIS = gIW / step;
        int bIS = bIW / step;

        arr.add(colorStart); // start color
        int red = Color.red(cStart);
        int green = Color.green(cStart);
        int blue = Color.blue(cStart);

        // calculate the steps in between color start and end.
        for (int i = 0; i < step - 1; i++) {
            // move each channel up or down towards the end color
            red = (Color.red(cStart) < Color.red(cEnd)) ? red + Math.round(rIS) : red - Math.round(rIS);
            green = (Color.green(cStart) < Color.green(cEnd)) ? green + Math.round(gIS) : green - Math.round(gIS);
            blue = (Color.blue(cStart) < Color.blue(cEnd)) ? blue + Math.round(bIS) : blue - Math.round(bIS);

            // Middle entries are uppercase #RRGGBB with no alpha. Start and end keep the caller's
            // format.
            arr.add(String.format("#%02X%02X%02X", red, green, blue));
        }

        arr.add(colorEnd); // attach last color

        String[] b = new String[arr.size()];

        for (int i = 0; i < arr.size(); i++) {
            b[i] = arr.get(i);
        }

        return b;
    }

    /**
     * Returns colorsInBetween + 2 entries. colorsInBetween must be positive: 0 throws on the
     * division, and a negative value throws on the array size.
     */
    public static String[] getColorsInBetween(String start, String end, int colorsInBetween) {
        LOG.I("getColorsInBetween() ", start, end, colorsInBetween);

        ArrayList<String> arr = new ArrayList<>();

        int startColor = Color.parseColor(start);
        int endColor = Color.parseColor(end);

        int startColorInt[] = {Color.red(startColor), Color.green(startColor), Color.blue(startColor)};
        int endColorInt[] = {Color.red(endColor), Color.green(endColor), Color.blue(endColor)};

        int diffRed = (Color.red(endColor) - Color.red(startColor));
        int diffGreen = (Color.green(endColor) - Color.green(startColor));
        int diffBlue = (Color.blue(endColor) - Color.blue(startColor));

        // Java division truncates toward zero. Example: #000000 to #0A0A0A with 3 gives a step of
        // 3 and #030303, #060606, #090909, then end.
        int stepRed = diffRed / colorsInBetween;
        int stepGreen = diffGreen / colorsInBetween;
        int stepBlue = diffBlue / colorsInBetween;

        LOG.I("getColorsInBetween() ", Arrays.toString(startColorInt), Arrays.toString(endColorInt), diffRed, stepRed, diffGreen, stepGreen, diffBlue, stepBlue);

        int[] newInt = new int[colorsInBetween];

        for (int i = 1; i < colorsInBetween + 1; i++) {
            arr.add(String.format("#%02X%02X%02X", Color.red(startColor) + (stepRed * i),
                    Color.green(startColor) + (stepGreen * i),
                    Color.blue(startColor) + (stepBlue * i)));
            LOG.I("getColorsInBetween() i:" + i, Color.red(startColor) + (stepRed * i), "out:" + Arrays.toString(arr.toArray()));
        }

        // Start goes at the front after the loop, so the loop's index i stays 1-based.
        arr.add(0, start);
        arr.add(end);

        LOG.I("getColorsInBetween() colors", Arrays.toString(arr.toArray()));
        return arr.toArray(new String[0]);
    }

    public static String getColorForRange(String start, String end, int min, int max, int value) {
        if (value <= max && value >= min) {
            // max - min must be at least 2, or getColorsInBetween gets 0 or a negative count and
            // throws. If min > max, no value passes the range check.
            int steps = Math.abs(min - max);

            LOG.I("getColorForRange() ", start, end, min, max, value, steps);
            // one color for every value from min to max inclusive
            String[] arr = getColorsInBetween(start, end, steps - 1);
            return arr[value - min];
        } else {
            throw new RuntimeException("Value should be between min and max");
        }
    }

    public class LOCALE {
        public static final String ENGLISH = "en";
        public static final String DUTCH = "nl";
    }

}
