package com.cyreza.lib.accounts

import android.accounts.AbstractAccountAuthenticator
import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 *
 */
class UdinicAuthenticatorService : Service() {

    private var mAuthenticator: AbstractAccountAuthenticator? = null

    /**
     * Creates one authenticator per service instance; onBind then returns that authenticator's
     * binder to every client.
     */
    override fun onCreate() {
        super.onCreate()
        if (mAuthenticator == null) {
            mAuthenticator = UdinicAuthenticator(this)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return mAuthenticator?.iBinder
    }
}
