/*
 * Checks the tutorial screens: settings starts the notifications tutorial, which pages to its end
 * and is not shown a second time, and the skip dialog closes only the current tutorial or, with
 * its box ticked, stores a preference that stops later ones. Two tests build TutorialActivity
 * directly from an Intent carrying the tutorial_type extra; the rest reach it by signing in and
 * opening settings. Helpers from SettingsTest return the started activity of a class, null when
 * there is none, and the latest dialog.
 */
package com.cyreza.general.activities;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import androidx.appcompat.app.AlertDialog;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.general.TutorialType;
import com.cyreza.host.Host;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cyreza.fragments.settings.SettingsTest.dialog;
import static com.cyreza.fragments.settings.SettingsTest.openSettings;
import static com.cyreza.fragments.settings.SettingsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The tutorials, shown once per kind; skip and skip all. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    StandInServer server;
    Application app;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        // A fresh process: no refresh left running by an earlier test of this JVM.
        com.cyreza.general.objects.Refresher.initializing = false;
        com.cyreza.general.objects.Refresher.booting = false;
        // The same application instance is used to read resources and preferences in the tests.
        app = RuntimeEnvironment.getApplication();
    }

    @After public void stop() { Host.end(); server.stop(); }

    @Test public void notificationsTutorialIsShownOnceAndStepsToTheEnd() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        // A tutorial that signing in may have started is taken first, so the next lookup sees only
        // what settings starts.
        started(home, TutorialActivity.class);
        openSettings(home, 1);
        TutorialActivity tutorial = started(home, TutorialActivity.class);
        assertNotNull(tutorial);
        assertEquals(TutorialType.NOTIFICATIONS, tutorial.getIntent().getSerializableExtra("tutorial_type"));
        // The slide count is taken from the titles array, so the test follows the resources
        // instead of a fixed number.
        int slides = app.getResources().obtainTypedArray(R.array.tutorial_notification_titles).length();
        assertEquals(slides, tutorial.mAdapter.getCount());
        // One press of next per slide; the press on the last slide leaves the tutorial.
        for (int i = 0; i < slides; i++) tutorial.findViewById(R.id.next_text).performClick();
        assertTrue(tutorial.isFinishing());

        // Back to the dashboard, then settings again: having been shown once, the tutorial must
        // not start.
        home.displayDashboard();
        openSettings(home, 1);
        assertNull(started(home, TutorialActivity.class));
    }

    @Test public void skipAllStopsEveryTutorial() {
        // Built with no sign-in, as the skip logic needs only the Intent's tutorial type.
        Intent intent = new Intent(app, TutorialActivity.class).putExtra("tutorial_type", TutorialType.PRODUCTS);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        tutorial.findViewById(R.id.skip_button).performClick();
        AlertDialog skip = dialog();
        ((CheckBox) skip.findViewById(androidx.appcompat.R.id.checkbox)).setChecked(true);
        skip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the button run, so the activity finishes and the preference is
        // written.
        Host.run(100);
        assertTrue(tutorial.isFinishing());
        assertTrue(PREFERENCES.INSTANCE.getBoolean(app, TutorialActivity.SKIP_ALL, false));

        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        openSettings(home, 1);
        // Even a fresh sign-in and settings visit start no tutorial once skip-all is stored.
        assertNull(started(home, TutorialActivity.class));
    }

    @Test public void skipWithoutSkipAllClosesOnlyThisOne() {
        Intent intent = new Intent(app, TutorialActivity.class).putExtra("tutorial_type", TutorialType.MAIN);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        tutorial.findViewById(R.id.skip_button).performClick();
        // Confirmed with the box left unticked.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertTrue(tutorial.isFinishing());
        // The preference reads false, the default used when it was never written.
        assertFalse(PREFERENCES.INSTANCE.getBoolean(app, TutorialActivity.SKIP_ALL, false));
    }
}
