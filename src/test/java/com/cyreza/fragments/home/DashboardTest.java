package com.cyreza.fragments.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.cyreza.cards.adapters.NativeCardAdapter;
import com.cyreza.cards.cards.base.GridNativeCard;
import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.general.objects.Refresher;
import com.cyreza.host.Host;
import com.cyreza.items.CardItemsTest;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.standin.server.StandInServer;
import com.cyreza.wizard.CardWizardPathsTest;
import com.activeandroid.query.Select;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's cards and state screens; refreshing them from the feed. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Fresh per test; the tests change its home data, its maintenance flag and read its request
     * log.
     */
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    /**
     * Ends the host before stopping the server, so the app stops calling a server that is already
     * gone.
     */
    @After public void stop() { Host.end(); server.stop(); }

    /** The card titles and texts the dashboard shows, in order. */
    public static List<String> cardTexts(HomeActivity home) {
        List<String> out = new ArrayList<>();
        // Walks the whole view tree under the recycler view, so only rows that are attached as
        // views count, not every item in the adapter.
        collect(home.findViewById(R.id.recyclerview), out);
        return out;
    }

    /**
     * Depth first, in child order, so the list keeps the on-screen order; a card adds its title
     * and then its text.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && (v.getId() == R.id.card_title || v.getId() == R.id.card_text))
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static boolean shown(HomeActivity home, int id) {
        View v = home.findViewById(id);
        // A missing view counts as not shown, so a caller can poll this before the screen exists.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    static void runRefresher() {
        // Starts the refresh service by hand, since the test host does not run started services by
        // itself; a null answer means no service was started.
        assertTrue("no refresh started", Host.startService(Refresher.class) != null);
    }

    @Test public void firstRunBuildsDefaultCardsFromTheFeed() {
        HomeActivity home = Host.signIn("demo", "demo");
        // Polls for up to 20 s until the last default card shows up.
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("Energy cost overview"), 20000));
        // The list holds titles and texts together, so these five strings need not be five cards.
        assertEquals(List.of("Current lifestyle", "Home", "3 Scenes", "9 Products", "Energy cost overview"), cardTexts(home));
        assertTrue(shown(home, R.id.ptr_layout));
        // The feed is fetched with one GET; its line in the request log is the method followed by
        // host and path.
        assertTrue(server.requests.contains("GET server.example/login/app/data/"));
        List<CardModel> saved = new Select().from(CardModel.class).execute();
        // Counts the card rows stored in the local database after the first run.
        assertEquals(4, saved.size());
    }

    @Test public void homeWithoutGatewayShowsNoGatewayWithItsInstallPage() {
        HomeActivity home = Host.signIn("newuser", "new-pass");
        assertTrue(Host.runUntil(() -> shown(home, R.id.no_gateway), 20000));
        assertTrue(cardTexts(home).isEmpty());
        home.findViewById(R.id.no_gateway_button).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://server.example/login/install/select/existing/"), browser.getData());
        Bundle headers = browser.getBundleExtra(Browser.EXTRA_HEADERS);
        // The browser gets the feed page as Referer and no Cookie header.
        assertEquals("https://server.example/login/app/data/", headers.getString("Referer"));
        assertNull(headers.getString("Cookie"));
    }

    @Test public void refreshDropsAProductTheServerNoLongerHas() {
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("9 Products"), 20000));
        // Takes the device at index 2 out of the house at index 1 on the server, so the next feed
        // has one product less.
        server.home.houses.get(1).devices.remove(2);
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        runRefresher();
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("8 Products"), 20000));
        // Two fetches of the feed: the first run and the refresh.
        assertEquals(2, server.requests.stream().filter("GET server.example/login/app/data/"::equals).count());
    }

    @Test public void refreshDuringMaintenanceShowsTheMaintenanceScreen() {
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("9 Products"), 20000));
        // Set only after the first load, so that the refresh alone meets maintenance.
        server.maintenance = true;
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        runRefresher();
        assertTrue(Host.runUntil(() -> shown(home, R.id.maintenance), 20000));
    }

    @Test public void removingACardAfterConfirmingTakesItOffAndDeletesIt() {
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("Energy cost overview"), 20000));
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.recyclerview);
        // Index 0 of the adapter is the first card shown, "Current lifestyle".
        com.cyreza.cards.cards.base.NativeCard<?> lifestyle = ((com.cyreza.cards.adapters.NativeCardAdapter) list.getAdapter()).getItems().get(0);
        // The card takes the remove item and answers true; removal waits for the confirm dialog.
        assertTrue(lifestyle.onMenuItem(R.id.action_remove));
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> !cardTexts(home).contains("Current lifestyle"), 10000));
        assertEquals(List.of("3 Scenes", "9 Products", "Energy cost overview"), cardTexts(home));
        // The stored row of type 1 is gone, not just its view.
        assertEquals(0, new Select().from(CardModel.class).where("type = ?", 1).count());
    }

    @Test public void removingAGridCardTakesItOffTheEventBus() {
        HomeActivity home = CardWizardPathsTest.home();
        Activity wizard = CardWizardPathsTest.open(home, "Scenes", "Scenes");
        CardWizardPathsTest.tick(wizard, "Coffee");
        CardWizardPathsTest.next(wizard);
        CardWizardPathsTest.name(wizard, "Night");
        // The wizard is walked step by step: tick the scene, go on, name the card, then open the
        // style picker.
        CardItemsTest.row(wizard.getWindow().getDecorView(), "List").performClick();
        ListView styles = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the style at position 1 in the picker's list, which makes the card a grid card, as
        // asserted below.
        styles.performItemClick(styles.getChildAt(1), 1, 1);
        CardWizardPathsTest.next(wizard);
        assertTrue(CardWizardPathsTest.shows(home, "Night"));
        RecyclerView list = home.findViewById(R.id.recyclerview);
        NativeCard<?> grid = ((NativeCardAdapter) list.getAdapter()).getItems().stream()
                .filter(c -> "Night".equals(c.getName())).findFirst().get();
        assertTrue(grid instanceof GridNativeCard);
        assertTrue(grid.onMenuItem(R.id.action_remove));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> !cardTexts(home).contains("Night"), 10000));
        try {
            // The bus throws IllegalArgumentException for an object that is not registered, so
            // reaching the next line means the removed card was still on the bus.
            BusProvider.getInstance().unregister(grid);
            throw new AssertionError("the removed card still gets the bus's events");
        } catch (IllegalArgumentException notRegistered) {
        }
    }
}
