// Stand-in for the home gateway's value encoding (the gateway is a device, not served here). The app
// writes values as LOCAL.setValueString builds them, and reads reports through the native
// LibZWValue.parseValue(raw, datatype); this class is both ends as the gateway stand-in uses them.
package com.cyreza.standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class ZWaveValue {

    private ZWaveValue() {}

    /** Datatypes (command classes) whose reports carry a precision/scale/size byte before the number. */
    public static boolean hasPrecision(int datatype) {
        return datatype == 49 || datatype == 50 || datatype == 67;
    }

    /**
     * Report value as the gateway streams it: lower-case hex of the value bytes.
     * Datatypes 49, 50 and 67: one byte precision(bits 7-5) | scale(4-3) | size(2-0), then size (1, 2 or 4)
     * bytes big-endian two's complement of value * 10^precision, the precision being the decimals of the
     * stored text; "21.5" gives "2200d7", "19" gives "0113", "-4.25" gives "42fe57".
     * Any other datatype: the integer value big-endian, at least one byte; "255" gives "ff", "1000" "03e8",
     * a negative value its 4 bytes ("-1" gives "ffffffff").
     */
    public static String encode(String value, int datatype) {
        BigDecimal d;
        try {
            d = new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            d = BigDecimal.ZERO;
        }
        if (!hasPrecision(datatype)) {
            long n = d.setScale(0, RoundingMode.HALF_UP).longValue();
            String hex = Long.toHexString(n & 0xffffffffL);
            return hex.length() % 2 == 1 ? "0" + hex : hex;
        }
        int precision = Math.max(0, Math.min(7, d.scale()));
        long n = d.movePointRight(precision).setScale(0, RoundingMode.HALF_UP).longValue();
        int size = (n >= -128 && n <= 127) ? 1 : (n >= -32768 && n <= 32767) ? 2 : 4;
        StringBuilder sb = new StringBuilder(String.format("%02x", (precision << 5) | size));
        for (int i = size - 1; i >= 0; i--) sb.append(String.format("%02x", (n >> (8 * i)) & 0xff));
        return sb.toString();
    }

    /** Inverse of encode: the decimal text the app stores as the property value ("21.5", "255"). */
    public static String decode(String raw, int datatype) {
        if (!hasPrecision(datatype)) {
            long n = Long.parseLong(raw, 16);
            return Long.toString(raw.length() == 8 ? (int) n : n);
        }
        int head = Integer.parseInt(raw.substring(0, 2), 16);
        int precision = head >> 5, size = head & 7;
        long n = Long.parseLong(raw.substring(2, 2 + 2 * size), 16);
        long sign = 1L << (8 * size - 1);
        if ((n & sign) != 0) n -= sign << 1;
        return BigDecimal.valueOf(n, precision).toPlainString();
    }

    /**
     * Value of a set command as LOCAL.setValueString writes it: hex of the integer, then 22 zeros when
     * the decimal text has at most 2 characters, else 21. Both readings are tried; the one of at most
     * 2 decimal characters wins when both fit (e.g. "a" + 22 zeros is 10, not 160).
     */
    public static String decodeSet(String v) {
        for (int pad = 22; pad >= 21; pad--) {
            if (v.length() <= pad) continue;
            String hex = v.substring(0, v.length() - pad);
            if (!v.substring(v.length() - pad).matches("0*")) continue;
            long n;
            try {
                n = Long.parseLong(hex, 16);
            } catch (NumberFormatException e) {
                continue;
            }
            if (hex.length() == 8 && n > Integer.MAX_VALUE) n = (int) n;
            int digits = Long.toString(n).length();
            if (pad == 22 ? digits <= 2 : digits > 2) return Long.toString(n);
        }
        throw new IllegalArgumentException("bad set value " + v);
    }
}
