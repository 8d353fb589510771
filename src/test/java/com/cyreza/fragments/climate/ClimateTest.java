/*
 * Signs in with seeded accounts on a local server, opens the climate screen from the drawer and
 * works the single radiator or heating controller card shown there. openClimate and climateItem
 * bring every test to a card. They wait for the device model to load, open the screen, and wait
 * for exactly one tab holding exactly one card. Setpoint changes are checked three ways: the
 * card's text, the property's wanted value, and what the server received. Some tests first edit
 * the server's house data, adding a property or a device, before signing in.
 */
package com.cyreza.fragments.climate;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.home.ClimateFragment;
import com.cyreza.host.Host;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.standin.server.StandInServer;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The climate screen from the drawer; setting a radiator's setpoint and a heating controller's mode. */
@RunWith(RobolectricTestRunner.class)
public class ClimateTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    /** Opens "climate" in the drawer and returns its screen. */
    static Fragment openClimate(HomeActivity home) {
        // The entry is found by its icon string rather than a fixed row, so the drawer's order
        // does not matter.
        ListView drawer = home.mNavigationDrawerFragment.getView().findViewById(R.id.list);
        int pos = home.mNavigationDrawerFragment.getPositionForIcon(com.cyreza.lib.core.R.string.mdi_radiator);
        drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
        // Both waits give the drawer click and the fragment change time to complete before the
        // container is read.
        Host.advance(300);
        Host.run(200);
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(f instanceof ClimateFragment);
        return f;
    }

    /** Opens "climate" in the drawer and returns the only climate item shown on its only tab. */
    static View climateItem(HomeActivity home, String tab, int device) {
        // Waiting up to twenty seconds for the device model means the screen is opened only after
        // the sign-in's data has arrived.
        assertTrue(Host.runUntil(() -> DeviceModel.get(device) != null, 20000));
        Fragment f = openClimate(home);
        ViewPager pager = f.getView().findViewById(R.id.pager);
        // A count of exactly one checks the seeded data and makes page 0 the only tab to read.
        assertTrue(Host.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1, 5000));
        assertEquals(tab, pager.getAdapter().getPageTitle(0).toString());
        assertTrue(Host.runUntil(() -> pager.findViewById(R.id.recyclerview) != null, 5000));
        RecyclerView grid = pager.findViewById(R.id.recyclerview);
        // The holder may be bound after the count is already right, so the wait covers both.
        assertTrue(Host.runUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null, 10000));
        return grid.findViewHolderForAdapterPosition(0).itemView;
    }

    static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    String sent() {
        // All send requests are joined with " | ", so an extra request shows up in the compared
        // string. Null means none was sent.
        return server.requests.stream().filter(r -> r.contains("/peripheral/send/")).reduce((a, b) -> a + " | " + b).orElse(null);
    }

    @Test public void aRadiatorShowsItsTemperaturesAndTheUpButtonSetsItsSetpoint() {
        HomeActivity home = Host.signIn("demo", "demo");
        View radiator = climateItem(home, "Radiators", 14);
        assertEquals("22.0", text(radiator, R.id.climate_main_value));
        assertEquals("19.8\u00b0C", text(radiator, R.id.climate_bottom_value));

        radiator.findViewById(R.id.climate_button_up).performClick();
        // The card changes at once on the tap. The wanted value and the server's control record
        // follow later, hence the wait.
        assertEquals("22.5", text(radiator, R.id.climate_main_value));
        assertTrue(Host.runUntil(() -> "281".equals(PropertyModel.get(1401).wanted), 10000));
        assertEquals("cloud:14/setpoint/281", server.home.lastControl);
    }

    @Test public void quickStepsSendOnlyTheLastSetpoint() {
        HomeActivity home = Host.signIn("demo", "demo");
        View radiator = climateItem(home, "Radiators", 14);
        // Four quick taps, up, up, down and up, move 22.0 to 23.0 in half steps. Only the final
        // setpoint reaches the server, so sent holds one request.
        radiator.findViewById(R.id.climate_button_up).performClick();
        radiator.findViewById(R.id.climate_button_up).performClick();
        radiator.findViewById(R.id.climate_button_down).performClick();
        radiator.findViewById(R.id.climate_button_up).performClick();
        assertEquals("23.0", text(radiator, R.id.climate_main_value));
        assertTrue(Host.runUntil(() -> "286".equals(PropertyModel.get(1401).wanted), 10000));
        assertEquals("GET server.example/login/peripheral/send/14/setpoint/286/", sent());
    }

    @Test public void aRadiatorSetTo20DegreesKeepsTheSetpointFlag() {
        HomeActivity home = Host.signIn("demo", "demo");
        View radiator = climateItem(home, "Radiators", 14);
        // Four half-degree steps down from 22.0 reach 20.0.
        for (int i = 0; i < 4; i++) radiator.findViewById(R.id.climate_button_down).performClick();
        assertEquals("20.0", text(radiator, R.id.climate_main_value));
        assertTrue(Host.runUntil(() -> sent() != null, 10000));
        assertEquals("GET server.example/login/peripheral/send/14/setpoint/256/", sent());
    }

    @Test public void aFailedSetpointGoesBackToTheLastOne() {
        HomeActivity home = Host.signIn("demo", "demo");
        View radiator = climateItem(home, "Radiators", 14);
        // With the server in maintenance the send fails. The card shows 21.5 briefly and then
        // returns to 22.0, the server records no control, and the stored wanted value is "20.5".
        server.maintenance = true;
        radiator.findViewById(R.id.climate_button_down).performClick();
        assertEquals("21.5", text(radiator, R.id.climate_main_value));
        assertTrue(Host.runUntil(() -> "22.0".equals(text(radiator, R.id.climate_main_value)), 10000));
        assertEquals("20.5", PropertyModel.get(1401).wanted);
        assertNull(server.home.lastControl);
    }

    static ListView modes(View controller) {
        // The time button opens the mode list as a popup. Its content view is searched because the
        // list may be nested inside it.
        controller.findViewById(R.id.climate_button_time).performClick();
        Host.run(100);
        return list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /**
     * A depth-first search that returns the first ListView found, or null when the tree has none.
     */
    static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    @Test public void aHeatingControllerSwitchesToManualMode() {
        HomeActivity home = Host.signIn("carla@example.com", "carla-pass");
        View controller = climateItem(home, "Thermostats", 71);
        assertEquals("20.0", text(controller, R.id.climate_main_value));
        assertEquals("19.5\u00b0C", text(controller, R.id.climate_bottom_value));
        ListView modes = modes(controller);
        // The controller offers two modes. Choosing row 1 must set wanted to "768" and send that
        // as the setpoint.
        assertEquals(2, modes.getAdapter().getCount());
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1);
        assertTrue(Host.runUntil(() -> "768".equals(PropertyModel.get(7101).wanted), 10000));
        assertEquals("cloud:71/setpoint/768", server.home.lastControl);
    }

    @Test public void choosingTheModeAHeatingControllerIsInSendsNothing() {
        HomeActivity home = Host.signIn("carla@example.com", "carla-pass");
        View controller = climateItem(home, "Thermostats", 71);
        ListView modes = modes(controller);
        // Row 0 is the mode the controller is already in, so picking it must send no request. 1500
        // ms gives any send time to appear.
        modes.performItemClick(modes.getAdapter().getView(0, null, modes), 0, 0);
        Host.run(1500);
        assertNull(sent());
    }

    @Test public void aHeatingControllerWithASecureSetpointIsShownOnce() {
        // The setpoint property is given displayType 83 before sign-in. After an extra second the
        // controller must still yield a single card.
        server.home.house(server.home.account("carla@example.com")).property(7101).addProperty("displayType", 83);
        HomeActivity home = Host.signIn("carla@example.com", "carla-pass");
        climateItem(home, "Thermostats", 71);
        Host.run(1000);
        RecyclerView grid = home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.recyclerview);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test public void theRefreshMenuReloadsTheRadiatorsFromTheServer() {
        HomeActivity home = Host.signIn("demo", "demo");
        View radiator = climateItem(home, "Radiators", 14);
        assertEquals("19.8\u00b0C", text(radiator, R.id.climate_bottom_value));
        // The stored value on the server becomes 21.3, which reaches the card only if refresh
        // fetches again. The wait runs started services as well.
        server.home.houses.get(1).property(1402).addProperty("value", "21.3");
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        assertTrue(Host.runWithServicesUntil(() -> grid.findViewHolderForAdapterPosition(0) != null
                && "21.3\u00b0C".equals(text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.climate_bottom_value)), 20000));
    }

    @Test public void aSecureRadiatorThatReportsItsValveIsShownUnderThermostatsOnly() {
        // A second radiator, with a setpoint and a read-only valve property, is added before
        // sign-in so that it arrives with the first load.
        server.home.houses.get(1).devices.add(JsonParser.parseString("{\"id\": 21, \"name\": \"Radiator bedroom\","
                + " \"nodeID\": 12, \"image\": 78, \"type\": 78, \"status\": 0, \"room\": 1, \"properties\": ["
                + "{\"id\": 2101, \"name\": \"setpoint\", \"value\": \"21\", \"wanted\": \"21\", \"displayType\": 83, \"primary\": true, \"cmdclass\": 67, \"channel\": 0, \"cmdunit\": 1},"
                + "{\"id\": 2102, \"name\": \"valve\", \"value\": \"40\", \"displayType\": 41, \"readOnly\": true, \"cmdclass\": 38, \"channel\": 0, \"cmdunit\": 0}]}"));
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> PropertyModel.get(2102) != null, 20000));
        Fragment climate = openClimate(home);
        // Two tabs are expected: the new radiator's tab is the HeatingControllerFragment, and the
        // other tab holds the existing radiator.
        assertTrue(Host.runUntil(() -> climate.getChildFragmentManager().getFragments().size() == 2, 5000));
        Host.run(1000);
        for (Fragment tab : climate.getChildFragmentManager().getFragments()) {
            RecyclerView grid = tab.getView().findViewById(R.id.recyclerview);
            assertEquals(1, grid.getAdapter().getItemCount());
            assertEquals(tab instanceof HeatingControllerFragment ? "Radiator bedroom" : "Radiator living room",
                    text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.card_title));
        }
    }

    @Test public void aHeatingControllerDrawnInANewRowClearsThatRowsModeButtonWhenAModeIsChosen() {
        HomeActivity home = Host.signIn("carla@example.com", "carla-pass");
        View controller = climateItem(home, "Thermostats", 71);
        ListView modes = modes(controller);
        modes.performItemClick(modes.getAdapter().getView(0, null, modes), 0, 0);
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        // the grid draws the item in another row view, as after the row was scrolled away and back
        grid.getAdapter().notifyItemChanged(0);
        assertTrue(Host.runUntil(() -> grid.findViewHolderForAdapterPosition(0) != null
                && grid.findViewHolderForAdapterPosition(0).itemView != controller, 5000));
        View redrawn = grid.findViewHolderForAdapterPosition(0).itemView;
        modes = modes(redrawn);
        modes.performItemClick(modes.getAdapter().getView(0, null, modes), 0, 0);
        // The mode button must be deselected in the redrawn view too, not only in the view first
        // bound.
        assertFalse(redrawn.findViewById(R.id.climate_button_time).isSelected());
    }
}
