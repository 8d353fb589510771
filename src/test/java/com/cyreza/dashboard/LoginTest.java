package com.cyreza.dashboard;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import com.cyreza.general.events.NoGatewayEvent;
import com.cyreza.general.events.NoProductsEvent;
import com.cyreza.general.objects.Refresher;
import com.cyreza.lib.accounts.events.AuthenticationErrorEvent;
import com.cyreza.lib.core.events.RefreshErrorEvent;
import com.cyreza.lib.core.events.RefreshFinishedEvent;
import com.squareup.otto.Subscribe;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.accounts.AuthenticatorActivity;
import com.cyreza.lib.accounts.ParseComServerAuthenticate;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in through the app's authenticator, its error dialogs, and the silent re-login of an expired session. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    public static final String LOGIN = "POST server.example/login/accounts/app/login/";
    public static final String DATA = "GET server.example/login/app/data/";
    StandInServer server;
    Application app;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // A fresh process: no account chosen, no sign-in attempts counted.
        AccountGeneral.getInstance(app).currentAccount = null;
        ParseComServerAuthenticate.Companion.setConnections(0);
    }

    @After public void stop() { Host.end(); server.stop(); }

    @Test public void logInFromTheWelcomeScreenOpensHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AuthenticatorActivity login = Host.openLogin(welcome);
        Host.submitLogin(login, "anna@example.com", "anna-pass");
        // The login screen finishing marks a completed sign-in. The stored account and the login
        // request are checked afterwards.
        assertTrue(Host.runUntil(login::isFinishing, 20000));
        AccountManager am = AccountManager.get(app);
        assertEquals("anna@example.com", am.getAccountsByType(BuildConfig.ACCOUNT_TYPE)[0].name);
        assertTrue(server.requests.contains(LOGIN));
        // Gives the welcome screen time to react before the activity it started is read.
        Host.run(200);
        assertTrue(Host.startNext(welcome) instanceof HomeActivity);
    }

    @Test public void backOnTheLoginScreenStaysOnTheWelcomeScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AuthenticatorActivity login = Host.openLogin(welcome);
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        Host.run(200);
        // startNext returns null when nothing was started, so the welcome screen opened nothing.
        assertEquals(null, Host.startNext(welcome));
        assertFalse(welcome.isFinishing());
        assertEquals(0, AccountManager.get(app).getAccountsByType(BuildConfig.ACCOUNT_TYPE).length);
    }

    @Test public void aWrongPasswordShowsLoginFailedWithOnlyOk() {
        Dialog dialog = failedLogin("anna@example.com", "wrong");
        assertEquals(app.getString(R.string.incorrect), text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals(app.getString(R.string.incorrect_info), text(dialog, android.R.id.message));
        // button2 is the AlertDialog's negative button. It is hidden, which leaves only OK.
        assertEquals(android.view.View.GONE, ((Button) dialog.findViewById(android.R.id.button2)).getVisibility());
    }

    @Test public void anAccountWithoutSmartHomeIsRefusedWithAPlayStoreLink() {
        Dialog dialog = failedLogin("basic", "basic-pass");
        // failedLogin keeps the login screen in lastLogin, so the intent it starts can be read
        // from it.
        AuthenticatorActivity login = lastLogin;
        // The refusal follows a lookup of the account's username and addons at the vendor host.
        assertTrue(server.requests.contains("GET vendor.example/login/api/v1/accounts/?fields=username,addons"));
        assertEquals(app.getString(R.string.nom_account_message), text(dialog, android.R.id.message));
        // Here the negative button opens the store page that is checked below.
        dialog.findViewById(android.R.id.button2).performClick();
        Host.run(100);
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.dashboard", store.getDataString());
    }

    @Test public void theAccountsServiceInMaintenanceShowsTheMaintenanceDialog() {
        // maintenanceHosts limits maintenance to the named host, whereas the maintenance flag in
        // the next test affects the server itself.
        server.maintenanceHosts.add("vendor.example");
        Dialog dialog = failedLogin("anna@example.com", "anna-pass");
        assertEquals(app.getString(R.string.maintenance), text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals(app.getString(R.string.maintenance_dialog_info), text(dialog, android.R.id.message));
    }

    @Test public void aServerThatAnswersNoLoginPageShowsServerError() {
        server.maintenance = true;
        Dialog dialog = failedLogin("anna@example.com", "anna-pass");
        assertEquals(app.getString(R.string.server_error_title), text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals(app.getString(R.string.server_error_info) + " " + app.getString(R.string.please_try_again_or),
                text(dialog, android.R.id.message));
    }

    @Test public void anExpiredSessionIsRenewedSilentlyWithTheStoredPassword() {
        Host.signIn("anna@example.com", "anna-pass");
        AccountManager am = AccountManager.get(app);
        Account anna = am.getAccountsByType(BuildConfig.ACCOUNT_TYPE)[0];
        // Kept so the test can show that renewal issued a different token.
        String oldToken = am.peekAuthToken(anna, "bnx_authtoken");
        server.expireSessions();
        // Requests before this index are ignored, so only the traffic after the expiry counts.
        int expired = server.requests.size();
        Events events = new Events();
        // Registered before the app starts so that each refresh event is seen. The finally block
        // unregisters it so later tests get no callbacks.
        com.cyreza.lib.core.BusProvider.getInstance().register(events);
        try {
            // the next start of the app
            Robolectric.buildActivity(SplashActivity.class).setup();
            // refused (302), signed in again with the stored password, asked again
            boolean renewed = Host.runWithServicesUntil(() -> {
                List<String> r = requestsSince(expired);
                int login = r.indexOf(LOGIN);
                int refused = r.indexOf(DATA);
                // Requires a data request, then a login after it, then another data request after
                // that login. For example, [DATA, LOGIN, DATA] passes, while [LOGIN, DATA] fails
                // because login 0 is not after refused 1.
                return refused >= 0 && login > refused && r.subList(login, r.size()).contains(DATA);
            }, 20000);
            assertTrue(requestsSince(expired) + " " + events.seen, renewed);
            Host.run(500);
        } finally {
            com.cyreza.lib.core.BusProvider.getInstance().unregister(events);
        }
        String newToken = am.peekAuthToken(anna, "bnx_authtoken");
        assertNotEquals(oldToken, newToken);
        // The renewed token holds a session cookie.
        assertTrue(newToken.contains("sessionid="));
        // Silent means that neither an authentication error nor a refresh error reached the bus.
        assertFalse(events.seen.toString(), events.seen.stream().anyMatch(e -> e instanceof AuthenticationErrorEvent || e instanceof RefreshErrorEvent));
    }

    private List<String> requestsSince(int from) {
        // Locks the list itself while copying, because the app may still be adding requests.
        // List.copyOf returns a fixed snapshot.
        synchronized (server.requests) {
            return List.copyOf(server.requests.subList(from, server.requests.size()));
        }
    }

    /** What the refresh reports on the app's bus. */
    public static class Events {
        /**
         * Every event received, in order. It is shown in failure messages.
         */
        final List<Object> seen = new ArrayList<>();
        @Subscribe public void on(RefreshFinishedEvent e) { seen.add(e); }
        @Subscribe public void on(RefreshErrorEvent e) { seen.add(e); }
        @Subscribe public void on(AuthenticationErrorEvent e) { seen.add(e); }
        @Subscribe public void on(NoProductsEvent e) { seen.add(e); }
        @Subscribe public void on(NoGatewayEvent e) { seen.add(e); }
    }

    private AuthenticatorActivity lastLogin;

    /** Logs in from the welcome screen with refused credentials; the login screen stays and shows a dialog. */
    private Dialog failedLogin(String user, String password) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AuthenticatorActivity login = lastLogin = Host.openLogin(welcome);
        Host.submitLogin(login, user, password);
        // Waits for any dialog to appear. Then it checks that the login screen is still open and
        // that no account was added.
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 20000));
        assertFalse(login.isFinishing());
        assertEquals(0, AccountManager.get(app).getAccountsByType(BuildConfig.ACCOUNT_TYPE).length);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
