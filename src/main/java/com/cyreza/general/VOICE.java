/*
 * Voice action type codes, and at most three matches offered per command.
 */
package com.cyreza.general;

public class VOICE {

    public static final int TYPE_SCENE = 0;
    public static final int TYPE_PRODUCT = 1;

    public static final int TYPE_MAX_NUMBER_ITEMS = 3;
}
