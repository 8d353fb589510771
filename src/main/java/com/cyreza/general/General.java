/*
 * Static Android helpers that callers use without creating an instance: screen and system-bar
 * measurements, intents for links and dialing, keyboard hiding, stream reading, push-token storage
 * in preferences, toolbar marquee setup and color interpolation. startLocalMode is the one
 * stateful path: it reads and writes the shared static fields LOCAL.localService and
 * LOCAL.isStarting, and it uses isMyServiceRunning to stop the local-mode service. The color
 * helpers nest: colorsBetween and calcColorArray sample fractions in [0, 1), and every sample ends
 * in colorBetween, which blends the ARGB channels linearly.
 */
package com.cyreza.general;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyreza.general.views.BaseSwipeRefreshLayout;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOCAL;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.lib.core.R;
import com.cyreza.local.LocalModeService;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.text.Charsets;

public class General {
    public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
    /**
     * Preference key under which storeRegistrationToken saves the token and getRegistrationToken
     * reads it back.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Stored next to the token, holding the versionCode that was current when the token was saved.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Whole hours from d2 to d1, truncated toward zero: 90 minutes gives 1, and a d1 earlier than
     * d2 gives a negative value.
     */
    public static long timeDiff(Date d1, Date d2) {
        return TimeUnit.MILLISECONDS.toHours(d1.getTime() - d2.getTime());
    }

    public static void openAndroidUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openAndroidTel(Context context, String number) {
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    /**
     * &amp; is replaced last so an escaped entity decodes only once: "&amp;lt;" becomes "&lt;",
     * not "<". Only these four entities are handled.
     */
    public static String decodeHTML(String string) {
        return string.replace("&quot;", "\"")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&");
    }

    /**
     * Reads the platform's own "status_bar_height" dimension by name; returns 0 below Lollipop or
     * when the resource id lookup fails.
     */
    public static int getStatusBarHeight(Context c) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return 0;
        Resources myResources = c.getResources();
        int idStatusBarHeight = myResources.getIdentifier("status_bar_height", "dimen", "android");
        if (idStatusBarHeight <= 0) return 0;
        return myResources.getDimensionPixelSize(idStatusBarHeight);
    }

    /**
     * Screen width in dp divided by the column width, rounded down: 1080 px at density 2.625 is
     * about 411 dp, and 411 / 100 gives 4 columns. Any exception, including division by a
     * columnSizeDP of 0, falls back to 4.
     */
    public static int calcColumns(Context context, int columnSizeDP) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float screenWidthDP = displayMetrics.widthPixels / displayMetrics.density;
            return ((int) screenWidthDP) / columnSizeDP;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 4;
    }

    /**
     * Same lookup as getStatusBarHeight, applied to the platform's "navigation_bar_height"
     * dimension.
     */
    public static int getNavigationBarHeight(Context c) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return 0;
        Resources myResources = c.getResources();
        int idNavigationBarHeight = myResources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (idNavigationBarHeight <= 0) return 0;
        return myResources.getDimensionPixelSize(idNavigationBarHeight);
    }

    /**
     * With the local-mode preference on and local mode available for the current user, it builds
     * the service intent into the shared LOCAL.localService and starts it only while this process
     * is in the foreground. With the preference off, it stops a running service through that same
     * shared intent and then calls LOCAL.killLocal. Any NullPointerException raised along the way
     * is printed and swallowed.
     */
    public static void startLocalMode(Context context) {
        if (context == null) return;
        try {
            if (LOCAL.localModePref(context)) {
                long userId = AccountGeneral.getInstance(context).getCurrentUser().getId();
                if (LOCAL.localModeAvailable(context, userId)) {
                    LOG.LOCAL("HOME: LOCAL MODE IS AVAILABLE");
                    LOCAL.localService = new Intent(context, LocalModeService.class);
                    LOCAL.localService.putExtra("userID", String.valueOf(userId));
                    try {
                        ActivityManager.RunningAppProcessInfo myProcess = null;
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                        // Finds this app's own entry among the running processes by matching its
                        // pid.
                        for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses)
                            if (process.pid == android.os.Process.myPid())
                                myProcess = process;
                        // only start the service while the app is in the foreground
                        if (myProcess != null && myProcess.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            // The start is posted rather than run inline, and new Handler() binds
                            // to the calling thread's looper, so the caller must be on a looper
                            // thread.
                            new Handler().post(() -> context.startService(LOCAL.localService));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                } else if (!LOCAL.isStarting) {
                    if (CONNECTIONS.hasWifi(context)) {
                        LOCAL.isStarting = true;
                        LOG.LOCAL("HOME: LOCAL MODE IS NOT AVAILABLE");
                        LOG.LOCAL("HOME: STARTING LOCAL CHECKER");
                    }
                }
            } else {
                if (General.isMyServiceRunning(LocalModeService.class, context)) {
                    context.stopService(LOCAL.localService);
                    LOCAL.localService = null;
                }
                LOCAL.killLocal();
            }
        } catch (java.lang.NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the window token of the currently focused view, so nothing happens if no view in the
     * activity has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(activity
                                .getCurrentFocus().getWindowToken(),
                        0);
        }
    }

    /**
     * Both hide calls are made with the view's window token, so the keyboard is dismissed
     * whichever of the two the input method honours.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromInputMethod(view.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Decodes the stream as UTF-8 and rejoins its lines with "\r\n", adding one after the last
     * line too, so "a\nb" becomes "a\r\nb\r\n". On an IOException it returns whatever was read
     * before the failure; a null stream fails in the reader constructor and yields "".
     */
    public static String getStringFromInputStream(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8));
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
        } catch (IOException e) {
            LOG.EXCEPTION(e);
        } catch (NullPointerException e) {
            LOG.EXCEPTION(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LOG.EXCEPTION(e);
                }
            }
        }
        return sb.toString();
    }

    /**
     * A null layout leaves everything untouched; otherwise the listener is attached and the
     * spinner is tinted with the library's green color.
     */
    public static void setupRefresh(SwipeRefreshLayout.OnRefreshListener listener, BaseSwipeRefreshLayout mSwipeRefreshLayout, View mRefresh) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(listener);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.cyreza_green);
        }
    }

    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // The returned Task is not awaited; the synchronous availability check below decides the
        // result.
        googleAPI.makeGooglePlayServicesAvailable(activity);
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        // Any status other than SUCCESS returns false; a dialog is shown only when the user can
        // resolve the error.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * If the version code cannot be read, nothing is stored, so the token and its version are
     * always saved together.
     */
    public static void storeRegistrationToken(Context context, String regId) {
        int appVersion;
        try {
            appVersion = getAppVersion(context);
        } catch (RuntimeException e) {
            return;
        }
        LOG.NOTIFICATION("Saving token on app version " + appVersion);
        PREFERENCES.INSTANCE.setString(context, PROPERTY_REG_ID, regId);
        PREFERENCES.INSTANCE.setInt(context, PROPERTY_APP_VERSION, appVersion);
    }

    /**
     * Returns the installed versionCode; a null context or a package missing from the
     * PackageManager is turned into an unchecked RuntimeException.
     */
    public static int getAppVersion(Context context) throws RuntimeException {
        if (context == null) throw new RuntimeException("Could not get package name");
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        if (context == null) return false;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // Integer.MAX_VALUE removes the cap on the list size; services are matched by
                // fully qualified class name.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (serviceClass.getName().equals(service.service.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns "" both for a null context and when no token has been stored.
     */
    public static String getRegistrationToken(Context context) {
        if (context == null) return "";
        String registrationId = PREFERENCES.INSTANCE.getString(context, PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            LOG.NOTIFICATION("Registration not found. Getting new token");
            return "";
        }
        return registrationId;
    }

    /**
     * Reaches Toolbar's private title TextView through reflection and turns it into an endlessly
     * repeating marquee; the setSelected(true) call is what starts the scrolling. If the field is
     * absent or unset, the exception is logged and the toolbar is left as it was.
     */
    public static void setToolbarTitleScrollable(Toolbar toolbar) {
        try {
            Field f = Toolbar.class.getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView mTitleTextView = (TextView) f.get(toolbar);
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTitleTextView.setFocusable(true);
            mTitleTextView.setFocusableInTouchMode(true);
            mTitleTextView.setHorizontallyScrolling(true);
            mTitleTextView.setMarqueeRepeatLimit(-1);
            mTitleTextView.setSelected(true);
        } catch (Exception e) {
            LOG.EXCEPTION(e);
        }

    }

    /**
     * Same marquee setup as the title version, applied to the private subtitle TextView; failures
     * here are ignored without logging.
     */
    public static void setToolbarSubTitleScrollable(Toolbar toolbar) {
        try {
            Field f = Toolbar.class.getDeclaredField("mSubtitleTextView");
            f.setAccessible(true);
            TextView mSubTitleTextView = (TextView) f.get(toolbar);
            mSubTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mSubTitleTextView.setFocusable(true);
            mSubTitleTextView.setFocusableInTouchMode(true);
            mSubTitleTextView.setHorizontallyScrolling(true);
            mSubTitleTextView.setMarqueeRepeatLimit(-1);
            mSubTitleTextView.setSelected(true);
        } catch (Exception e) {
            // ignored
        }

    }

    /**
     * For 300 the low byte is 44, which is returned as is; for 511 the low byte is 255, which is
     * above 128 and so becomes 255 - 256 = -1.
     */
    private static int from_2s_complement(int i) {
        // keeps the low byte of values above 255, anything else becomes 0
        int value = (i > 255) ? i & 0xFF : 0;
        return value + ((value > 128) ? 1 : 0) * (-256);
    }

    /**
     * Returns a gradient of colors between two colors
     * <p>
     *
     * @param c1    the start color
     * @param c2    the end color
     * @param steps the number of colors to calculate
     * @return The colors from c1 towards c2
     */
    public static int[] colorsBetween(int c1, int c2, int steps) {
        LOG.I("colorsBetween() " + Integer.toHexString(c1), Integer.toHexString(c2));
        int[] colors = new int[steps];
        // The fractions are i / steps, so c2 itself is never reached: with steps = 4 they are 0,
        // 0.25, 0.5 and 0.75. A steps of 0 returns an empty array.
        for (int i = 0; i < steps; i++) {
            colors[i] = colorBetween(c1, c2, (float) i / (float) steps);
        }
        return colors;
    }

    /**
     * Samples a multi-stop gradient at the fractions i / steps and delegates each sample to the
     * array overload of colorsBetween.
     */
    public static int[] calcColorArray(int[] colorArray, int steps) {
        int[] colors = new int[steps];
        for (int i = 0; i < steps; i++) {
            float fraction = (float) i / (float) steps;
            colors[i] = colorsBetween(colorArray, fraction);
        }
        return colors;
    }

    /**
     * Splits [0, 1) into one segment per array entry and blends entry k toward entry k + 1. With 3
     * colors and fraction 0.5, the segment is floor(1.5) = 1 and the local fraction is (0.5 - 1/3)
     * / (1/3) = 0.5, so the result lies halfway between colors 1 and 2.
     */
    private static int colorsBetween(int[] colorArray, float fraction) {
        if (fraction <= 0) return colorArray[0];
        if (fraction >= 1) return colorArray[colorArray.length - 1];

        int arrayPart = (int) Math.floor(colorArray.length * fraction);
        float arrayFraction = 1f / colorArray.length;
        float arrayPartFraction = (fraction - (arrayPart * arrayFraction)) / arrayFraction;
        int c1 = colorArray[arrayPart];
        // The last segment wraps back toward the first color: with 3 colors, a fraction of 0.9
        // blends color 2 toward color 0.
        int c2 = colorArray[arrayPart + 1 < colorArray.length ? arrayPart + 1 : 0];
        return colorBetween(c1, c2, arrayPartFraction);
    }

    /**
     * Interpolates each ARGB channel linearly and truncates the result: red going from 0 to 255 at
     * f = 0.5 gives 127. The channels are recombined by addition and shifts, so each must stay
     * within 0..255.
     */
    private static int colorBetween(int c1, int c2, float f) {
        int a1 = (c1 >> 24) & 0xFF;
        int r = (c1 >> 16) & 0xFF;
        int g = (c1 >> 8) & 0xFF;
        int b = c1 & 0xFF;
        int a2 = (c2 >> 24) & 0xFF;
        int r2 = (c2 >> 16) & 0xFF;
        int g2 = (c2 >> 8) & 0xFF;
        int b2 = c2 & 0xFF;

        int a3 = (int) (a1 + (a2 - a1) * f);
        int r3 = (int) (r + (r2 - r) * f);
        int g3 = (int) (g + (g2 - g) * f);
        int b3 = (int) (b + (b2 - b) * f);

        return ((a3) << 24) + ((r3) << 16) + ((g3) << 8) + (b3);
    }
}
