/*
 * Registers this device's Firebase instance-ID token with the app server under a given
 * registration name and reports the outcome through a RegistrationListener. Running the task calls
 * makeConnection, which fetches the token and posts it with WriteConnect, passing this object as
 * the FutureCallback so the server reply arrives in onCompleted. A 200 reply whose result is not
 * "error" stores the name on the current user. A 302 reply or a missing response triggers
 * reAuthenticate, which resets the auth token with this object as the AccountManagerCallback so
 * that run repeats makeConnection. Failures carry numeric codes: 101 context gone, 102 token
 * unavailable, 103 retries exhausted, 104 no current user, 100 other server outcomes.
 */
package com.cyreza.notifications.actions

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle

import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.CONNECTIONS
import com.cyreza.lib.LOG
import com.cyreza.lib.accounts.exceptions.AuthenticationException
import com.cyreza.notifications.listeners.RegistrationListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonObject
import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.ion.Response

import java.lang.ref.WeakReference

class RegisterToServerForNotifications(context: Context, private val registrationName: String, private val listener: RegistrationListener)
    : AsyncTask<Void, Void, Void>(),
        FutureCallback<Response<JsonObject>>,
        AccountManagerCallback<Bundle> {

    /**
     * Counts re-authentication attempts and is never reset, so one instance gets three retries in
     * total.
     */
    private var retryCounter = 0

    /**
     * Held weakly so a pending task does not keep the context alive; the callbacks report 101 once
     * it has been cleared.
     */
    private val contextWeakReference = WeakReference(context)

    private fun makeConnection() {
        val context = contextWeakReference.get() ?: return listener.registrationFailed(101)
        val accountManager = AccountGeneral.getInstance(context)
        val url = accountManager.server + "app/notifications/register/"
        val instanceId = FirebaseInstanceId.getInstance()
        // The Firebase task completes asynchronously, and this listener runs on the main thread
        // rather than on the background thread of doInBackground.
        instanceId.instanceId
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        LOG.W(true, "getInstanceId failed", task.exception)
                        listener.registrationFailed(102)
                        return@addOnCompleteListener
                    }
                    // Get new Instance ID token
                    val token = task.result?.token
                    LOG.NOTIFICATION("makeConnection " + token)
                    if (token.isNullOrEmpty()) {
                        listener.registrationFailed(102)
                        return@addOnCompleteListener
                    }
                    // Each field is sent as a single-element list, and message_provider is sent as
                    // "0".
                    val dataSet = mapOf(
                            "phone_id" to listOf(token),
                            "name" to listOf(registrationName),
                            "message_provider" to listOf("0")
                    )
                    // Inside the lambda, this still refers to the task object, so the reply is
                    // delivered to onCompleted.
                    CONNECTIONS.WriteConnect(context, url, dataSet, this)
                }
    }

    override fun doInBackground(vararg params: Void): Void? {
        makeConnection()
        return null
    }

    /**
     * Empty because the outcome arrives later through onCompleted and the listener, not through
     * the AsyncTask result.
     */
    override fun onPostExecute(result: Void?) {}

    private fun reAuthenticate() {
        val context = contextWeakReference.get()
        // The post-increment compares the old value, so calls with counter values 0, 1 and 2 retry
        // and the fourth call reports 103; a cleared context also reports 103 here rather than
        // 101.
        if (retryCounter++ < 3 && context != null) {
            AccountGeneral.getInstance(context).resetAuthToken(this)
        } else {
            listener.registrationFailed(103)
        }
    }

    override fun onCompleted(e: Exception?, response: Response<JsonObject>?) {
        LOG.NOTIFICATION("ON STARTUP CARDS COMPLETED")
        val context = contextWeakReference.get() ?: return listener.registrationFailed(101)

        if (response != null) {
            when (response.headers.code()) {
                200 -> {
                    var r = "error"
                    try {
                        LOG.NOTIFICATION("Resp from server " + response.result?.toString())
                        // A parse problem or a missing result field leaves r as "error", so a
                        // malformed 200 reply is treated as a failure.
                        r = response.result?.get("result")?.asString ?: "error"
                    } catch (ex: Exception) {
                        LOG.NOTIFICATION(ex.message)
                    }

                    when (r) {
                        "error" ->
                            listener.registrationFailed(100)
                        else -> {
                            val accountManager = AccountGeneral.getInstance(context)
                            val user = accountManager.currentUser
                            // The name is saved and success reported only when a current user
                            // exists; otherwise 104 follows.
                            user?.let {
                                LOG.NOTIFICATION("Setting NotificationsName to: $registrationName")
                                it.notifications_name = registrationName
                                it.save()
                                listener.registrationSuccessful(registrationName)
                                return
                            }
                            listener.registrationFailed(104)
                        }
                    }
                }
                302 ->
                    // When token is stale, a new one is acquired.
                    reAuthenticate()
                else ->
                    listener.registrationFailed(100)
            }
        } else {
            // Both branches re-authenticate; the exception type only changes what is logged.
            if (e is AuthenticationException) {

                LOG.NOTIFICATION("RESPONSE ERROR")
                LOG.NOTIFICATION("" + e)
                reAuthenticate()
            } else {
                LOG.NOTIFICATION("RESPONSE WAS EMPTY")
                reAuthenticate()

            }
        }
    }

    /**
     * The account-manager future is not inspected, so the request is repeated whether or not the
     * token reset succeeded.
     */
    override fun run(future: AccountManagerFuture<Bundle>) {
        makeConnection()
    }
}
