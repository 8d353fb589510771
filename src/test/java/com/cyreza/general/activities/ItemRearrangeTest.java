/*
 * Checks, under Robolectric, that reordering the devices inside a product card through its sort
 * screen saves the new order to the card and then redraws the card's rows on the dashboard in that
 * order. Each test starts a StandInServer first; afterwards it ends the Host session and stops the
 * server, so no signed-in state carries over to the next test.
 */
package com.cyreza.general.activities;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.items.CardItemsTest;
import com.cyreza.lib.models.CardModel;
import com.cyreza.standin.server.StandInServer;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyreza.fragments.home.DashboardTest.cardTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reordering the items inside a card. */
@RunWith(RobolectricTestRunner.class)
public class ItemRearrangeTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }

    @After public void stop() { Host.end(); server.stop(); }

    /** Whether the card's row showing the first product comes before (-1) or after (1) the second's. */
    static int above(HomeActivity home, String first, String second) {
        // Both products must already be shown. The result is used without a null check, so a
        // missing row fails here with an exception rather than an assertion.
        android.view.View a = CardItemsTest.onDashboard(home, first), b = CardItemsTest.onDashboard(home, second);
        android.view.ViewGroup rows = (android.view.ViewGroup) a.getParent();
        // Indices can only be compared within one parent, so both rows must sit in the same card's
        // row group.
        assertTrue(rows == b.getParent());
        // Integer.compare gives -1, 0 or 1. For example, child indices 0 and 1 give -1, which
        // means the first product is shown above the second.
        return Integer.compare(rows.indexOfChild(a), rows.indexOfChild(b));
    }

    @Test public void sortingAProductCardsItemsSavesTheNewOrder() {
        HomeActivity home = Host.signIn("jan@example.com", "jan-pass");
        // The energy cost card's text is used as the sign that the dashboard has loaded.
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("Energy cost overview"), 20000));
        CardModel card = CardItemsTest.newProductCard(home, "Coffee machine");
        CardItemsTest.addToCard(home, home.findViewById(R.id.recyclerview), "Lamp living room", 0);
        assertTrue(Host.runUntil(() -> CardItemsTest.onDashboard(home, "Lamp living room") != null, 10000));
        // Before sorting, the card's own product sits above the lamp that was added to it.
        assertEquals(-1, above(home, "Coffee machine", "Lamp living room"));

        CardItemsTest.onCard(home, "Lamp living room", R.id.action_sort_items);
        Activity sort = Host.startNext(home);
        assertTrue(String.valueOf(sort), sort instanceof ItemRearrangeActivity);
        // Dragging position 0 past position 1 swaps the two items on the sort screen.
        RearrangeTest.drag(sort.findViewById(R.id.recyclerview), 0, 1);
        sort.getWindow().getDecorView().findViewById(R.id.action_done).performClick();
        assertTrue(sort.isFinishing());
        // The card's stored device list already holds the new order right after Done, before the
        // dashboard has redrawn.
        assertEquals(List.of("Lamp living room", "Coffee machine"), CardItemsTest.devices(card));
        Host.run(300);
        // Once 300 ms have run, the rows have swapped, so the comparison now gives 1.
        assertEquals(1, above(home, "Coffee machine", "Lamp living room"));
    }
}
