/*
 * Drives the app's push handling end to end. push builds the intent Firebase would deliver and
 * runs it through FCMMessagingService, and signedIn adds the accounts and stored users those
 * pushes refer to. Each test then checks the NotificationModel table and the shadowed
 * NotificationManager. For a shown notification, it also opens the saved tap intent in a
 * HomeActivity to see which account becomes current.
 */
package com.cyreza.notifications;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.activeandroid.query.Select;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.NotificationModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.standin.server.StandInServer;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message as Firebase delivers it to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    StandInServer server;
    Application app;
    NotificationManager notifications;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        // A fresh process: no refresh left running by an earlier test of this JVM.
        com.cyreza.general.objects.Refresher.initializing = false;
        com.cyreza.general.objects.Refresher.booting = false;
        app = RuntimeEnvironment.getApplication();
        // Kept so tests can read the posted notifications and their channels through its shadow.
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After public void stop() { Host.end(); server.stop(); }

    /**
     * Delivers one push as the messaging event Firebase sends the app; a null argument leaves its
     * extra out entirely, so the handler sees a missing key rather than a null value.
     */
    public static void push(String payload, String username, String userId) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (payload != null) intent.putExtra("payload", payload);
        if (username != null) intent.putExtra("username", username);
        if (userId != null) intent.putExtra("user_id", userId);
        // A new service is built for every push, created and given the intent with flags 0 and
        // start id 1.
        Robolectric.buildService(FCMMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Signs in and waits until the user's record with the given server id is stored, throwing
     * after 20 seconds; the tests below check pushes against these stored users.
     */
    public static void signedIn(String user, String password, int serverId) {
        Host.signIn(user, password);
        // The refresh that fills the user's data runs on posted and delayed work: let the clock move.
        if (!Host.runUntil(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so delayed refresh work
            // becomes due instead of never running.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return UserModel.getUser(serverId, user) != null;
        }, 20000))
            throw new IllegalStateException("no user data for " + user);
    }

    /**
     * Two accounts are signed in with the second one current; a push for the first must still be
     * saved against its user, posted on a channel named after its username, and its tap must make
     * that account current.
     */
    @Test public void pushForAnotherAccountIsLoggedAndShownOnItsChannelAndOpensThatAccount() {
        signedIn("anna@example.com", "anna-pass", 12);
        signedIn("newuser", "new-pass", 13);
        assertEquals("newuser", AccountGeneral.getInstance(app).currentAccount.name);

        push("Front door opened", "anna@example.com", "12");

        NotificationModel saved = new Select().from(NotificationModel.class).executeSingle();
        assertEquals("Front door opened", saved.message);
        assertEquals("anna@example.com", saved.user.username);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("anna@example.com", n.getChannelId());
        assertNotNull(notifications.getNotificationChannel("anna@example.com"));
        assertEquals("Front door opened", shadowOf(n).getContentText().toString());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // setup runs the activity through its whole start, where the tap's intent selects the
        // account.
        Robolectric.buildActivity(HomeActivity.class, tap).setup();
        assertEquals("anna@example.com", AccountGeneral.getInstance(app).currentAccount.name);

        // each notification's tap opens its own account
        push("Back door opened", "newuser", "13");
        // Both pushes' notifications are now posted, so the second account's one is picked by its
        // channel id.
        Notification other = shadowOf(notifications).getAllNotifications().stream()
                .filter(x -> x.getChannelId().equals("newuser")).findFirst().get();
        Robolectric.buildActivity(HomeActivity.class, shadowOf(other.contentIntent).getSavedIntent()).setup();
        assertEquals("newuser", AccountGeneral.getInstance(app).currentAccount.name);
    }

    /**
     * A push with no payload extra, even for a signed-in user, leaves no row and no notification.
     */
    @Test public void pushWithoutPayloadIsNeitherSavedNorShown() {
        signedIn("anna@example.com", "anna-pass", 12);
        push(null, "anna@example.com", "12");
        assertEquals(0, new Select().from(NotificationModel.class).count());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * User 11 never signs in here: its push is still stored, but nothing is posted for it.
     */
    @Test public void pushForAUserNotOnThisPhoneIsLoggedButNotShown() {
        signedIn("anna@example.com", "anna-pass", 12);
        push("Meter reading", "demo", "11");
        assertEquals(1, new Select().from(NotificationModel.class).count());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
