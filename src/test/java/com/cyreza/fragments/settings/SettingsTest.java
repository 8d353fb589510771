/*
 * Drives the settings tab of the settings screen through Robolectric the way a user would. Each
 * test signs in through Host against a freshly started StandInServer, opens the screen from the
 * navigation drawer with openSettings, clicks a preference and confirms any dialog. It then checks
 * what was stored in PREFERENCES, which services or activities were started, or whether the home
 * activity was destroyed. The static helpers openSettings, child, dialog and started are public
 * and take everything they need as arguments, so they are not tied to this class's fields. start
 * resets the Refresher's static flags before each test, and stop ends Host and then the server
 * after each one.
 */
package com.cyreza.fragments.settings;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.SeekBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;
import com.cyreza.dashboard.BuildConfig;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.dashboard.WelcomeActivity;
import com.cyreza.fragments.NavigationDrawerFragment;
import com.cyreza.fragments.home.SettingsFragment;
import com.cyreza.general.TutorialType;
import com.cyreza.general.objects.Refresher;
import com.cyreza.host.Host;
import com.cyreza.lib.core.LocaleHelper;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab of the settings screen (and log out). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Test server, started in start and stopped in stop, once per test.
     */
    StandInServer server;
    /**
     * The Robolectric application, used as the context for PREFERENCES reads and for draining the
     * queue of started services.
     */
    Application app;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        // A fresh process: no refresh left running by an earlier test of this JVM.
        com.cyreza.general.objects.Refresher.initializing = false;
        // Static fields outlive a single test in the same JVM, so both flags are cleared before
        // each test rather than relying on their initial values.
        com.cyreza.general.objects.Refresher.booting = false;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * JUnit runs this after every test, passed or failed; Host is ended before the server is
     * stopped.
     */
    @After public void stop() { Host.end(); server.stop(); }

    /** Opens the settings screen from the drawer, as a user does, on the given tab. */
    public static SettingsFragment openSettings(HomeActivity home, int tab) {
        // The phone's default notification sound, which the notifications tab names.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // The drawer entry is found by its icon's string resource through getPositionForIcon, not
        // by a fixed index, so a change in the drawer's order does not break this helper.
        NavigationDrawerFragment drawer = home.mNavigationDrawerFragment;
        drawer.selectItem(drawer.getPositionForIcon(com.cyreza.lib.core.R.string.material_settings));
        // Idles the main looper for 300 ms of simulated time so that work posted by the drawer
        // selection can run before polling starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // Polls for up to 5000 ms until the container holds a SettingsFragment; the cast on the
        // next line relies on this.
        Host.runUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment, 5000);
        SettingsFragment settings = (SettingsFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits up to 5000 ms more for a SubSettingsFragment to appear among the child fragments
        // before the pager is switched to the requested page.
        Host.runUntil(() -> child(settings, SubSettingsFragment.class) != null, 5000);
        ((ViewPager) settings.getView().findViewById(R.id.pager)).setCurrentItem(tab);
        // Gives the page change 200 ms before the fragment is returned.
        Host.run(200);
        return settings;
    }

    /**
     * Scans the parent's child fragments in the order getFragments reports them and returns the
     * first one that is an instance of type, subclasses included, or null when none is attached.
     */
    public static <T> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * Returns the dialog shown most recently, failing the test when none was shown; the cast fails
     * if that dialog is not an AlertDialog.
     */
    public static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return (AlertDialog) d;
    }

    /** The activity of this type that the app started last from here, created as Android would; null if none. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent next, found = null;
        // Drains every intent recorded as started from this activity, so a later call sees none of
        // them. Among those naming the class, the last one wins.
        while ((next = shadowOf(from).getNextStartedActivity()) != null)
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) found = next;
        // setup takes the new activity through the usual launch lifecycle, up to resumed and
        // visible, using the exact intent the app sent.
        return found == null ? null : Robolectric.buildActivity(type, found).setup().get();
    }

    /**
     * Opens the settings screen on page 0, the settings tab, and returns that page's
     * SubSettingsFragment.
     */
    SubSettingsFragment settingsTab(HomeActivity home) {
        return child(openSettings(home, 0), SubSettingsFragment.class);
    }

    /**
     * Setting the seek bar to 5 and confirming must store 5 under refresh_timer, change the
     * summary to "5 min." and start the Refresher service with a delay extra of 5.
     */
    @Test public void autoRefreshTimerIsSetAndRestartsTheRefresher() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        SubSettingsFragment tab = settingsTab(home);
        Preference refresh = tab.findPreference("refresh_preference");
        // Before any change, the summary shows the default of 1 minute.
        assertEquals("1 min.", refresh.getSummary().toString());
        refresh.performClick();
        AlertDialog d = dialog();
        ((SeekBar) d.findViewById(R.id.seekbar_dialog_seekbar)).setProgress(5);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);

        // A missing key would read as the default of 1, so only a stored 5 passes.
        assertEquals(5, PREFERENCES.INSTANCE.getInt(app, "refresh_timer", 1));
        assertEquals("5 min.", refresh.getSummary().toString());
        Intent service, restart = null;
        // Earlier service starts may also be in the same queue, so all of them are drained and
        // only the last Refresher intent is kept.
        while ((service = shadowOf(app).getNextStartedService()) != null)
            if (service.getComponent().getClassName().equals(Refresher.class.getName())) restart = service;
        assertEquals(5, restart.getIntExtra("delay", 0));
    }

    /**
     * A seek bar value of 0 turns the timer off: the summary shows the off string and the last
     * Refresher start carries stop set to true.
     */
    @Test public void timerAtZeroStopsTheRefresher() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        SubSettingsFragment tab = settingsTab(home);
        tab.findPreference("refresh_preference").performClick();
        AlertDialog d = dialog();
        ((SeekBar) d.findViewById(R.id.seekbar_dialog_seekbar)).setProgress(0);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertEquals(app.getString(R.string.off), tab.findPreference("refresh_preference").getSummary().toString());
        Intent service, last = null;
        while ((service = shadowOf(app).getNextStartedService()) != null)
            if (service.getComponent().getClassName().equals(Refresher.class.getName())) last = service;
        // getBooleanExtra falls back to false, so an intent without a stop extra fails here.
        assertTrue(last.getBooleanExtra("stop", false));
    }

    /**
     * With SKIP_ALL_TUTORIALS set to true and the PRODUCTS tutorial flag set to false, confirming
     * reset_tutorials must flip both values.
     */
    @Test public void resetTutorialsShowsThemAgain() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        PREFERENCES.INSTANCE.setBoolean(app, "SKIP_ALL_TUTORIALS", true);
        PREFERENCES.INSTANCE.setBoolean(app, TutorialType.PRODUCTS.name(), false);
        SubSettingsFragment tab = settingsTab(home);
        tab.findPreference("reset_tutorials").performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        // The defaults are chosen so that an absent key fails: this passes only if false is
        // stored, and the next assertion passes only if true is stored.
        assertFalse(PREFERENCES.INSTANCE.getBoolean(app, "SKIP_ALL_TUTORIALS", true));
        assertTrue(PREFERENCES.INSTANCE.getBoolean(app, TutorialType.PRODUCTS.name(), false));
    }

    /**
     * Confirming logout must finish the home activity, remove every account of the app's type,
     * start WelcomeActivity and leave "demo" as the stored account.
     */
    @Test public void logoutRemovesTheAccountAndOpensWelcome() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        SubSettingsFragment tab = settingsTab(home);
        tab.findPreference("logout_preference").performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        // Waits up to 5000 ms for the home activity to start finishing; the checks below expect
        // logout to be complete by then.
        Host.runUntil(home::isFinishing, 5000);
        assertEquals(0, AccountManager.get(app).getAccountsByType(BuildConfig.ACCOUNT_TYPE).length);
        assertNotNull(started(home, WelcomeActivity.class));
        assertEquals("demo", PREFERENCES.INSTANCE.getString(app, "account", ""));
    }

    /**
     * callChangeListener stands for picking "nl" from the list; it returns true only when the
     * listener accepts the value.
     */
    @Test public void languageChangeIsStored() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        SubSettingsFragment tab = settingsTab(home);
        ListPreference language = tab.findPreference("language_preference");
        assertEquals("en", language.getValue());
        assertTrue(language.callChangeListener("nl"));
        assertEquals("nl", LocaleHelper.INSTANCE.getLanguage(app));
        Host.run(200);
        HomeActivity dutch = null; // the home screen as recreated in the new language
        // The old activity is recreated for the new language, so the new HomeActivity is found
        // through the lifecycle monitor; the last resumed one in the list is used.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
            if (a instanceof HomeActivity) dutch = (HomeActivity) a;
        // Opening settings again in the recreated screen shows the language title translated into
        // the new language.
        assertEquals("Taal", settingsTab(dutch).findPreference("language_preference").getTitle().toString());
    }

    /**
     * The about preference must start the licences screen of the aboutlibraries library.
     */
    @Test public void licencesOpenTheLibrariesScreen() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        settingsTab(home).findPreference("about_preference").performClick();
        assertNotNull(started(home, com.mikepenz.aboutlibraries.ui.LibsActivity.class));
    }

    /**
     * Twenty clicks leave EE_ENABLED off, the twenty-first turns it on, and within 200 ms the home
     * activity is destroyed so that it can be recreated.
     */
    @Test public void twentyQuickTapsOnTheVersionToggleTheHiddenOptionAndRecreateTheScreen() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        Preference version = settingsTab(home).findPreference("version_preference");
        assertEquals("1.9.5", version.getSummary());
        for (int i = 0; i < 20; i++) version.performClick();
        // After exactly twenty clicks the flag is still unset; this shows the toggle happens on
        // the next click and not before.
        assertFalse(PREFERENCES.INSTANCE.getBoolean(app, "EE_ENABLED", false));
        version.performClick();
        assertTrue(PREFERENCES.INSTANCE.getBoolean(app, "EE_ENABLED", false));
        Host.run(200);
        assertTrue(home.isDestroyed());
    }

    /**
     * Clicking the transparent status bar preference destroys the home activity, and a newly built
     * HomeActivity then has a transparent status bar colour.
     */
    @Test public void transparentStatusBarRecreatesTheScreen() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        settingsTab(home).findPreference("transparent_status_bar_preference").performClick();
        Host.run(200);
        assertTrue(home.isDestroyed());
        // the home screen draws under a clear status bar
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(android.graphics.Color.TRANSPARENT, again.getWindow().getStatusBarColor());
    }
}
