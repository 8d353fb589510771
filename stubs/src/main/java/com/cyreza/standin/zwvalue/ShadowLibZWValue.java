// Stand-in for the native library "zwvalue" behind com.cyreza.lib.LibZWValue, which is not in the tree.
// Robolectric, the app's host here, swaps this shadow in for the class (robolectric.properties names it):
// the library load is skipped and parseValue decodes the report values the gateway stand-in sends
// (see ZWaveValue) into the decimal text the app stores as the property's value.
package com.cyreza.standin.zwvalue;

import com.cyreza.standin.server.ZWaveValue;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.cyreza.lib.LibZWValue")
public class ShadowLibZWValue {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String parseValue(String in, int kindOfParsing) {
        return ZWaveValue.decode(in, kindOfParsing);
    }
}
