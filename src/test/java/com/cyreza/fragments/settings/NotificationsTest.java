package com.cyreza.fragments.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.notifications.FCMMessagingService;
import com.cyreza.standin.server.Home;
import com.cyreza.standin.server.StandInServer;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.cyreza.fragments.settings.SettingsTest.child;
import static com.cyreza.fragments.settings.SettingsTest.dialog;
import static com.cyreza.fragments.settings.SettingsTest.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notifications tab: registering this phone for push, and the per-account options. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Fresh per test; tests read its registrations and add maintenance hosts.
     */
    StandInServer server;
    /**
     * The test application, for strings, services and the account manager.
     */
    Application app;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        // A fresh process: no refresh left running by an earlier test of this JVM.
        com.cyreza.general.objects.Refresher.initializing = false;
        com.cyreza.general.objects.Refresher.booting = false;
        // nor an instance id bound to an earlier test's application, whose token this install would then lack
        java.lang.reflect.Field instanceId = com.google.firebase.iid.FirebaseInstanceId.class.getDeclaredField("instance");
        instanceId.setAccessible(true);
        // Sets the static field to null by reflection, as it is private.
        instanceId.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    @After public void stop() { Host.end(); server.stop(); }

    static SwitchCompat registrationSwitch(HomeActivity home) {
        // The switch lives in the action view of a toolbar menu item.
        return home.toolbar.getMenu().findItem(R.id.action_switch_toggle).getActionView().findViewById(R.id.switchForActionBar);
    }

    /** Turns the switch on and names the phone "Anna's phone" in the dialog that follows. */
    static void nameThePhone(SwitchCompat toggle) {
        toggle.performClick();
        AlertDialog nameDialog = dialog();
        ((EditText) nameDialog.findViewById(R.id.edit_text)).setText("Anna's phone");
        // The positive button sends the name on.
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test public void registerThisPhoneByNameThenUnregister() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        // Tab 1 of settings holds the notifications fragment.
        NotificationsFragment tab = child(openSettings(home, 1), NotificationsFragment.class);
        SwitchCompat toggle = registrationSwitch(home);
        assertTrue(!toggle.isChecked());

        nameThePhone(toggle);
        // The system hands the install's first token to the messaging service meanwhile.
        assertTrue(Host.runWithServicesUntil(() -> !server.home.registrations("anna@example.com").isEmpty(), 10000));
        // Gives the switch up to 5 s to turn on; its result is not asserted.
        Host.runUntil(toggle::isChecked, 5000);
        List<Home.Registration> registered = server.home.registrations("anna@example.com");
        assertEquals("Anna's phone", registered.get(0).name);
        // The provider is sent as "0".
        assertEquals("0", registered.get(0).messageProvider);
        // The name is also kept on the current user.
        assertEquals("Anna's phone", AccountGeneral.getInstance(app).getCurrentUser().notifications_name);
        // The preference summary shows the phone's name.
        assertEquals("Anna's phone", tab.findPreference(app.getString(R.string.enable_notifications_key)).getSummary().toString());

        // Firebase hands the phone a new token; the registered phone moves to it on the server.
        app.startService(new Intent(app, FCMMessagingService.class).putExtra(FirebaseMessagingService.EXTRA_NEW_TOKEN, "refreshed-token"));
        // Runs the service just started, which hands the new token on.
        Host.startServices();
        assertTrue(Host.runUntil(() -> "refreshed-token".equals(General.getRegistrationToken(app)), 10000));
        // The server's registration now carries the new token as its phone id.
        assertEquals("refreshed-token", server.home.registrations("anna@example.com").get(0).phoneId);

        toggle.performClick();
        // Turning the switch off asks first; the positive button confirms.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> server.home.registrations("anna@example.com").isEmpty(), 10000));
        Host.runUntil(() -> !toggle.isChecked(), 5000);
        // Unregistered: the name is cleared to "" and the summary reads "---".
        assertEquals("", AccountGeneral.getInstance(app).getCurrentUser().notifications_name);
        assertEquals("---", tab.findPreference(app.getString(R.string.enable_notifications_key)).getSummary().toString());
    }

    /** Whether a dialog that the app showed says this text first. */
    static boolean shown(String text) {
        // Every dialog shown so far is checked, not just the last one, and only the start of the
        // message must match.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            if (message != null && message.getText().toString().startsWith(text)) return true;
        }
        return false;
    }

    /** The server refuses the registration (down for maintenance): the app says so and the switch stays off. */
    @Test public void aRefusedRegistrationIsReported() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        openSettings(home, 1);
        SwitchCompat toggle = registrationSwitch(home);
        // Requests to this host are refused from here on, so the registration fails.
        server.maintenanceHosts.add("server.example");
        nameThePhone(toggle);
        // The failure message is the string followed by a new line and the error code 100.
        String failed = app.getString(R.string.notification_registration_failed) + "\nError: 100.";
        assertTrue(Host.runWithServicesUntil(() -> shown(failed), 20000));
        // A refused registration leaves the switch off and no registration on the server.
        assertTrue(!toggle.isChecked());
        assertTrue(server.home.registrations("anna@example.com").isEmpty());
    }

    /** The server refuses the unregistration (down for maintenance): the app says so and the phone stays registered. */
    @Test public void aRefusedUnregistrationIsReported() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        openSettings(home, 1);
        SwitchCompat toggle = registrationSwitch(home);
        nameThePhone(toggle);
        assertTrue(Host.runWithServicesUntil(() -> !server.home.registrations("anna@example.com").isEmpty(), 10000));
        Host.runUntil(toggle::isChecked, 5000);

        // Set only after registering, so that only the unregistration is refused.
        server.maintenanceHosts.add("server.example");
        toggle.performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String failed = app.getString(R.string.notification_unregistration_failed) + "\nError: 100.";
        assertTrue(Host.runUntil(() -> shown(failed), 20000));
        // The phone stays registered, once.
        assertEquals(1, server.home.registrations("anna@example.com").size());
    }

    @Test public void cancellingTheNameLeavesThePhoneUnregistered() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        openSettings(home, 1);
        SwitchCompat toggle = registrationSwitch(home);
        toggle.performClick();
        // Cancelling the name dialog sends nothing.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Time for any request to reach the server.
        Host.run(300);
        assertTrue(!toggle.isChecked());
        assertTrue(server.home.registrations("anna@example.com").isEmpty());
    }

    @Test public void vibrationOffIsKeptForThisAccount() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        NotificationsFragment tab = child(openSettings(home, 1), NotificationsFragment.class);
        String key = app.getString(R.string.enable_vibrate_key);
        // One click on the preference stores "false" in the account's user data under its key.
        tab.findPreference(key).performClick();
        // The first account of the app's account type, the one signed in.
        Account anna = AccountManager.get(app).getAccountsByType(AccountGeneral.getInstance(app).ACCOUNT_TYPE)[0];
        assertEquals("false", AccountManager.get(app).getUserData(anna, key));
    }

    @Test public void soundPickedInTheSystemPickerIsKeptAndChannelSettingsOpenForThisAccount() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        NotificationsFragment tab = child(openSettings(home, 1), NotificationsFragment.class);
        String key = app.getString(R.string.notification_sound_key);
        tab.findPreference(key).performClick();
        // The sound picker is started for a result.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri chime = Uri.parse("content://media/internal/audio/media/7");
        // Tells Robolectric's media player shadow about this sound, 500 ms long, so the app can
        // load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, chime), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Hands the picked sound back as the picker's result.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chime));
        Account anna = AccountManager.get(app).getAccountsByType(AccountGeneral.getInstance(app).ACCOUNT_TYPE)[0];
        // The picked sound's URI is kept in the account's user data.
        assertEquals(chime.toString(), AccountManager.get(app).getUserData(anna, key));

        // The settings preference opens the system's channel settings, with the account name as
        // channel id.
        tab.findPreference(app.getString(R.string.settings_key)).performClick();
        Intent channel = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.getAction());
        assertEquals("anna@example.com", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }

    @Test public void cancellingTheSoundPickerKeepsTheChosenSound() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        NotificationsFragment tab = child(openSettings(home, 1), NotificationsFragment.class);
        String key = app.getString(R.string.notification_sound_key);
        tab.findPreference(key).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        Uri chime = Uri.parse("content://media/internal/audio/media/7");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, chime), new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chime));

        tab.findPreference(key).performClick();
        picker = shadowOf(home).getNextStartedActivityForResult().intent;
        // A cancelled picker brings no data back.
        shadowOf(home).receiveResult(picker, Activity.RESULT_CANCELED, null);
        Account anna = AccountManager.get(app).getAccountsByType(AccountGeneral.getInstance(app).ACCOUNT_TYPE)[0];
        // The earlier sound is kept.
        assertEquals(chime.toString(), AccountManager.get(app).getUserData(anna, key));
    }
}
