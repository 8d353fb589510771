/*
 * Signs in with the demo account and opens three drawer entries in turn through
 * LifestylesFragmentTest.openDrawer. Each entry is found by its icon string. Each returned
 * fragment is checked for its type. The climate entry must also set the activity title. The
 * notifications and voice screens must be resumed.
 */
package com.cyreza.fragments;

import android.provider.Settings;
import androidx.fragment.app.Fragment;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.home.ClimateFragment;
import com.cyreza.fragments.home.LifestylesFragmentTest;
import com.cyreza.fragments.settings.NotificationsFragment;
import com.cyreza.fragments.settings.VoiceFragment;
import com.cyreza.host.Host;
import com.cyreza.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drawer's climate, notifications and voice entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    @Test public void climateNotificationsAndVoiceEntriesOpenTheirScreens() {
        HomeActivity home = Host.signIn("demo", "demo");
        Fragment climate = LifestylesFragmentTest.openDrawer(home, com.cyreza.lib.core.R.string.mdi_radiator);
        assertTrue(climate instanceof ClimateFragment);
        assertEquals(home.getString(R.string.climate), home.getTitle().toString());

        // The phone's default notification sound, which the notifications screen names.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // The sound's info must be registered first, because Robolectric's MediaPlayer fails on a
        // data source it has no info for. The info gives a 500 ms length and no preparation delay.
        Fragment notifications = LifestylesFragmentTest.openDrawer(home, com.cyreza.lib.core.R.string.material_notifications);
        assertTrue(notifications instanceof NotificationsFragment);
        assertTrue(notifications.isResumed());

        Fragment voice = LifestylesFragmentTest.openDrawer(home, com.cyreza.lib.core.R.string.material_mic);
        assertTrue(voice instanceof VoiceFragment);
        // The earlier screens must no longer be added, which shows that each entry replaces the
        // previous one in the container.
        assertTrue(voice.isResumed() && !climate.isAdded() && !notifications.isAdded());
    }
}
