// Stand-in for Crashlytics (com.crashlytics.android), a Google-hosted crash reporting service with
// no registry copy here. Nothing is sent anywhere: log lines and exceptions go to the device log
// while a started, enabled Crashlytics kit exists, and nothing is kept.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void log(String msg) {
        if (isReporting())
            Log.i(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        if (isReporting())
            Log.w(TAG, "Non-fatal exception", throwable);
    }

    private static boolean isReporting() {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        return kit != null && !kit.core.isDisabled();
    }

    public static class Builder {

        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        /**
         * Without a core, reporting is enabled.
         */
        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
