/*
 * Serves AccountManager requests for this app's account type. addAccount returns an intent that
 * opens AuthenticatorActivity with the caller's options as extras. getAuthToken first returns a
 * cached token, then tries signing in again with the stored password, and otherwise returns an
 * intent that reopens the login screen for that account. Only the three bnx_authtoken types are
 * accepted; the remaining callbacks return null or a fixed boolean.
 */
package com.cyreza.lib.accounts

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.accounts.NetworkErrorException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.os.bundleOf

import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG

/**
 * Custom Authenticator, should be extendable for Udinic template
 *
 */
class UdinicAuthenticator(
    private val mContext: Context) : AbstractAccountAuthenticator(mContext) {

    private val TAG = "UdinicAuthenticator"

    /**
     * Returning KEY_INTENT makes AccountManager start the login screen. Options missing fallback,
     * username or beta give false or null through the Bundle defaults, and a null username leaves
     * the login form empty.
     */
    override fun addAccount(
        response: AccountAuthenticatorResponse,
        accountType: String,
        authTokenType: String?,
        requiredFeatures: Array<String>?,
        options: Bundle): Bundle {
        LOG.ACCOUNT("$TAG> addAccount")

        val i = Intent(mContext, AuthenticatorActivity::class.java).apply {
            putExtra("ACCOUNT_TYPE", accountType)
            putExtra("AUTH_TYPE", authTokenType)
            putExtra("IS_ADDING_ACCOUNT", true)
            putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
            putExtra("fallback", options.getBoolean("fallback"))
            putExtra("username", options.getString("username"))
            putExtra("beta", options.getBoolean("beta"))
        }
        return bundleOf(AccountManager.KEY_INTENT to i)
    }

    override fun editProperties(response: AccountAuthenticatorResponse,
                                accountType: String): Bundle? {
        LOG.ACCOUNT("Edited Properties")
        return null
    }

    @Throws(NetworkErrorException::class)
    override fun getAuthToken(response: AccountAuthenticatorResponse,
                              account: Account,
                              authTokenType: String,
                              options: Bundle): Bundle {
        LOG.ACCOUNT("$TAG> getAuthToken")

        // An unknown type yields a bundle holding only an error message, with no token and no
        // intent.
        if (authTokenType != "bnx_authtoken"
            && authTokenType != "bnx_authtoken_beta"
            && authTokenType != "bnx_authtoken_autarco") {
            val result = Bundle()
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType")
            return result
        }

        val am = AccountManager.get(mContext)
        // Reads the token cached for this account and type without any network call; an empty or
        // null value leads to the retry below.
        var authToken = am.peekAuthToken(account, authTokenType)
        LOG.ACCOUNT("$TAG> peekAuthToken returned - $authToken")

        // Lets give another try to authenticate the user
        if (TextUtils.isEmpty(authToken)) {
            // Without a stored password the retry is skipped and the method falls through to the
            // login intent.
            val password = am.getPassword(account)
            if (password != null) {
                try {
                    LOG.ACCOUNT("Username: " + account.name)
                    authToken = AccountGeneral.sServerAuthenticate.userSignIn(account.name, password, authTokenType)
                    // The "error" value from the sign-in retry limit is thrown here, caught just
                    // below and rethrown wrapped, like every other sign-in failure.
                    when (authToken) {
                        "error" -> {
                            LOG.ACCOUNT("AuthToken: error")
                            throw NetworkErrorException()
                        }
                    }
                } catch (e: Exception) {
                    LOG.EXCEPTION(e)
                    throw NetworkErrorException(e)
                }
            }
        }

        // If we get an authToken - we return it
        if (!TextUtils.isEmpty(authToken)) {
            // Besides the standard keys, the bundle also carries the token type under AUTH_TYPE.
            val result = Bundle()
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
            result.putString("AUTH_TYPE", authTokenType)
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken)
            return result
        }

        // If we get here, then we couldn't access the user's password - so we
        // need to re-prompt them for their credentials. We do that by creating
        // an intent to display our AuthenticatorActivity.
        val intent = Intent(mContext, AuthenticatorActivity::class.java)
            .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
            .putExtra("ACCOUNT_TYPE", account.type)
            .putExtra("AUTH_TYPE", authTokenType)
            .putExtra("ACCOUNT_NAME", account.name)
        // The intent carries ACCOUNT_NAME, so the login screen prefills the name, and AUTH_TYPE,
        // so it keeps the requested token type. It passes no username extra, so the beta and
        // autarco flags are not applied.
        val bundle = Bundle().apply {
            putParcelable(AccountManager.KEY_INTENT, intent)
        }

        return bundle
    }

    /**
     * Uses each accepted type string as its own label, and falls back to bnx_authtoken for any
     * other value.
     */
    override fun getAuthTokenLabel(authTokenType: String): String {
        return when (authTokenType) {
            "bnx_authtoken" -> "bnx_authtoken"
            "bnx_authtoken_beta" -> "bnx_authtoken_beta"
            "bnx_authtoken_autarco" -> "bnx_authtoken_autarco"
            else -> "bnx_authtoken"
        }
    }

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse,
        account: Account,
        options: Bundle
    ): Bundle? {
        LOG.ACCOUNT("Confirmed Credentials")
        return null
    }

    override fun updateCredentials(
        response: AccountAuthenticatorResponse,
        account: Account,
        authTokenType: String,
        options: Bundle
    ): Bundle? {
        LOG.ACCOUNT("Updated Credentials")
        return null
    }

    /**
     * Reports false for any features list, so a lookup that requires features matches none of
     * these accounts.
     */
    override fun hasFeatures(
        response: AccountAuthenticatorResponse,
        account: Account,
        features: Array<String>
    ): Bundle {
        val result = Bundle()
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)
        return result
    }

    /**
     * Always allows the account to be removed.
     */
    override fun getAccountRemovalAllowed(
        response: AccountAuthenticatorResponse,
        account: Account
    ): Bundle {
        val result = Bundle()
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true)
        return result
    }
}
