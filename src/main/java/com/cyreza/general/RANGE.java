/*
 * Integer codes for time ranges: calendar periods plus rolling seven- and thirty-day spans.
 */
package com.cyreza.general;

public class RANGE {

    public static final int TODAY = 0;
    public static final int WEEK = 1;
    public static final int MONTH = 2;
    public static final int YEAR = 3;
    public static final int SEVENDAYS = 4;
    public static final int THIRTYDAYS = 5;

}
