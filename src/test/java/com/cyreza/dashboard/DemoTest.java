package com.cyreza.dashboard;

import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.accounts.ParseComServerAuthenticate;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Try the demo from the welcome screen, then leave it through the drawer. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {
    StandInServer server;
    Application app;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Clears any account left by an earlier test in the same process and resets the count of
        // sign-in attempts.
        AccountGeneral.getInstance(app).currentAccount = null;
        ParseComServerAuthenticate.Companion.setConnections(0);
    }

    @After public void stop() { Host.end(); server.stop(); }

    @Test public void theDemoShowsTheDemoHomeAndExitDemoReturnsToWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.demo_button).performClick();
        Intent start = shadowOf(welcome).getNextStartedActivity();
        assertTrue(start.getBooleanExtra(HomeActivity.DEMO_MODE, false));
        HomeActivity home = (HomeActivity) Host.show(start);
        assertEquals("demo", AccountGeneral.getInstance(app).currentAccount.name);

        // The demo's data comes from the server, signed in as "demo" by the authenticator.
        assertTrue(server.requests.toString(), Host.runWithServicesUntil(() -> {
            // Only a data request made after the first login counts, so the data is known to have
            // been fetched with the demo session.
            int login = server.requests.indexOf(LoginTest.LOGIN);
            return login >= 0 && server.requests.subList(login, server.requests.size()).contains(LoginTest.DATA);
        }, 20000));

        ListView drawer = home.mNavigationDrawerFragment.navigationDrawerBinding.list;
        // The exit entry is the last item of the drawer's list. Its index is passed both as the
        // position and as the id.
        int exit = drawer.getAdapter().getCount() - 1;
        drawer.performItemClick(null, exit, exit);
        Host.run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.exit_demo_popup),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);

        assertTrue(home.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Leaving the demo leaves no account in AccountManager, while the preference keeps its
        // last value.
        assertEquals(0, AccountManager.get(app).getAccountsByType(BuildConfig.ACCOUNT_TYPE).length);
        assertEquals("demo", PREFERENCES.INSTANCE.getString(app, "account", ""));
    }
}
