/*
 * Tests the drawer's lifestyles entry: once the home's data has loaded, tapping the entry shows
 * the lifestyles fragment with the three scenes of the demo home. openDrawer is shared with other
 * test classes; it clicks the drawer row for an icon and answers whatever fragment sits in the
 * container then.
 */
package com.cyreza.fragments.home;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.standin.server.StandInServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lifestyles and scenes overview, from the drawer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LifestylesFragmentTest {
    /**
     * Fresh per test.
     */
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    /** Picks the drawer entry with this icon as a user taps it; returns the fragment shown then. */
    public static Fragment openDrawer(HomeActivity home, int icon) {
        // as a user does once the home screen has loaded the home's data
        assertTrue(Host.runUntil(() -> DeviceModel.get(10) != null, 10000));
        // The list inside the navigation drawer fragment.
        ListView list = home.mNavigationDrawerFragment.getView().findViewById(R.id.list);
        // The drawer maps an icon string id to its row, so callers need not know the row order.
        int pos = home.mNavigationDrawerFragment.getPositionForIcon(icon);
        // Clicks with a real row view from the adapter, as a tap would pass it.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the drawer switches after 250 ms
        // Gives the new fragment time to start its loading.
        Host.run(200);
        // The fragment now in the container, which need not be the one asked for; callers check
        // its type.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static List<String> shownScenes(Fragment f) {
        // Null grid or no adapter yet gives an empty list, so a caller can poll.
        GridView grid = f.getView().findViewById(R.id.scenes_grid);
        List<String> names = new ArrayList<>();
        if (grid == null || grid.getAdapter() == null) return names;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Asks the adapter for each row's view, so items that are not laid out count too.
            View v = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) v.findViewById(R.id.card_grid_item_title)).getText().toString());
        }
        return names;
    }

    @Test public void drawerShowsCurrentLifestyleAndScenes() {
        HomeActivity home = Host.signIn("demo", "demo");
        Fragment f = openDrawer(home, com.cyreza.lib.core.R.string.bnx_lifestyle_home);
        assertTrue(f instanceof LifestylesFragment);
        assertTrue(Host.runUntil(() -> shownScenes(f).size() == 3, 10000));
        // The demo home's three scenes, in adapter order.
        assertEquals(List.of("All off", "Evening", "Coffee"), shownScenes(f));
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.lifestyle_fragment_layout).getVisibility());
    }
}
