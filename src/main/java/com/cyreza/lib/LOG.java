/*
 * Wraps android.util.Log in named static methods, one per log level or feature category. Each
 * public method first checks its own category constant. If that is on, it builds a tag from a
 * category prefix and the caller's "(Class.ext:line)", taken from a fresh stack trace. It then
 * passes the tag to one of five private level helpers, which write only while the mutable global
 * LOG switch is on and the message is non-null. Varargs methods turn their arguments into text
 * with Arrays.toString. TIME keeps one shared static timestamp from call to call to report the
 * milliseconds between calls.
 */
package com.cyreza.lib;

import android.util.Log;

import com.cyreza.lib.logging.BuildConfig;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LOG {
    /**
     * Checked by every private level helper after the category constant has passed. Unlike the
     * final flags below, it is public and non-final, so it can be switched at runtime to silence
     * all output at once.
     */
    public static boolean LOG = true;

    /**
     * Frame 0 of the Throwable built in LOCATION_TAG is LOCATION_TAG itself, frame 1 is the public
     * logging method, and frame 2 is its caller. That is why every public method calls
     * LOCATION_TAG directly: one more wrapper in between would report the wrong location.
     */
    private static final int CALL_STACK_INDEX = 2;
    /**
     * Matches one or more trailing "$<digits>" groups, so "Foo$1$2" loses both anonymous-class
     * suffixes.
     */
    private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");

    /**
     * Category switches that are compile-time constants. A false switch returns its public method
     * before any stack trace is created or any tag string is built.
     */
    private static final boolean ACCOUNT = true;
    private static final boolean ARRAY_ADAPTER = false;
    private static final boolean BASE = false;
    private static final boolean BUS = false;
    private static final boolean CARD = false;
    private static final boolean CARD_CARD = false;
    private static final boolean CARD_GRID = false;
    private static final boolean CARD_LIST = false;
    private static final boolean CARD_LIFESTYLE = false;
    private static final boolean CARD_NATIVE_ADAPTER = false;
    private static final boolean CARD_NATIVE_AF_LIST = false;
    private static final boolean CARD_NATIVE_LIST = false;
    private static final boolean CARD_NATIVE_LIFESTYLE = false;
    private static final boolean CARD_NATIVE_PRODUCT = false;
    private static final boolean CARD_NATIVE_ROOM = false;
    private static final boolean CARD_PRODUCT = false;
    private static final boolean CARD_PRODUCT_SHORTCUT = false;
    private static final boolean CARD_SCENE = false;
    private static final boolean CARD_SCENE_SHORTCUT = false;
    private static final boolean CARD_WEB = false;
    private static final boolean CLIMATE = false;
    private static final boolean CONNECTION = false;
    private static final boolean CONNECTION_DEBUG = true;
    private static final boolean DRAG_DROP = false;
    private static final boolean DEBUG = true;
    private static final boolean EXCEPTION = true;
    private static final boolean HISTORY = true;
    private static final boolean HOME = true;
    private static final boolean INSTALL = true;
    private static final boolean LOCAL_VERBOSE = false;
    private static final boolean LOCAL = false;
    private static final boolean LOCAL_SERVICE = false;
    private static final boolean LIFESTYLE_VERBOSE = false;
    private static final boolean MAIN = true;
    private static final boolean MODEL = false;
    private static final boolean NAVIGATION = false;
    private static final boolean OBJECT = false;
    private static final boolean PROPERTY = false;
    private static final boolean PROPERTY_VERBOSE = false;
    private static final boolean PRODUCTS = true;
    private static final boolean PRODUCTS_VERBOSE = false;
    private static final boolean ENERGY = true;
    private static final boolean LOCALE = true;
    private static final boolean RADIATOR = false;
    private static final boolean REFRESH = false;
    private static final boolean VERBOSE = true;
    private static final boolean WIZARD = true;
    private static final boolean SETTINGS = true;
    private static final boolean SWIPE = false;
    private static final boolean TIME = false;
    private static final boolean TUTORIAL = false;
    private static final boolean VOICE = false;
    private static final boolean WARNING = true;
    private static final boolean WIDGET = false;
    private static final boolean INFO = true;
    private static final boolean ERROR = true;
    /**
     * The only category switch not fixed here: it comes from the logging module's BuildConfig, so
     * it follows the build configuration, and it is public so callers can read it.
     */
    public static final boolean ION = BuildConfig.LOGGING;
    /**
     * Timestamp in milliseconds of the previous TIME call; -1 means TIME has not run yet.
     */
    private static long time = -1;
    private static final boolean NOTIFICATION = true;
    /**
     * Public, unlike most switches; it guards both CHART and CHART_E.
     */
    public static final boolean LOG_CHART = false;

    /**
     * A dot, then characters each not followed by another dot, ending just before a colon (a
     * lookahead, so the colon is not part of the match). In "com.x.Foo.bar(Foo.kt:42)" the only
     * match is ".kt".
     */
    private static final Pattern FILE_TYPE_PATTERN = Pattern.compile("\\.(?:.(?!\\.))*(?=:)");

    /**
     * Returns the source file extension of a frame, for example ".kt" from the trace above. A
     * frame with no ":" (no file or line information) falls back to ".java".
     */
    private static String newExtractFileType(StackTraceElement stackTraceElement) {
        Matcher fileTypeMatcher = FILE_TYPE_PATTERN.matcher(stackTraceElement.toString());
        if (fileTypeMatcher.find()) {
            return fileTypeMatcher.group();
        }
        return ".java";
    }

    private static String LOCATION_TAG() {
        // Index 2 is the caller of the public logging method
        StackTraceElement stackTraceElement[] = (new Throwable()).getStackTrace();
        return "(" + extractClassName(stackTraceElement[CALL_STACK_INDEX]) + newExtractFileType(stackTraceElement[CALL_STACK_INDEX]) + ":" + stackTraceElement[CALL_STACK_INDEX].getLineNumber() + ")";
    }


    /**
     * Worked case: "com.x.Foo$Inner$1" drops "$1", is cut at the first "$" to "com.x.Foo", and
     * keeps the part after the last dot, "Foo". A name with no dot gives lastIndexOf -1, so the
     * whole name is kept.
     */
    private static String extractClassName(StackTraceElement element) {
        String tag = element.getClassName();
        final Matcher m = ANONYMOUS_CLASS.matcher(tag);
        if (m.find()) {
            tag = m.replaceAll("");
        }
        if (tag.contains("$")) {
            tag = tag.substring(0, tag.indexOf("$"));
        }
        return tag.substring(tag.lastIndexOf('.') + 1);
    }

    /**
     * Debug level. A null message is dropped without output. The varargs callers never pass null,
     * because Arrays.toString of a null array gives the string "null".
     */
    private static void LOG(String tag, String msg) {
        if (LOG && msg != null)
            Log.d(tag, msg);
    }

    /**
     * Verbose level, with the same gates as LOG. Most category methods route here.
     */
    private static void LOG_VERBOSE(String tag, String msg) {
        if (LOG && msg != null)
            Log.v(tag, msg);
    }

    /**
     * Info level, with the same gates.
     */
    private static void LOG_INFO(String tag, String msg) {
        if (LOG && msg != null)
            Log.i(tag, msg);
    }

    /**
     * Warning level, with the same gates. Used by W, EXCEPTION and OBJECT.
     */
    private static void LOG_WARN(String tag, String msg) {
        if (LOG && msg != null)
            Log.w(tag, msg);
    }

    /**
     * Error level, with the same gates. Used by E, CHART_E and LOCAL_SERVICE.
     */
    private static void LOG_ERROR(String tag, String msg) {
        if (LOG && msg != null)
            Log.e(tag, msg);
    }

    public static void D(Object... objects) {
        if (DEBUG)
            LOG("DEBUG::" + LOCATION_TAG(), Arrays.toString(objects));
    }

    /**
     * The boolean only selects this overload and is not part of the output, so D(true, "x") logs
     * "[x]", not "[true, x]".
     */
    public static void D(boolean demo, Object... objects) {
        if (DEBUG)
            LOG("DEBUG::" + LOCATION_TAG(), Arrays.toString(objects));
    }

    public static void V(String msg) {
        if (VERBOSE)
            LOG_VERBOSE("VERBOSE::" + LOCATION_TAG(), msg);
    }

    /**
     * Error level, with the same array formatting as D.
     */
    public static void E(Object... objects) {
        if (ERROR)
            LOG_ERROR("ERROR::" + LOCATION_TAG(), Arrays.toString(objects));
    }

    /**
     * The tag is the bare location, with no category prefix. The exception's toString goes to
     * logcat, and printStackTrace also writes the full trace to standard error. A null argument
     * throws NullPointerException at e.toString().
     */
    public static void EXCEPTION(Exception e) {
        if (EXCEPTION) {
            LOG_WARN(LOCATION_TAG(), e.toString());
            e.printStackTrace();
        }
    }

    /**
     * A call with one String argument resolves to W(String) instead, which logs the text without
     * the surrounding brackets.
     */
    public static void W(Object... objects) {
        if (WARNING)
            LOG_WARN(LOCATION_TAG(), Arrays.toString(objects));
    }

    public static void W(String msg) {
        if (WARNING)
            LOG_WARN(LOCATION_TAG(), msg);
    }

    public static void W(boolean demo, Object... objects) {
        if (WARNING)
            LOG_WARN(LOCATION_TAG(), Arrays.toString(objects));
    }

    /**
     * Info level, with a bare location tag and bracketed arguments.
     */
    public static void I(Object... objects) {
        if (INFO)
            LOG_INFO(LOCATION_TAG(), Arrays.toString(objects));
    }

    public static void I(boolean demo, Object... objects) {
        if (INFO)
            LOG_INFO(LOCATION_TAG(), Arrays.toString(objects));
    }

    /**
     * Debug level, like HISTORY, HOME, MAIN and the other categories that use LOG rather than
     * LOG_VERBOSE.
     */
    public static void ACCOUNT(String msg) {
        if (ACCOUNT)
            LOG("ACCOUNT::" + LOCATION_TAG(), msg);
    }

    public static void ARRAY_ADAPTER(String msg) {
        if (ARRAY_ADAPTER)
            LOG_VERBOSE("A_ADAPTER::" + LOCATION_TAG(), msg);
    }

    public static void BASE(String msg) {
        if (BASE)
            LOG_VERBOSE("BASE::" + LOCATION_TAG(), msg);
    }

    public static void BUS(String msg) {
        if (BUS)
            LOG_VERBOSE("BUS::" + LOCATION_TAG(), msg);
    }

    public static void CARD(final String msg) {
        if (CARD)
            LOG_VERBOSE("CARD::" + LOCATION_TAG(), msg);
    }

    public static void CARD_CARD(final String msg) {
        if (CARD_CARD)
            LOG_VERBOSE("CARD_CARD::" + LOCATION_TAG(), msg);
    }

    public static void CARD_GRID(final String msg) {
        if (CARD_GRID)
            LOG_VERBOSE("CARD_GRID::" + LOCATION_TAG(), msg);
    }

    public static void CARD_LIFESTYLE(final String msg) {
        if (CARD_LIFESTYLE)
            LOG_VERBOSE("CARD_LIFESTYLE::" + LOCATION_TAG(), msg);
    }

    public static void CARD_LIST(final String msg) {
        if (CARD_LIST)
            LOG_VERBOSE("CARD_LIST::" + LOCATION_TAG(), msg);
    }

    public static void CARD_NATIVE_ADAPTER(final String msg) {
        // The tag prefix "CARD_NATIVE_AF::" differs from the method name, so a logcat filter must
        // use the prefix.
        if (CARD_NATIVE_ADAPTER)
            LOG_VERBOSE("CARD_NATIVE_AF::" + LOCATION_TAG(), msg);
    }

    public static void CARD_NATIVE_AF_LIST(final String msg) {
        if (CARD_NATIVE_AF_LIST)
            LOG_VERBOSE("CARD_NATIVE_AF_LIST::" + LOCATION_TAG(), msg);
    }

    /**
     * The tag prefix is shortened to "CARD_NATIVE_LIFE::".
     */
    public static void CARD_NATIVE_LIFESTYLE(final String msg) {
        if (CARD_NATIVE_LIFESTYLE)
            LOG_VERBOSE("CARD_NATIVE_LIFE::" + LOCATION_TAG(), msg);
    }

    public static void CARD_NATIVE_LIST(final String msg) {
        if (CARD_NATIVE_LIST)
            LOG_VERBOSE("CARD_NATIVE_LIST::" + LOCATION_TAG(), msg);
    }

    public static void CARD_NATIVE_PRODUCT(final String msg) {
        if (CARD_NATIVE_PRODUCT)
            LOG_VERBOSE("CARD_NATIVE_PRODUCT::" + LOCATION_TAG(), msg);
    }

    public static void CARD_NATIVE_ROOM(final String msg) {
        if (CARD_NATIVE_ROOM)
            LOG_VERBOSE("CARD_NATIVE_ROOM::" + LOCATION_TAG(), msg);
    }

    public static void CARD_PRODUCT(final String msg) {
        if (CARD_PRODUCT)
            LOG_VERBOSE("CARD_PRODUCT::" + LOCATION_TAG(), msg);
    }

    public static void CARD_SCENE(final String msg) {
        if (CARD_SCENE)
            LOG_VERBOSE("CARD_SCENE::" + LOCATION_TAG(), msg);
    }

    public static void CARD_WEB(final String msg) {
        if (CARD_WEB)
            LOG_VERBOSE("CARD_WEB::" + LOCATION_TAG(), msg);
    }

    public static void CARD_PRODUCT_SHORTCUT(final String msg) {
        if (CARD_PRODUCT_SHORTCUT)
            LOG_VERBOSE("CARD_PRODUCT_SHORTCUT::" + LOCATION_TAG(), msg);
    }

    public static void CARD_SCENE_SHORTCUT(final String msg) {
        if (CARD_SCENE_SHORTCUT)
            LOG_VERBOSE("CARD_SCENE_SHORTCUT::" + LOCATION_TAG(), msg);
    }

    public static void CLIMATE(String msg) {
        if (CLIMATE)
            LOG_VERBOSE("CLIMATE::" + LOCATION_TAG(), msg);
    }

    /**
     * The caller's tag is added after the location, for example "CHART::(Foo.java:42):: TAG=load".
     */
    public static void CHART(final String tag, Object... objects) {
        if (LOG_CHART)
            LOG_VERBOSE("CHART::" + LOCATION_TAG() + ":: TAG=" + tag, Arrays.toString(objects));
    }

    /**
     * Same tag shape as CHART, but at error level.
     */
    public static void CHART_E(final String tag, Object... objects) {
        if (LOG_CHART)
            LOG_ERROR("CHART::" + LOCATION_TAG() + ":: TAG=" + tag, Arrays.toString(objects));
    }

    public static void CONNECTION(String msg) {
        if (CONNECTION)
            LOG_VERBOSE("CONNECTION::" + LOCATION_TAG(), msg);
    }

    public static void CONNECTION(String tag, String msg) {
    }

    public static void DRAG_DROP(String msg) {
        if (DRAG_DROP)
            LOG_VERBOSE("DRAG_DROP::" + LOCATION_TAG(), msg);
    }

    public static void HISTORY(String msg) {
        if (HISTORY)
            LOG("HISTORY::" + LOCATION_TAG(), msg);
    }

    public static void HOME(String msg) {
        if (HOME) {
            LOG("HOME::" + LOCATION_TAG(), msg);
        }
    }

    public static void LIFESTYLE_VERBOSE(String msg) {
        if (LIFESTYLE_VERBOSE)
            LOG_VERBOSE("LIFESTYLE::" + LOCATION_TAG(), msg);
    }

    public static void LOCAL(String msg) {
        if (LOCAL)
            LOG_VERBOSE("LOCAL::" + LOCATION_TAG(), msg);
    }

    public static void LOCAL_VERBOSE(String msg) {
        if (LOCAL_VERBOSE)
            LOG_VERBOSE("LOCAL_VERBOSE::" + LOCATION_TAG(), msg);
    }

    /**
     * Logs at error level, even though it is a category method.
     */
    public static void LOCAL_SERVICE(String msg) {
        if (LOCAL_SERVICE)
            LOG_ERROR("LOCAL_SERVICE::" + LOCATION_TAG(), msg);
    }

    public static void MAIN(String msg) {
        if (MAIN)
            LOG("MAIN::" + LOCATION_TAG(), msg);
    }

    public static void MODEL(String msg) {
        if (MODEL)
            LOG_VERBOSE("MODEL::" + LOCATION_TAG(), msg);
    }

    public static void NAVIGATION(String msg) {
        if (NAVIGATION)
            LOG_VERBOSE("NAVIGATION::" + LOCATION_TAG(), msg);
    }

    public static void NOTIFICATION(String msg) {
        if (NOTIFICATION) {
            LOG("NOTIFICATION::" + LOCATION_TAG(), msg);
        }
    }

    /**
     * Logs at warning level.
     */
    public static void OBJECT(String msg) {
        if (OBJECT)
            LOG_WARN("OBJECT::" + LOCATION_TAG(), msg);
    }

    public static void PROPERTY(String msg) {
        if (PROPERTY)
            LOG("PROPERTY::" + LOCATION_TAG(), msg);
    }

    /**
     * Uses the same "PROPERTY::" tag and debug level as PROPERTY; only the switch differs, so the
     * two outputs cannot be told apart.
     */
    public static void PROPERTY_VERBOSE(String msg) {
        if (PROPERTY_VERBOSE)
            LOG("PROPERTY::" + LOCATION_TAG(), msg);
    }

    public static void PRODUCTS(String msg) {
        if (PRODUCTS)
            LOG("PRODUCTS::" + LOCATION_TAG(), msg);
    }

    /**
     * Shares the "PRODUCTS::" tag with PRODUCTS but logs at verbose level.
     */
    public static void PRODUCTS_VERBOSE(String msg) {
        if (PRODUCTS_VERBOSE)
            LOG_VERBOSE("PRODUCTS::" + LOCATION_TAG(), msg);
    }

    public static void ENERGY(String msg) {
        if (ENERGY)
            LOG("ENERGY::" + LOCATION_TAG(), msg);
    }

    public static void LOCALE(String msg) {
        if (LOCALE)
            LOG("LOCALE::" + LOCATION_TAG(), msg);
    }

    public static void RADIATOR(String msg) {
        if (RADIATOR)
            LOG_VERBOSE("RADIATOR::" + LOCATION_TAG(), msg);
    }

    public static void REFRESH(String msg) {
        if (REFRESH)
            LOG_VERBOSE("REFRESH::" + LOCATION_TAG(), msg);
    }

    public static void WIZARD(String msg) {
        if (WIZARD)
            LOG("WIZARD::" + LOCATION_TAG(), msg);
    }

    public static void TUTORIAL(String msg) {
        if (TUTORIAL)
            LOG_VERBOSE("TUTORIAL::" + LOCATION_TAG(), msg);
    }

    public static void SETTINGS(String msg) {
        if (SETTINGS)
            LOG("SETTINGS::" + LOCATION_TAG(), msg);
    }

    public static void SWIPE(String msg) {
        if (SWIPE)
            LOG_VERBOSE("SWIPE::" + LOCATION_TAG(), msg);
    }

    /**
     * The first call (time == -1) logs 0 and stores the current time. Each later call logs the gap
     * since the previous call and then resets the stored time: calls at 1000 ms and 1250 ms log 0,
     * then 250. Since time is one static, each gap is measured from the most recent TIME call on
     * any thread.
     */
    public static void TIME(StackTraceElement stackTraceElement) {
        if (TIME) {
            long currentTime = System.currentTimeMillis();

            if (time == -1) {
                time = currentTime;
                LOG("TIME::" + LOCATION_TAG(), stackTraceElement + " Time = in ms| 0");
            } else {
                LOG("TIME::" + LOCATION_TAG(), stackTraceElement + " Time = in ms| " + (currentTime - time));
                time = currentTime;
            }
        }
    }

    public static void VOICE(String msg) {
        if (VOICE)
            LOG_VERBOSE("VOICE::" + LOCATION_TAG(), msg);
    }

    public static void WIDGET(String msg) {
        if (WIDGET)
            LOG_VERBOSE("WIDGET::" + LOCATION_TAG(), msg);
    }

    public static void INSTALL(String msg) {
        if (INSTALL)
            LOG("INSTALL::" + LOCATION_TAG(), msg);
    }

    /**
     * Debug level, gated by the build-dependent ION constant.
     */
    public static void ION(String msg) {
        if (ION)
            LOG("ION::" + LOCATION_TAG(), msg);
    }
}
