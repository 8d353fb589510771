/*
 * Builds and posts per-account notifications and creates the notification channels they are posted
 * to. buildChannel creates one shared channel group and then calls addChannel for every account of
 * the app's account type. Each account gets its own channel whose id and name are the account
 * name, with vibration, lights, LED colour and sound taken from that account's stored user data.
 * getPrimaryNotification returns an unbuilt builder for a given channel id, and notify builds and
 * posts it through a lazily created NotificationManagerCompat.
 */
package com.cyreza.notifications

import android.accounts.Account
import android.accounts.AccountManager
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.Settings

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.cyreza.dashboard.R
import com.cyreza.lib.AccountGeneral

class NotificationHelper(context: Context) : ContextWrapper(context) {

    /**
     * Created on first use from the wrapped context and reused for every later notify call.
     */
    private val notificationManager by lazy {
        NotificationManagerCompat.from(context)
    }

    /**
     * The channel argument must be the id of a channel already created by addChannel, which is an
     * account name. The sound set here is read under the notification sound key with the system
     * default notification URI as the fallback value, but on platforms with channels the channel's
     * own sound is the one that plays.
     */
    fun getPrimaryNotification(channel: String, title: String, body: String, pendingIntent: PendingIntent)
            : NotificationCompat.Builder {
        return NotificationCompat.Builder(applicationContext, channel)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_stat_notify_cyreza)
                .setLargeIcon((resources.getDrawable(R.drawable.ic_launcher, null) as BitmapDrawable).bitmap)
                .setContentIntent(pendingIntent)
                .setColor(ContextCompat.getColor(this, com.cyreza.lib.core.R.color.bnx_tab_color))
                .setSound(
                        Uri.parse(AccountGeneral.getInstance(this).getUserData(getString(R.string.notification_sound_key), Settings.System.DEFAULT_NOTIFICATION_URI.toString())))
    }

    /**
     * Building happens here, so callers may keep adjusting the builder until they post it; posting
     * again with the same id replaces the earlier notification.
     */
    fun notify(id: Int, notification: NotificationCompat.Builder) {
        notificationManager.notify(id, notification.build())
    }

    companion object {
        /**
         * Id of the channel group that every per-account channel is placed in.
         */
        private val GROUP = "CyreZaUsers"

        fun buildChannel(context: Context) {
            val accountManager = AccountManager.get(context)
            val accounts = accountManager.getAccountsByType(AccountGeneral.getInstance(context).ACCOUNT_TYPE)
            val notificationManager = NotificationManagerCompat.from(context)
            // The user-visible name of the group.
            val name = context.getString(R.string.channel_group_name)

            notificationManager.createNotificationChannelGroup(NotificationChannelGroup(GROUP, name))
            // With no accounts of this type, only the empty group is created.
            for (account in accounts) {
                addChannel(context, account)
            }
        }

        fun addChannel(context: Context, account: Account) {
            val accountManager = AccountGeneral.getInstance(context)
            val notificationManager = NotificationManagerCompat.from(context)

            // These flags are stored as strings and default to "true"; parseBoolean below turns
            // anything but a case-insensitive "true" into false, so a stored "yes" disables
            // vibration.
            var enable_vibrate = accountManager.getUserData(account, context.getString(R.string.enable_vibrate_key), "true")
            var enable_light = accountManager.getUserData(account, context.getString(R.string.enable_light_key), "true")
            // Kept when the stored value cannot be parsed; for example "#FFFF0000" gives red,
            // while an unparsable string leaves Color.GREEN.
            var led_color = Color.GREEN
            try {
                led_color = Color.parseColor(accountManager.getUserData(account, context.getString(R.string.led_color_key), "#FF00FF00"))
            }catch (e: Exception){

            }
            val notification_sound = Uri.parse(AccountGeneral.getInstance(context).getUserData(account, context.getString(R.string.notification_sound_key), Settings.System.DEFAULT_NOTIFICATION_URI.toString()))
            // Channel id and visible name are both the account name, so each account maps to one
            // channel; re-creating an existing id updates only its name and description, not its
            // sound, vibration or lights.
            val channel = NotificationChannel(account.name, account.name, NotificationManagerCompat.IMPORTANCE_DEFAULT)
            val description = context.getString(R.string.channel_description) + " " + account.name
            channel.description = description
            channel.setShowBadge(true)
            channel.enableVibration(java.lang.Boolean.parseBoolean(enable_vibrate))
            channel.enableLights(java.lang.Boolean.parseBoolean(enable_light))
            channel.lightColor = led_color
            // Keeps the channel's current audio attributes and only swaps in the per-account sound
            // URI.
            channel.setSound(notification_sound, channel.getAudioAttributes())
            channel.group = GROUP
            notificationManager.createNotificationChannel(channel)
        }

    }
}
