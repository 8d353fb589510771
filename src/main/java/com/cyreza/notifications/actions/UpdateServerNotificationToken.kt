package com.cyreza.notifications.actions

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import com.cyreza.general.General
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.CONNECTIONS
import com.google.gson.JsonObject
import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.ion.Response
import java.lang.ref.WeakReference

/**
 * This class is used to synchronise new registration token
 */
class UpdateServerNotificationToken(context: Context?, private val registrationName: String, private var token: String? = "") : AsyncTask<Void, Void, Void?>(), FutureCallback<Response<JsonObject>>, AccountManagerCallback<Bundle> {

    /**
     * Held weakly so a running request does not keep the context alive. Every callback returns
     * early if the context has been cleared.
     */
    private val contextWeakReference = WeakReference(context)

    // Max three tries
    private var retryCounter = 0

    /**
     * Using contextWeakReference, connect to the server to sync new token
     */
    private fun makeConnection()
    {
        // Uses the weak reference to get the context which started this object
        val context = contextWeakReference.get() ?: return
        val accountGeneral: AccountGeneral = AccountGeneral.getInstance(context)
        val url: String = accountGeneral.server + "app/notifications/update/"
        // With no new token nothing is sent, so nothing is stored and no retry happens.
        if (token.isNullOrEmpty()) {
            return
        }
        // Sends the stored token as phone_id and the new one as new_phone_id. The result comes
        // back to this object's onCompleted.
        CONNECTIONS.WriteConnect(context, url,
                mapOf(
                        "phone_id" to listOf(General.getRegistrationToken(context)),
                        "new_phone_id" to listOf(token),
                        "name" to listOf( registrationName),
                        "message_provider" to listOf("0")
                ),
                this)
    }

    /**
     * Called by the AsyncTask to deal with actual processing in the background thread.
     */
    override fun doInBackground(vararg params: Void): Void? {
        // Only starts the request. The outcome is handled in onCompleted, not in onPostExecute.
        makeConnection()
        return null
    }

    /**
     * Called by the AsyncTask after doInBackground completes (runs on UI thread).
     */
    override fun onPostExecute(result: Void?) {

    }

    private fun reAuthenticate() {
        // Uses the weak reference to get the context which started this object
        val context = contextWeakReference.get() ?: return
        // Post-increment passes for counter values 0, 1 and 2, so at most three re-authentications
        // happen. After that, failures are dropped silently.
        if(retryCounter++ < 3)
            AccountGeneral.getInstance(context).resetAuthToken(this)
    }

    /**
     * Stores the registration token locally on success, otherwise re-authenticates and retries
     *
     * @param e Exception
     * @param response Server request result
     */
    override fun onCompleted(e: Exception?, response: Response<JsonObject>?) {
        // Uses the weak reference to get the context which started this object
        val context = contextWeakReference.get() ?: return
        // A null response, such as after an exception, gives a null code and takes the
        // re-authenticate branch.
        val code = response?.headers?.code()
        when (code) {
            // The new token is stored only once the server accepts it, so until then phone_id
            // still names the old token.
            200 -> General.storeRegistrationToken(context, token)
            else -> reAuthenticate()
        }
    }

    /**
     * Called after the auth token reset. It repeats the same request whatever the future holds.
     */
    override fun run(future: AccountManagerFuture<Bundle>) {
        makeConnection()
    }
}
