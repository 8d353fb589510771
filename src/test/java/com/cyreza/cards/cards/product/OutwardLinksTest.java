package com.cyreza.cards.cards.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.RoomModel;
import com.cyreza.standin.server.StandInServer;
import com.cyreza.widgets.Widgets;
import com.cyreza.wizard.activities.RoomWizard;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.cyreza.fragments.home.DashboardTest.cardTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An outward link hands the system the page to show. */
@RunWith(RobolectricTestRunner.class)
public class OutwardLinksTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() {
        Widgets.closeAll();
        Host.end();
        server.stop();
    }

    static Activity pick(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        // Lets the list lay out first, because findViewHolderForAdapterPosition returns null for a
        // position that has not been laid out.
        Host.run(100);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Host.startNext(list);
    }

    /** The card on the dashboard whose title is this text. */
    static View card(HomeActivity home, String title) {
        RecyclerView cards = home.findViewById(R.id.recyclerview);
        // Only attached children are searched, so a card that is not laid out is reported as null.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View c = cards.getChildAt(i);
            TextView t = c.findViewById(R.id.card_title);
            if (t != null && title.contentEquals(t.getText())) return c;
        }
        return null;
    }

    /** A room card for a room with no products offers the server's room map in the browser. */
    @Test public void anEmptyRoomCardOpensTheRoomMapInTheBrowser() {
        JsonObject shed = new JsonObject();
        shed.addProperty("id", 6);
        shed.addProperty("name", "Garden shed");
        // Adds the room to the third house in the server's home data, with no products.
        server.home.houses.get(2).rooms.add(shed);
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        assertTrue(Host.runUntil(() -> !cardTexts(home).isEmpty(), 20000));
        String user = AccountGeneral.getInstance(home).getCurrentUserId();
        // Waits until two rooms of the signed-in user are stored locally before opening the add
        // flow.
        assertTrue(Host.runUntil(() -> RoomModel.getAllFromUser(user).size() == 2, 20000));

        home.findViewById(R.id.fab_add).performClick();
        // The add button, then position 2 in the first list and position 2 in the second, lead to
        // the room wizard, which is checked on the next line.
        Activity products = pick(Host.startNext(home), 2);
        Activity wizard = pick(products, 2);
        assertTrue(String.valueOf(wizard), wizard instanceof RoomWizard);
        Host.run(200);
        Widgets.pick(wizard, "Garden shed");
        Host.run(200);
        // Next completes the wizard here, which finishes the activity.
        wizard.findViewById(R.id.wizard_next_button).performClick();
        assertTrue(wizard.isFinishing());
        assertTrue(String.valueOf(cardTexts(home)), Host.runUntil(() -> card(home, "Garden shed") != null, 10000));

        View empty = card(home, "Garden shed").findViewById(R.id.native_empty);
        assertTrue(Host.runUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
        // Clears earlier starts, so the activity read below can only come from the dialog.
        shadowOf(home).clearNextStartedActivities();
        empty.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.empty_room_card_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.run(50);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The expected page is the signed-in server's base address followed by the map path.
        assertEquals(AccountGeneral.getInstance(home).getServer() + "work/products/view/map/", started.getDataString());
    }
}
