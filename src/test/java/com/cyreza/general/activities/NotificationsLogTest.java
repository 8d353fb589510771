/*
 * Checks that the notifications log screen lists the messages pushed for the signed-in account,
 * newest first. It opens the screen from the log preference in the notifications settings tab.
 * Setup starts a StandInServer and clears the two static Refresher flags, and teardown ends the
 * Host session and stops the server.
 */
package com.cyreza.general.activities;

import android.widget.ListView;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.settings.NotificationsFragment;
import com.cyreza.host.Host;
import com.cyreza.lib.models.NotificationModel;
import com.cyreza.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cyreza.fragments.settings.SettingsTest.child;
import static com.cyreza.fragments.settings.SettingsTest.openSettings;
import static com.cyreza.fragments.settings.SettingsTest.started;
import static com.cyreza.notifications.PushTest.push;
import static com.cyreza.notifications.PushTest.signedIn;
import static org.junit.Assert.assertEquals;

/** The log of received push messages, from the notifications tab. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsLogTest {
    StandInServer server;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        // A fresh process: no refresh left running by an earlier test of this JVM.
        com.cyreza.general.objects.Refresher.initializing = false;
        // Both flags are static, so their values outlive a single test in the same JVM unless they
        // are reset here.
        com.cyreza.general.objects.Refresher.booting = false;
    }
    @After public void stop() { Host.end(); server.stop(); }

    @Test public void logListsThisAccountsMessagesNewestFirst() {
        // Each push gets the same account and the same number, as text, that signedIn was given.
        signedIn("anna@example.com", "anna-pass", 12);
        push("Front door opened", "anna@example.com", "12");
        push("Front door closed", "anna@example.com", "12");
        // The home screen is built only after both pushes, so the log already holds both messages
        // when it opens.
        HomeActivity home = org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup().get();
        NotificationsFragment tab = child(openSettings(home, 1), NotificationsFragment.class);
        tab.findPreference(RuntimeEnvironment.getApplication().getString(R.string.log_key)).performClick();
        NotificationsLogActivity log = started(home, NotificationsLogActivity.class);
        ListView list = log.findViewById(R.id.list);
        // Two pushes give two rows. Position 0 holds the later "closed" message, which proves the
        // newest-first order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Front door closed", ((NotificationModel) list.getAdapter().getItem(0)).message);
    }
}
