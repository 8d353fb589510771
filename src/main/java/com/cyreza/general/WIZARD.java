/*
 * Defines four integer type constants, numbered 0 to 3, for shared use.
 */
package com.cyreza.general;

public class WIZARD {
	
	public static final int TYPE_LIFESTYLE = 0;
	public static final int TYPE_SCENE = 1;
	public static final int TYPE_PRODUCT = 2;
	public static final int TYPE_ENERGY = 3;
}
