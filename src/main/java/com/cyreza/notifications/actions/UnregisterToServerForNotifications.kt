/*
 * Removes this device's notification registration for a given name from the app server and reports
 * the outcome through a RegistrationListener. makeConnection posts the stored registration token,
 * first fetching a fresh Firebase instance-ID token when none is stored, with this object as the
 * FutureCallback for onCompleted. A 200 reply without "error" in its body clears the current
 * user's notifications name and the stored token. A 302 or a missing response goes through
 * reAuthenticate, whose AccountManagerCallback run repeats the request up to three times per
 * instance. Code 101 means a cleared context, 102 a failed token fetch, 103 exhausted retries and
 * 100 any other server failure.
 */
package com.cyreza.notifications.actions

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle

import com.cyreza.general.General
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.CONNECTIONS
import com.cyreza.lib.LOG
import com.cyreza.notifications.listeners.RegistrationListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonObject
import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.ion.Response

import java.lang.ref.WeakReference

class UnregisterToServerForNotifications(context: Context, private val registrationName: String, private val listener: RegistrationListener)
    : AsyncTask<Void, Void, Void>(), FutureCallback<Response<JsonObject>>, AccountManagerCallback<Bundle> {

    private var retryCounter = 0

    private val contextWeakReference = WeakReference(context)

    private fun makeConnection() {
        val context = contextWeakReference.get() ?: return listener.unregisteringFailed(101)
        val accountManager = AccountGeneral.getInstance(context)
        val url = accountManager.server + "app/notifications/unregister/"
        // An empty stored token, as left by an earlier successful unregister, switches to the
        // Firebase lookup below.
        var token = General.getRegistrationToken(context)
        LOG.NOTIFICATION("makeConnection() unregister: $token")

        val dataSet = mutableMapOf(
                "phone_id" to listOf(token),
                "name" to listOf(registrationName),
                "message_provider" to listOf("0")
        )
        if (token.isEmpty()) {
            val instanceId = FirebaseInstanceId.getInstance()
            instanceId.instanceId
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            LOG.W(true, "getInstanceId failed", task.exception)
                            listener.unregisteringFailed(102)
                            return@addOnCompleteListener
                        }
                        // Get new Instance ID token
                        token = task.result?.token ?: ""
                        // dataSet is mutable so that the fetched token can replace the empty one
                        // before sending.
                        dataSet["phone_id"] = listOf(token)
                        CONNECTIONS.WriteConnect(context, url, dataSet, this)
                        LOG.NOTIFICATION("makeConnection() unregister: $token")
                    }
        } else {
            LOG.NOTIFICATION("makeConnection() unregister: $token")
            CONNECTIONS.WriteConnect(context, url, dataSet, this)
        }
    }

    override fun doInBackground(vararg params: Void): Void? {
        makeConnection()
        return null
    }

    private fun reAuthenticate() {
        // The post-increment means calls with counter values 0, 1 and 2 reset the token and the
        // fourth call reports 103; unlike the register task, a cleared context here reports 101.
        if (retryCounter++ < 3) {
            val context = contextWeakReference.get() ?: return listener.unregisteringFailed(101)
            val accountManager = AccountGeneral.getInstance(context)
            accountManager.resetAuthToken(this)
        } else {
            listener.unregisteringFailed(103)
        }
    }

    override fun onCompleted(e: Exception?, response: Response<JsonObject>?) {
        val context = contextWeakReference.get() ?: return listener.unregisteringFailed(101)

        LOG.NOTIFICATION("ON STARTUP CARDS COMPLETED")
        if (response != null) {
            val code = response.headers.code()
            when (code) {
                200 -> {
                    LOG.NOTIFICATION("Result: " + response.result?.toString())
                    // Checks the whole serialized JSON text for "error" rather than one field, so
                    // the word appearing in any key or value fails the call.
                    if (response.result?.toString()?.contains("error") == true) {
                        listener.unregisteringFailed(100)
                        return
                    }
                    val accountManager = AccountGeneral.getInstance(context)
                    val user = accountManager.currentUser
                    // A missing current user is not treated as a failure; the stored token is
                    // still cleared and success is reported.
                    if (user != null) {
                        user.notifications_name = ""
                        user.save()
                    }
                    LOG.NOTIFICATION("Clearing NotificationsName for: $registrationName")
                    // With the token cleared, the next unregister fetches a fresh one from
                    // Firebase.
                    General.storeRegistrationToken(context, "")
                    listener.unregisteringSuccessful(registrationName)
                }
                302 -> reAuthenticate()
                else -> listener.unregisteringFailed(100)
            }
        } else {
            // Every null response is retried, whatever the exception.
            LOG.NOTIFICATION("RESPONSE ERROR " + e?.printStackTrace())
            reAuthenticate()
        }
    }

    /**
     * Repeats the request after the token reset without checking the future's result.
     */
    override fun run(future: AccountManagerFuture<Bundle>) {
        makeConnection()
    }
}
