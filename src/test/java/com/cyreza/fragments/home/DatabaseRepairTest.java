/*
 * Checks that a refresh whose local delete fails shows the database error dialog, and that
 * confirming it drops the products and loads them again from the server. The test damages the
 * database itself: a trigger makes every delete on the Properties table abort, the server loses
 * one property, and the refresh runs. Once the dialog shows, the trigger is dropped and the repair
 * is confirmed; the products count goes to 0 and then back to 11.
 */
package com.cyreza.fragments.home;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.standin.server.StandInServer;
import com.google.gson.JsonArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A refresh whose clean-up the local database refuses offers the repair, which rebuilds the products from the server. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRepairTest {
    /**
     * Fresh per test; the test edits its home data while the app reads it.
     */
    StandInServer server;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        // These static flags outlive a test in the same JVM; clearing them lets this test's
        // refresh start.
        com.cyreza.general.objects.Refresher.initializing = false;
        com.cyreza.general.objects.Refresher.booting = false;
    }

    @After public void stop() { Host.end(); server.stop(); }

    static int products() {
        // Counts all product rows in the local database.
        return new Select().from(DeviceModel.class).count();
    }

    @Test public void aFailedCleanUpOffersTheRepairWhichReloadsTheProducts() {
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> DashboardTest.cardTexts(home).contains("9 Products"), 20000));
        // Eleven products are stored after the first load of the demo home.
        assertEquals(11, products());

        // the coffee machine's power meter is gone on the server; the damaged database refuses to delete rows
        JsonArray properties = server.home.houses.get(1).device(12).getAsJsonArray("properties");
        // Locked on the server's home so its own thread does not read the list while the entry is
        // taken out.
        synchronized (server.home) { properties.remove(2); }
        // The trigger aborts each delete on Properties with a malformed-database error, so the
        // refresh's clean-up of the removed property fails.
        ActiveAndroid.execSQL("CREATE TRIGGER damaged BEFORE DELETE ON Properties BEGIN SELECT RAISE(ABORT, 'database disk image is malformed'); END");
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // Services run as well here, so the started refresh works and fails; the wait ends once
        // the error dialog is showing.
        assertTrue(Host.runWithServicesUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.error_database_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // repaired: the products are dropped and loaded again from the server
        ActiveAndroid.execSQL("DROP TRIGGER damaged");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper, so the products are already dropped by
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, products());
        // The reload runs in a service, so the services are pumped until all 11 products are back.
        assertTrue(Host.runWithServicesUntil(() -> products() == 11, 20000));
        // The property the server no longer has, id 1203, is not loaded again.
        assertEquals(0, new Select().from(PropertyModel.class).where("Property_id = ?", 1203).count());
        // Device 12 keeps two properties once the one at index 2 is gone on the server.
        assertEquals(2, new Select().from(PropertyModel.class).where("Device = ?", DeviceModel.get(12).getId()).count());
    }
}
