/*
 * Handles Firebase registration tokens and data messages for the dashboard app. A new token is
 * either stored locally or sent to the server when the current user has a notifications name. Each
 * message runs in a fixed order: onMessageReceived sets username and title, and setAccount
 * resolves the account and user, falling back through setDummyUser. The message is then saved as a
 * NotificationModel and posted by sendNotification. The four instance fields are this per-message
 * state: setAccount must run before saving or sending, because both read what it sets.
 */
package com.cyreza.notifications

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.provider.Settings

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.cyreza.dashboard.HomeActivity
import com.cyreza.dashboard.R
import com.cyreza.general.General
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.core.PREFERENCES
import com.cyreza.lib.models.NotificationModel
import com.cyreza.lib.models.UserModel
import com.cyreza.notifications.actions.UpdateServerNotificationToken
import com.crashlytics.android.Crashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.Calendar

/**
 * A service to listen for firebase notifications.
 */
@SuppressWarnings("WeakerAccess")
class FCMMessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * This counter is shared by every instance in the process and is incremented on each
         * sendNotification call, even when nothing is shown. With server_user_id 7 and a counter
         * of 3, the id is 703.
         */
        private var NOTIFICATION_ID = 1
    }

    /**
     * Cleared for each message in setAccount, so a message without a valid user id does not keep
     * the previous message's account.
     */
    private var notificationAccount: Account? = null
    /**
     * When this is null, the launch intent carries no extras.
     */
    private var notificationUser: UserModel? = null
    /**
     * Taken from the "username" data key, or "" when the key is absent.
     */
    private var username: String = ""
    private var title: String = ""

    /**
     * Called when our registration token is updated.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        try {
            LOG.NOTIFICATION("onTokenRefresh() $token")
            LOG.NOTIFICATION(token)
            val accountGeneral = AccountGeneral.getInstance(this)
            val user = accountGeneral.currentUser
            // If the token matches the stored one, or there is no user or notifications name, the
            // token is only stored locally. Otherwise the update is sent to the server instead.
            val alreadyRegistered = General.getRegistrationToken(this) == token
            if (alreadyRegistered || user == null || user.notifications_name == null ||
                    user.notifications_name.isEmpty()
            ) {
                General.storeRegistrationToken(this, token)
            } else {
                LOG.NOTIFICATION("UPDATE TOKEN")
                // The AsyncTask is started from the main looper, because AsyncTask execution must
                // begin on the UI thread.
                Handler(mainLooper).post {
                    UpdateServerNotificationToken(
                        this, user.notifications_name,
                        token
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
        } catch (e: Exception) {
            // Any failure is logged and reported to Crashlytics rather than rethrown, so the
            // service keeps running.
            LOG.NOTIFICATION(e.message)
            LOG.EXCEPTION(e)
            Crashlytics.logException(e)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val data = remoteMessage.data
        // Message data (JSON)
        val message = data["payload"]
        username = data["username"] ?: ""
        // Below Android N the app name is prefixed: "alice" becomes "<app name> - alice", and an
        // empty username gives just the app name. On N and later the title is the bare username
        // and may be empty.
        @Suppress("DEPRECATION")
        title = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (username.isEmpty()) getString(R.string.app_name) else getString(R.string.app_name) +
                    " - " + username
        } else {
            username
        }
        // A missing or non-numeric user_id leaves id at 0, which setAccount treats as no specific
        // user.
        var id = 0
        try {
            id = Integer.parseInt(data["user_id"] ?: "0")
        } catch (e: NumberFormatException) {
        }
        // This runs before the payload check, so the account state is updated even when the
        // payload is null and nothing is saved.
        setAccount(id)
        // Message exists?
        if (message != null) {
            LOG.NOTIFICATION("Received: $message")
            // Save notification
            saveNotification(message)
            sendNotification(message, id)
        } else {
            LOG.NOTIFICATION("Error: Payload was null.")
        }
    }

    private fun saveNotification(message:String){
        // Store message
        val note = NotificationModel()
        note.message = message
        // The time is stored as a string of epoch milliseconds.
        note.time = Calendar.getInstance().timeInMillis.toString()
        // The user can be null when no account or user could be resolved.
        note.user = notificationUser
        note.title = title
        note.save()
    }

    private fun setAccount(id: Int) {
        notificationAccount = null
        notificationUser = null
        // Only positive ids trigger a lookup; 0 or negative ids go straight to the fallback below.
        if (id > 0) {
            // Get or create the user
            notificationUser = UserModel.getUser(id, username)
            // Get the current account
            notificationAccount =
                    AccountGeneral.getInstance(this).getAccount(
                        notificationUser,
                        "com.cyreza.dashboard"
                    )
        }
        if (notificationAccount == null) {
            setDummyUser()
        }
        LOG.I(arrayOf<Any?>("setAccount() $notificationAccount", notificationUser))
    }

    private fun setDummyUser() {
        LOG.I(arrayOf<Any?>("setDummyUser() "))
        val context: Context = this
        val accountGeneral = AccountGeneral.getInstance(context)
        val accountManager = AccountManager.get(context)
        // When a current account already exists, nothing here changes, and notificationAccount
        // stays null: a message for a user not on this phone is saved but not shown.
        if (accountGeneral.currentAccount == null) {
            // Identify user names
            val accounts = accountManager.getAccountsByType(
                AccountGeneral.getInstance(context).ACCOUNT_TYPE
            )
            try {
                // "demo" is used as the account name when none has been stored.
                val accountName = PREFERENCES.getString(this, PREFERENCES.ACCOUNT_KEY, "demo")
                val accountFound =
                    accounts.firstOrNull { account -> account.name == accountName }
                if (accountFound != null) {
                    accountGeneral.currentAccount = accountFound
                    notificationAccount = accountFound
                    notificationUser = accountGeneral.getUserModel(notificationAccount)
                }
            } catch (e: NullPointerException) {
                LOG.EXCEPTION(e)
            }
            // Fall back to the first account
            if (notificationAccount == null && !accounts.isEmpty()) {
                accountGeneral.currentAccount = accounts[0]
                notificationAccount = accountGeneral.currentAccount
            }
            if (notificationUser == null) {
                notificationUser = accountGeneral.getUserModel(notificationAccount)
            }
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param message Message received via FCM
     */
    private fun sendNotification(message: String, id: Int) {
        LOG.NOTIFICATION("Send Notification")
        val context: Context = this
        // Any stored value other than "false" enables the feature, and a missing value defaults to
        // "true". The same rule applies to the vibrate and light flags.
        val enableSound: Boolean = AccountGeneral.getInstance(context).getUserData(
            notificationAccount,
            getString(R.string.enable_sound_key), "true"
        ) != "false"
        val enableVibrate: Boolean = AccountGeneral.getInstance(context).getUserData(
            notificationAccount,
            getString(R.string.enable_vibrate_key), "true"
        ) != "false"
        val enableLight: Boolean = AccountGeneral.getInstance(context).getUserData(
            notificationAccount,
            getString(R.string.enable_light_key), "true"
        ) != "false"
        val notificationManager = NotificationManagerCompat.from(context)

        var notificationId: Int
        if (notificationUser != null) {
            notificationId =
                (notificationUser?.server_user_id ?: 1) * 100 + NOTIFICATION_ID++
        } else {
            notificationId = NOTIFICATION_ID++
        }

        // FLAG_ACTIVITY_NEW_TASK is needed because a service, not an activity, starts
        // HomeActivity.
        val intent = Intent(context, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (notificationUser != null) {
            val bundle = bundleOf(
                "NewUserName" to username,
                "Testing" to 5,
                "NewUserId" to id
            )
            LOG.NOTIFICATION("Found username: $username")
            intent.putExtras(bundle)
        }
        // Using notificationId as the request code gives each notification its own PendingIntent,
        // so one tap target does not overwrite another.
        val pendingIntent = android.app.PendingIntent.getActivity(context, notificationId, intent, 0)
        // With no resolved account, nothing is shown, although the message was already saved and
        // the counter already advanced.
        if (notificationAccount == null) {
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationHelper = NotificationHelper(context)
            var name = notificationAccount?.name ?: ""
            var user = username
            val notification = notificationHelper.getPrimaryNotification(name, user, message, pendingIntent)
            notificationHelper.notify(notificationId, notification)
        } else {
            // This builder runs only below Android O, where the channel id passed here is not
            // used.
            val notificationBuilder = NotificationCompat.Builder(context, "CyreZa 1")
                .setDefaults(0)
                .setSmallIcon(R.drawable.ic_stat_notify_cyreza)
                .setContentTitle(title)
                .setColor(ContextCompat.getColor(context, com.cyreza.lib.core.R.color.bnx_tab_color))
                .setAutoCancel(true)
                .setContentText(message)
                .setSound(
                    Uri.parse(
                        AccountGeneral.getInstance(context).getUserData(
                            getString(R.string.notification_sound_key),
                            Settings.System.DEFAULT_NOTIFICATION_URI.toString()
                        )
                    )
                )
                .setTicker(message)
                .setContentIntent(pendingIntent)
            // Either branch replaces the sound set in the builder chain above, so that earlier
            // value never takes effect.
            if (enableSound) {
                notificationBuilder.setSound(
                    Uri.parse(
                        AccountGeneral.getInstance(context).getUserData(
                            this.notificationAccount,
                            getString(R.string.notification_sound_key),
                            Settings.System.DEFAULT_NOTIFICATION_URI.toString()
                        )
                    )
                )
            } else {
                notificationBuilder.setSound(null)
            }
            if (enableVibrate) {
                // This replaces the earlier setDefaults(0), turning on only the default vibration.
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
            }
            if (enableLight) {
                // The stored LED color, defaulting to "green", is parsed with Color.parseColor. It
                // blinks 1000 ms on and 1000 ms off.
                notificationBuilder.setLights(
                    Color.parseColor(
                        AccountGeneral.getInstance(context).getUserData(
                            this.notificationAccount,
                            getString(R.string.led_color_key), "green"
                        )
                    ), 1000, 1000
                )
            }
            val notification = notificationBuilder.build()
            LOG.NOTIFICATION("NOTIFY")
            notificationManager.notify(notificationId, notification)
        }
    }

}
