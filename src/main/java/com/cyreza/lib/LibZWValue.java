/*
 * Exposes a native string parser from the zwvalue library, which is loaded when the class
 * initializes.
 */
package com.cyreza.lib;

public class LibZWValue {

   static {
       System.loadLibrary("zwvalue");
   }
   public static native String parseValue(String in, int kindOfParsing);
}
