/*
 * Two negative int codes naming special display types.
 */
package com.cyreza.general;

public class DisplayType {
    public static final int AVAILABILITY = -1;
    public static final int SETPOINTMODE = -2;

}
