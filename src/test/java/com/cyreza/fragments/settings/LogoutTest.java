package com.cyreza.fragments.settings;

import android.accounts.AccountManager;
import android.app.Application;
import androidx.appcompat.app.AlertDialog;
import com.cyreza.dashboard.BuildConfig;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.WelcomeActivity;
import com.cyreza.fragments.AccountSwitchTest;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.accounts.ParseComServerAuthenticate;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06: log out from Settings: the account leaves the phone and the welcome screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    StandInServer server;
    Application app;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        AccountGeneral.getInstance(app).currentAccount = null;
        ParseComServerAuthenticate.Companion.setConnections(0);
    }

    @After public void stop() { server.stop(); }

    @Test public void loggingOutRemovesTheAccountAndOpensWelcome() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        AccountSwitchTest.settings(home).findPreference("logout_preference").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(home::isFinishing, 10000));

        assertEquals(WelcomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AccountManager.get(app).getAccountsByType(BuildConfig.ACCOUNT_TYPE).length);
        assertEquals("demo", PREFERENCES.INSTANCE.getString(app, "account", ""));
    }
}
