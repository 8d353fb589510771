package com.cyreza.dashboard;

import android.accounts.AccountManager;
import android.app.Activity;
import com.cyreza.host.Host;
import com.cyreza.lib.accounts.AuthenticatorActivity;
import com.cyreza.standin.server.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { server.stop(); }

    @Test public void logInFromTheWelcomeScreen() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AuthenticatorActivity login = Host.openLogin(welcome);
        Host.submitLogin(login, "anna@example.com", "anna-pass");
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        assertTrue(Host.runUntil(() -> login.isFinishing(), 20000));
        System.out.println("REQ " + server.requests + " ACCOUNTS " + java.util.Arrays.toString(am.getAccounts()));
        assertEquals("anna@example.com", am.getAccountsByType(BuildConfig.ACCOUNT_TYPE)[0].name);
        Host.run(200);
        Activity home = Host.startNext(welcome);
        System.out.println("HOME " + home + " requests " + server.requests);
    }
}
