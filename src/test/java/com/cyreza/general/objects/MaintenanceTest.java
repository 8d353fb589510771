package com.cyreza.general.objects;

import android.widget.TextView;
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

/** The maintenance notice that HomeActivity shows from CheckMaintenanceService. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    @Test public void maintenanceShowsTheNotice() {
        HomeActivity home = Host.signIn("demo", "demo");
        // Set only after sign-in, so the login itself is answered normally.
        server.maintenance = true;
        assertTrue(Host.runWithServicesUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        // The request log shows the status file was fetched before the dialog appeared.
        assertTrue(server.requests.contains("GET www.vendor.example/server_status.json"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.maintenance_dialog_info), message.getText().toString());
    }
}
