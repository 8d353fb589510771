package com.cyreza.fragments.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Run a scene and set a lifestyle, from the "Lifestyles & scenes" screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LifestylesScenesTest {
    /**
     * Fresh per test; the tests read its scene runs, last control and requests.
     */
    StandInServer server;
    /**
     * Signed in by start and shared by the helpers.
     */
    HomeActivity home;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> text(home.findViewById(R.id.recyclerview)).contains("3 Scenes"), 20000));
        ListView drawer = home.findViewById(R.id.list);
        // Row 1 of the drawer, clicked with no view.
        drawer.performItemClick(null, 1, 1);
        // The drawer waits before it switches, so the clock moves on 300 ms first.
        Host.advance(300);
        // Three laid-out tiles, since scene() walks the grid's children.
        assertTrue(Host.runUntil(() -> scenes() != null && scenes().getChildCount() == 3, 15000));
    }

    @After public void stop() { Host.end(); server.stop(); }

    GridView scenes() { return home.findViewById(R.id.scenes_grid); }

    /**
     * The first tile whose text holds the name; an AssertionError names the missing scene.
     */
    View scene(String name) {
        for (int i = 0; i < scenes().getChildCount(); i++) {
            View v = scenes().getChildAt(i);
            if (text(v).contains(name)) return v;
        }
        throw new AssertionError("no scene " + name);
    }

    static String text(View v) {
        // A TextView gives its text; a group gives its children's texts each followed by a space,
        // depth first, so "Coffee" and "On" make "Coffee On ".
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        // Any other view adds nothing.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
        return sb.toString();
    }

    /**
     * All texts in the message area as one string, for contains checks.
     */
    String messages() { return text(home.findViewById(R.id.message_host)); }

    /**
     * Each new dialog replaces the last, so this always answers the one shown last.
     */
    AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    @Test public void runASceneAfterConfirming() {
        scene("Coffee").performClick();
        // Lets the confirm dialog come up.
        Host.run(100);
        assertEquals("Activate Coffee?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> messages().contains("Scene Coffee activated"), 10000));
        // One run, of scene 3, on the server's house at index 1.
        assertEquals("[3]", server.home.houses.get(1).sceneRuns.toString());
        // The last control the server got.
        assertEquals("cloud:12/switch/255", server.home.lastControl);
    }

    @Test public void aSceneThatFailsSaysSo() {
        scene("Evening").performClick();
        Host.run(100);
        // Set after the dialog shows but before confirming, so only the scene's request meets
        // maintenance.
        server.maintenance = true;
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> messages().contains("Scene Evening failed to activate"), 10000));
        // A refused run leaves no scene run on the server.
        assertTrue(server.home.houses.get(1).sceneRuns.isEmpty());
    }

    @Test public void aCancelledSceneDoesNotRun() {
        scene("All off").performClick();
        Host.run(100);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Gives a request, had one been sent, time to reach the server.
        Host.run(500);
        assertTrue(server.home.houses.get(1).sceneRuns.isEmpty());
    }

    @Test public void setALifestyle() {
        // The lifestyle card's text shows the active lifestyle.
        TextView current = home.findViewById(R.id.card_lifestyle).findViewById(R.id.card_text);
        assertTrue(Host.runUntil(() -> current.getText().toString().equals("Home"), 10000));
        home.findViewById(R.id.card_lifestyle).performClick();
        Host.run(100);
        GridView grid = dialog().findViewById(R.id.card_lifestyle_dialog_grid);
        // The home has four lifestyles to pick from.
        assertEquals(4, grid.getAdapter().getCount());
        int away = -1;
        // Away is found by the item's toString or by the text its view shows.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (grid.getAdapter().getItem(i).toString().contains("Away") || text(grid.getAdapter().getView(i, null, grid)).contains("Away")) away = i;
        grid.performItemClick(grid.getAdapter().getView(away, null, grid), away, away);
        Host.run(100);
        // A second dialog asks to confirm the switch.
        assertEquals("Switch to lifestyle Away?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> current.getText().toString().equals("Away"), 10000));
        assertEquals("Away", server.home.activeLifestyle(server.home.houses.get(1)).get("name").getAsString());
        assertTrue(messages().contains("Switched to lifestyle Away"));
        // The switch is a GET to the set path with the lifestyle's id, 5.
        assertTrue(server.requests.contains("GET server.example/login/lifestyle/set/5/"));
    }
}
