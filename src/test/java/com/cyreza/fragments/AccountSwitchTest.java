/*
 * Signs in through Host against a local server, then switches accounts two ways. One is the
 * navigation drawer's header, which shows the account list. The other is the account picker dialog
 * in Settings. After each switch, AccountGeneral's current account and the "account" preference
 * must agree. Setup clears the current account and the connection count, so each test starts
 * signed out.
 */
package com.cyreza.fragments;

import android.app.Application;
import android.app.Dialog;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.LoginTest;
import com.cyreza.fragments.settings.SettingsTest;
import com.cyreza.fragments.settings.SubSettingsFragment;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.accounts.AuthenticatorActivity;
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

/** Add a second account from the drawer, switch between accounts in the drawer and in Settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {
    StandInServer server;
    Application app;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        AccountGeneral.getInstance(app).currentAccount = null;
        ParseComServerAuthenticate.Companion.setConnections(0);
    }

    @After public void stop() { Host.end(); server.stop(); }

    @Test public void aSecondAccountAddedInTheDrawerOpensAndTheDrawerSwitchesBack() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        NavigationDrawerFragment drawer = home.mNavigationDrawerFragment;
        // Tapping the header turns the drawer's list into the account list.
        drawer.navigationDrawerBinding.navigationDrawerHeader.header.performClick();
        ListView list = drawer.navigationDrawerBinding.list;
        // The list has a row for each account plus a last row to add one, so row 1 starts a new
        // sign-in.
        assertEquals(2, list.getAdapter().getCount()); // anna, new account
        list.performItemClick(null, 1, 1);

        // The activity that home just started is built here, and it must be the login screen.
        AuthenticatorActivity login = (AuthenticatorActivity) Host.startNext(home);
        Host.submitLogin(login, "newuser", "new-pass");
        // Sign-in finishes in the background, so the test polls up to twenty seconds for the
        // current account to change.
        assertTrue(Host.runUntil(() -> "newuser".equals(current()), 20000));
        assertEquals("newuser", PREFERENCES.INSTANCE.getString(app, "account", ""));

        // The drawer still counts its account list as open, though home shows the menu again: two taps.
        while (!(list.getAdapter() instanceof com.cyreza.general.adapters.AccountsAdapter))
            drawer.navigationDrawerBinding.navigationDrawerHeader.header.performClick();
        // There are now two accounts plus the add row. Row 0 is the first account, which is chosen
        // without a login screen.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("anna@example.com", current());
        assertEquals("anna@example.com", PREFERENCES.INSTANCE.getString(app, "account", ""));
        // The server must have seen at least two login requests, at least one for each sign-in.
        assertTrue(server.requests.stream().filter(LoginTest.LOGIN::equals).count() >= 2);
    }

    @Test public void theSettingsAccountPickerSwitchesToTheChosenAccount() {
        // Signing in twice leaves two accounts on the device, with the later one current.
        Host.signIn("newuser", "new-pass");
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        assertEquals("anna@example.com", current());
        Preference change = settings(home).findPreference("change_account");
        change.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView accounts = ((AlertDialog) picker).getListView();
        assertEquals(3, accounts.getAdapter().getCount()); // two accounts and "new account"
        // The picker's order is not assumed, so the other account's row is found by its name.
        int newuser = ((com.cyreza.items.AccountItem) accounts.getAdapter().getItem(0)).name.equals("newuser") ? 0 : 1;
        accounts.performItemClick(null, newuser, newuser);
        // A short run lets the switch finish before the result is read.
        Host.run(100);
        assertEquals("newuser", current());
        assertEquals("newuser", PREFERENCES.INSTANCE.getString(app, "account", ""));
    }

    /**
     * Returns null when no account is current, so the comparisons never throw.
     */
    private String current() {
        android.accounts.Account a = AccountGeneral.getInstance(app).currentAccount;
        return a == null ? null : a.name;
    }

    /** Opens Settings from the drawer and returns its account and app settings page. */
    public static SubSettingsFragment settings(HomeActivity home) {
        // Settings is opened with index 0, and the SubSettingsFragment is looked up among its
        // children.
        return SettingsTest.child(SettingsTest.openSettings(home, 0), SubSettingsFragment.class);
    }
}
