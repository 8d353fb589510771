/*
 * Drives SplashActivity under Robolectric against a local server and checks where it leads. It
 * opens home with the saved account restored, or the welcome slides when no usable account exists.
 * Each test starts with the current account cleared and the connection count reset, and it ends
 * with Host.end followed by stopping the server. The restore test signs in through Host to leave
 * an account behind, then clears only the in-memory account. It checks just the server requests
 * made after that point.
 */
package com.cyreza.dashboard;

import android.app.Application;
import android.content.Intent;
import com.cyreza.general.objects.Refresher;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.accounts.ParseComServerAuthenticate;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.standin.server.StandInServer;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's splash restores the last account and opens home, or the welcome slides without one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    StandInServer server;
    Application app;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Clearing the current account makes every test begin signed out, whatever an earlier test
        // left in AccountGeneral.
        AccountGeneral.getInstance(app).currentAccount = null;
        ParseComServerAuthenticate.Companion.setConnections(0);
    }

    @After public void stop() { Host.end(); server.stop(); }

    @Test public void theLastAccountIsRestoredAndItsHomeOpens() {
        Host.signIn("anna@example.com", "anna-pass");
        AccountGeneral.getInstance(app).currentAccount = null; // the app starts again
        while (shadowOf(app).getNextStartedActivity() != null) ;
        while (shadowOf(app).getNextStartedService() != null) ;
        // Requests are counted from here, so the sign-in's own login request is left out of the
        // checks.
        int before = server.requests.size();

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // Each poll takes the next started activity and goes on past a tutorial screen, stopping
        // at the first other one. The one-element array lets the lambda hand that intent out.
        Host.runWithServicesUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && !next[0].getComponent().getClassName().endsWith("TutorialActivity"), 10000); // the first login's tutorial may come late
        assertTrue(Host.startService(Refresher.class) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("anna@example.com", AccountGeneral.getInstance(app).currentAccount.name);
        Host.runUntil(() -> requestsSince(before).contains("GET server.example/login/app/data/"), 10000);
        assertTrue(requestsSince(before).contains("GET server.example/login/app/data/"));
        // The restore must reuse the stored account and must not send the login request again.
        assertFalse(requestsSince(before).contains(LoginTest.LOGIN));
    }

    @Test public void withoutAnAccountTheWelcomeSlidesOpen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test public void aSavedAccountNoLongerOnThePhoneOpensTheWelcomeSlides() {
        // A saved name with no matching account on the device must not count as signed in, and no
        // service may be started for it.
        PREFERENCES.INSTANCE.setString(app, "account", "gone@example.com");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shadowOf(app).getNextStartedService() == null);
    }

    private List<String> requestsSince(int from) {
        // Locking the list during the copy keeps requests appended while reading from interfering
        // with subList.
        synchronized (server.requests) {
            return List.copyOf(server.requests.subList(from, server.requests.size()));
        }
    }

    /**
     * Polls for up to ten seconds. A null after the wait fails with a plain message instead of a
     * later NullPointerException.
     */
    private static Intent waitFor(java.util.function.Supplier<Intent> next) {
        Intent[] found = new Intent[1];
        Host.runUntil(() -> (found[0] = next.get()) != null, 10000);
        if (found[0] == null) throw new AssertionError("nothing started");
        return found[0];
    }
}
