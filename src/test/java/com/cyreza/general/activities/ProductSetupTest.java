/*
 * Checks the product setup screen that is reached from a product's details menu. It covers
 * renaming, picking an image from the grid, a failed save and its retry, an empty name, the
 * refused uninstall in the demo, and the separate product settings screen. Tests drive the screens
 * through Robolectric, then check the StandInServer's house data, its recorded request lines and
 * the local DeviceModel rows. openSetup needs a signed-in home screen, and save is called only
 * after openSetup has returned an idle screen.
 */
package com.cyreza.general.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.home.ProductsTest;
import com.cyreza.host.Host;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.standin.server.StandInServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's setup (name and image) from its details screen; its server-side settings. */
@RunWith(RobolectricTestRunner.class)
public class ProductSetupTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    static List<String> texts(View v) { return ProductsTest.texts(v, new ArrayList<>()); }

    boolean requested(String method, String path) {
        synchronized (server.requests) {
            // Holds the request list's lock while scanning it. A line matches only when it starts
            // with the method and a space and ends with the path, so the path may follow a host
            // prefix.
            for (String r : server.requests) if (r.startsWith(method + " ") && r.endsWith(path)) return true;
        }
        return false;
    }

    /** Opens the product's details from the product list and picks "Setup" in its menu; waits for the image grid. */
    static ProductSetupActivity openSetup(HomeActivity home, int lastDevice, String product, int images) {
        // lastDevice is passed on to ProductsTest.openProducts unchanged.
        RecyclerView list = ProductsTest.openProducts(home, lastDevice);
        ProductsTest.row(list, product).performClick();
        ProductActivity details = (ProductActivity) Host.startNext(home);
        // Lets 300 ms run on the details screen before its menu item is clicked.
        ProductsTest.advance(300);
        shadowOf(details).clickMenuItem(R.id.action_setup);
        ProductSetupActivity setup = (ProductSetupActivity) Host.startNext(details);
        RecyclerView grid = setup.findViewById(R.id.recyclerview);
        // Waits up to 10 s until the grid holds exactly the expected number of images and the
        // screen is back to IDLE. A different image count makes the test fail here.
        assertTrue(Host.runUntil(() -> grid.getAdapter().getItemCount() == images && setup.state == STATE.IDLE, 10000));
        ProductsTest.advance(200);
        return setup;
    }

    static void save(ProductSetupActivity setup) {
        // clickMenuItem returns false when no menu item handles the click, so a missing save
        // action fails here.
        assertTrue(shadowOf(setup).clickMenuItem(R.id.action_save));
    }

    @Test public void setupRenamesTheProductAndPicksItsImage() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        ProductSetupActivity setup = openSetup(home, 51, "Desk lamp", 2);
        // One query fetches both product type images, ids 151 and 152, which gives the grid's two
        // entries.
        assertTrue(requested("GET", "/api/v1/producttypes/?fields=image,producttype&producttype_id=151,152"));
        RecyclerView grid = setup.findViewById(R.id.recyclerview);
        // Position 1 is the second image, and the checks below expect its id, 152, to be saved.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) setup.findViewById(R.id.edit)).setText("Reading lamp");
        save(setup);
        assertTrue(Host.runUntil(setup::isFinishing, 10000));
        // Matched by path suffix, since the recorded line carries the host before the path.
        assertTrue(requested("PUT", "server.example/login/api/v1/products/51/"));
        // On a successful save the screen finishes with result code 1234.
        assertEquals(1234, shadowOf(setup).getResultCode());
        assertEquals("Reading lamp", server.home.houses.get(2).device(51).get("name").getAsString());
        assertEquals(152, server.home.houses.get(2).device(51).get("image").getAsInt());
        // Both the local DeviceModel row and the server copy must hold the new values.
        DeviceModel saved = DeviceModel.get(51);
        assertEquals("Reading lamp", saved.name);
        assertEquals(152, saved.image);
    }

    @Test public void aFailedSaveKeepsTheScreenAndItsRetrySaves() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        ProductSetupActivity setup = openSetup(home, 51, "Desk lamp", 2);
        ((EditText) setup.findViewById(R.id.edit)).setText("Reading lamp");
        // With maintenance on, the save must fail, and the test then waits for the error text on
        // screen.
        server.maintenance = true;
        save(setup);
        // The error text may sit anywhere in the window, so all of the decor view's texts are
        // searched, for up to 20 s.
        assertTrue(Host.runUntil(() -> texts(setup.getWindow().getDecorView()).contains(setup.getString(R.string.product_save_error)), 20000));
        // After the failure the screen stays open, returns to IDLE and keeps the old name, both
        // locally and on the server.
        assertFalse(setup.isFinishing());
        assertEquals(STATE.IDLE, setup.state);
        assertEquals("Desk lamp", DeviceModel.get(51).name);
        assertEquals("Desk lamp", server.home.houses.get(2).device(51).get("name").getAsString());

        server.maintenance = false;
        // onClick is called with a null view to act as the retry, now that maintenance is off.
        setup.onClick(null); // the snackbar's retry action
        assertTrue(Host.runUntil(setup::isFinishing, 10000));
        assertEquals("Reading lamp", server.home.houses.get(2).device(51).get("name").getAsString());
        assertEquals("Reading lamp", DeviceModel.get(51).name);
    }

    @Test public void anEmptyNameKeepsTheNameAndOnlyTheImageChanges() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        ProductSetupActivity setup = openSetup(home, 51, "Desk lamp", 2);
        RecyclerView grid = setup.findViewById(R.id.recyclerview);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) setup.findViewById(R.id.edit)).setText("");
        save(setup);
        assertTrue(Host.runUntil(setup::isFinishing, 10000));
        assertEquals("Desk lamp", server.home.houses.get(2).device(51).get("name").getAsString());
        assertEquals(152, server.home.houses.get(2).device(51).get("image").getAsInt());
        assertEquals("Desk lamp", DeviceModel.get(51).name);
        assertEquals(152, DeviceModel.get(51).image);
    }

    @Test public void theUninstallLinkIsRefusedInTheDemo() {
        HomeActivity home = Host.signIn("demo", "demo");
        ProductSetupActivity setup = openSetup(home, 20, "Coffee machine", 2);
        setup.findViewById(R.id.uninstall_product).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(setup.getString(R.string.not_in_demo_mode)));
        // Drains every started activity, so the loop fails if any one of them is the remove
        // wizard.
        Intent next;
        while ((next = shadowOf(setup).getNextStartedActivity()) != null)
            assertFalse(next.getComponent().getClassName().endsWith("RemoveWizardActivity"));
        assertFalse(setup.isFinishing());
    }

    /** Nothing in the app starts the settings screen: it is started as an Intent naming it would. */
    @Test public void settingsListTheProductsServerSettingsAndSaveThem() {
        Host.signIn("demo", "demo");
        // Device 11 arrives locally only after the sign-in's data load, so this waits up to 20 s
        // for it.
        assertTrue(Host.runUntil(() -> DeviceModel.get(11) != null, 20000));
        // The local DeviceModel id is passed under the "id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSettingsActivity.class).putExtra("id", DeviceModel.get(11).getId());
        ProductSettingsActivity settings = Robolectric.buildActivity(ProductSettingsActivity.class, intent).setup().get();
        LinearLayout rows = settings.findViewById(R.id.list);
        assertTrue(Host.runUntil(() -> settings.state == STATE.IDLE, 10000));
        // The row texts serve as the failure message, so a failed check shows what was listed.
        assertTrue(texts(rows).toString(), texts(rows).contains("Fade time"));
        assertTrue(texts(rows).contains("Minimum level"));
        assertTrue(shadowOf(settings).clickMenuItem(R.id.action_save));
        assertTrue(Host.runUntil(settings::isFinishing, 10000));
        assertTrue(requested("PUT", "server.example/login/api/v1/products/11/"));
        // A successful save of the settings finishes the screen with result code 555.
        assertEquals(555, shadowOf(settings).getResultCode());
    }
}
