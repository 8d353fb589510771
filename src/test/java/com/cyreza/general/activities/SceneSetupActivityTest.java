/*
 * Checks renaming a scene from the lifestyles screen by long-pressing its cell, picking Setup in
 * the popup menu, editing the name and saving through the toolbar. Each test signs in to the demo
 * account into the home field, then opens the setup screen with openSetup, which also keeps the
 * lifestyles fragment for later checks. It then waits until the screen is idle with its save
 * action in place. Results are checked against the StandInServer's house data, its recorded
 * requests and the local SceneModel row.
 */
package com.cyreza.general.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.home.LifestylesFragment;
import com.cyreza.fragments.home.LifestylesFragmentTest;
import com.cyreza.host.Host;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.standin.server.StandInServer;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonElement;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rename a scene from its long-press menu on the lifestyles screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SceneSetupActivityTest {
    StandInServer server;
    HomeActivity home;
    Fragment lifestyles;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    /**
     * Searches depth-first, the view itself first, and returns the first ListView found, or null
     * if there is none.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    /** Long-presses the scene's cell and picks "Setup" in the menu that pops up. */
    SceneSetupActivity openSetup(String scene) {
        // Needs home to be set by the test before it is called.
        lifestyles = LifestylesFragmentTest.openDrawer(home, com.cyreza.lib.core.R.string.bnx_lifestyle_home);
        assertTrue(lifestyles instanceof LifestylesFragment);
        GridView grid = lifestyles.getView().findViewById(R.id.scenes_grid);
        // Waits both for an adapter count of 3 and for 3 laid-out cells, since the loop below
        // searches the grid's children.
        assertTrue(Host.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 10000));
        assertTrue(Host.runUntil(() -> grid.getChildCount() == 3, 10000));
        View cell = null;
        for (int i = 0; i < grid.getChildCount() && cell == null; i++) {
            View v = grid.getChildAt(i);
            if (((TextView) v.findViewById(R.id.card_grid_item_title)).getText().toString().equals(scene)) cell = v;
        }
        // The scene name is the failure message, so an unknown scene says which name was missing.
        assertNotNull(scene, cell);
        cell.performLongClick();
        Host.run(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = findList(popup.getContentView());
        // Clicks every item whose text is "Setup", building a fresh view for each click through
        // the adapter.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (menu.getAdapter().getItem(i).toString().equals("Setup"))
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        Host.run(100);
        Activity next = Host.startNext(home);
        assertTrue(String.valueOf(next), next instanceof SceneSetupActivity);
        return (SceneSetupActivity) next;
    }

    static View saveAction(SceneSetupActivity setup) {
        Toolbar toolbar = setup.findViewById(R.id.toolbar);
        // Returns the toolbar only as a non-null sign that the save item exists; callers test only
        // for null.
        return toolbar.getMenu().findItem(R.id.action_save) == null ? null : toolbar;
    }

    static void save(SceneSetupActivity setup) {
        Toolbar toolbar = setup.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when no item handles the id, which makes the
        // assertion fail.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_save, 0));
    }

    JsonElement serverName(String code) {
        // Looks the scene up by its code in the server's house at index 1.
        return server.home.houses.get(1).scene(code).get("name");
    }

    boolean requested(String methodAndPath) {
        synchronized (server.requests) {
            // Splits the argument at its first space. For example, "GET api/v1/scenes/?code=2"
            // gives the prefix "GET " and the suffix "api/v1/scenes/?code=2". Without a space,
            // indexOf gives -1, so the prefix is empty and the whole string becomes the suffix.
            for (String r : server.requests)
                if (r.startsWith(methodAndPath.substring(0, methodAndPath.indexOf(' ') + 1)) && r.endsWith(methodAndPath.substring(methodAndPath.indexOf(' ') + 1)))
                    return true;
        }
        return false;
    }

    @Test public void renameSceneFromItsMenu() {
        home = Host.signIn("demo", "demo");
        SceneSetupActivity setup = openSetup("Evening");
        assertTrue(Host.runUntil(() -> setup.state == STATE.IDLE && saveAction(setup) != null, 10000));
        // The screen fetches the scene by its code, 2, and the save below goes to its id, 32.
        assertTrue(requested("GET api/v1/scenes/?code=2"));
        assertEquals("Evening", setup.editText.getText().toString());

        setup.editText.setText("Evening lights");
        save(setup);
        assertTrue(Host.runUntil(setup::isFinishing, 10000));
        assertTrue(requested("PUT api/v1/scenes/32/"));
        assertEquals("Evening lights", serverName("2").getAsString());
        // Reloads the row from the database by the screen's model id, so the stored value is
        // checked rather than the object in memory.
        assertEquals("Evening lights", SceneModel.load(SceneModel.class, setup.sceneModel.getId()).name);
        Host.run(200);
        GridView grid = lifestyles.getView().findViewById(R.id.scenes_grid);
        boolean shown = false;
        // Builds each cell through the adapter, so the check does not depend on which cells are
        // laid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            shown |= ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.card_grid_item_title))
                    .getText().toString().equals("Evening lights");
        assertTrue(shown);
    }

    @Test public void failedSaveOffersRetryAndKeepsTheScreen() {
        home = Host.signIn("demo", "demo");
        SceneSetupActivity setup = openSetup("Coffee");
        assertTrue(Host.runUntil(() -> setup.state == STATE.IDLE && saveAction(setup) != null, 10000));
        server.maintenance = true;
        setup.editText.setText("Espresso");
        save(setup);
        // Waits for the screen's snackbar to be shown after the failed save.
        assertTrue(Host.runUntil(() -> setup.snackbar != null && setup.snackbar.isShown(), 10000));
        assertFalse(setup.isFinishing());
        assertEquals(STATE.IDLE, setup.state);
        // The server still holds "Coffee" after the failure.
        assertEquals("Coffee", serverName("3").getAsString());

        server.maintenance = false;
        // onClick is called with a null view to act as the snackbar's retry, now that maintenance
        // is off.
        setup.onClick(null); // the snackbar's retry action
        assertTrue(Host.runUntil(setup::isFinishing, 10000));
        assertEquals("Espresso", serverName("3").getAsString());
    }

    @Test public void emptyNameKeepsTheCurrentName() {
        home = Host.signIn("demo", "demo");
        SceneSetupActivity setup = openSetup("Coffee");
        assertTrue(Host.runUntil(() -> setup.state == STATE.IDLE && saveAction(setup) != null, 10000));
        setup.editText.setText("");
        save(setup);
        assertTrue(Host.runUntil(setup::isFinishing, 10000));
        // A PUT is still sent when the name is empty, yet the stored name stays "Coffee".
        assertTrue(requested("PUT api/v1/scenes/33/"));
        assertEquals("Coffee", serverName("3").getAsString());
        assertEquals("Coffee", SceneModel.load(SceneModel.class, setup.sceneModel.getId()).name);
    }
}
