package com.cyreza.dashboard;

import android.accounts.AccountManager;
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

/** J03: log in from the welcome screen through the app's authenticator, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { server.stop(); }

    @Test public void logInFromTheWelcomeScreenOpensHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AuthenticatorActivity login = Host.openLogin(welcome);
        Host.submitLogin(login, "anna@example.com", "anna-pass");
        assertTrue(Host.runUntil(login::isFinishing, 20000));
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        assertEquals("anna@example.com", am.getAccountsByType(BuildConfig.ACCOUNT_TYPE)[0].name);
        assertTrue(server.requests.contains("POST server.example/login/accounts/app/login/"));
        Host.run(200);
        assertTrue(Host.startNext(welcome) instanceof HomeActivity);
    }
}
