/*
 * Sets up the app process at start. onCreate fills the shared BRANDING and LOG settings,
 * configures the default Ion HTTP client and installs a Calligraphy font interceptor into
 * ViewPump. It then initialises CONNECTIONS with the package and a version string, and enables
 * Crashlytics and Firebase Analytics. attachBaseContext runs earlier, wrapping the context in the
 * device's default language and installing MultiDex. The companion's postTracker lets screens log
 * a view event without holding the Application.
 */
package com.cyreza.dashboard

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.multidex.MultiDex
import com.activeandroid.app.Application
import com.cyreza.lib.CONNECTIONS
import com.cyreza.lib.LOG
import com.cyreza.lib.core.BRANDING
import com.cyreza.lib.core.LocaleHelper
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.google.firebase.analytics.FirebaseAnalytics
import com.koushikdutta.ion.Ion
import io.fabric.sdk.android.Fabric
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import java.util.Locale

class DashApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The first stack frame is this method, so both TIME calls around the setup name onCreate.
        LOG.TIME(Exception().stackTrace[0])
        initConfig()
        initION()
        initFonts()
        CONNECTIONS.init("com.cyreza.dashboard", "1.9.5")
        Fabric.with(
            this,
            Crashlytics.Builder().core(CrashlyticsCore.Builder().disabled(false).build()).build()
        )
        // Both operands are string literals, so the test is always true and collection is enabled
        // on every start.
        if (!"release".equals("debug", true)) FirebaseAnalytics.getInstance(this)
            .setAnalyticsCollectionEnabled(true)
        LOG.TIME(Exception().stackTrace[0])
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, Locale.getDefault().language))
        // Runs after super.attachBaseContext, since MultiDex reads the application info from the
        // attached base context.
        MultiDex.install(this)
    }

    /** Set the server, flavor and logging configuration of the APP */
    private fun initConfig() {
        BRANDING.server_url_secure = "https://server.example/login/"
        BRANDING.flavor = "cyreza"
        // Derived from flavor, so it must come after it. With "cyreza" this is false.
        BRANDING.brabantwater = (BRANDING.flavor == "brabantwater")
        LOG.LOG = false
    }

    /** The Ion library is used for http requests */
    private fun initION(): Ion {
        val instance: Ion = Ion.getDefault(this)
        // SPDY is switched off for TLS connections, and with caching also off, every request goes
        // to the network.
        instance.httpClient.sslSocketMiddleware.spdyEnabled = false
        val config = instance.configure()
        config.responseCache.caching = false
        if (LOG.ION) config.setLogging("ION", Log.VERBOSE)
        return instance
    }

    /** All Text's in the UI are based on a custom view inflater. */
    private fun initFonts() {
        // Text views without a fontPath attribute get the font named by the default_font string
        // resource.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath(getString(R.string.default_font))
                            .setFontAttrId(R.attr.fontPath).build()
                    )
                ).build()
        )
    }

    companion object {

        /** Log a screen view to Firebase Analytics. */
        @JvmStatic
        fun postTracker(context: Context?, c: Class<*>) {
            // With no context nothing is logged, and a NullPointerException while logging is
            // caught and logged, not thrown. For example, HomeActivity::class.java gives the item
            // name "HomeActivity".
            if (context == null) return
            try {
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Screen")
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, c.simpleName)
                FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
            } catch (e: NullPointerException) {
                LOG.EXCEPTION(e)
            }
        }
    }

}
