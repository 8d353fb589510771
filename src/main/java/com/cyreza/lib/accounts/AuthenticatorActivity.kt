/*
 * Runs the login screen that an AccountManager request or the app itself opens. The user enters a
 * name and password, picks one of three token types, and taps submit once both fields are
 * non-empty. Submit runs on a background AsyncTask that signs in through
 * AccountGeneral.sServerAuthenticate, checks the account's add-ons with a second HTTPS request,
 * and packs either the token or an error code into an Intent. Back on the main thread, an error
 * code opens a dialog, while success reaches finishLogin, which adds or updates the device account
 * and records the result bundle. finish() then hands that bundle to the
 * AccountAuthenticatorResponse from the launching intent, or reports cancellation when none was
 * recorded.
 */
package com.cyreza.lib.accounts

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService

import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.accounts.exceptions.AuthenticationException
import com.cyreza.lib.core.JSON
import com.cyreza.lib.core.STATE
import com.cyreza.lib.core.activities.ResponsiveActivity
import com.cyreza.lib.core.bind
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import java.io.BufferedInputStream
import java.io.IOException
import java.util.Date

/**
 * Returns the first element for which the predicate is true, or null when no element matches or
 * the array is empty.
 */
fun JsonArray.find(predicate: (JsonElement) -> Boolean): JsonElement? {
    return this.asSequence().firstOrNull(predicate)
}

/**
 * Registers itself as the TextWatcher of both input fields, so every edit reruns validateSubmit
 * and keeps the submit card's enabled state in step with the text.
 */
class AuthenticatorActivity : ResponsiveActivity<String>(), TextWatcher {
    private val REQ_SIGNUP = 1
    private val TAG = "AuthenticatorActivity"
    private val betaCard by this.bind<View>(R.id.beta_card)
    private val betaCheckbox by this.bind<CheckedTextView>(R.id.login_beta_check)
    /**
     * Nullable because init looks it up inside a try block. If that lookup throws, it stays null,
     * and every use goes through ?. so the beta and autarco logic still runs without it.
     */
    private var autarcoCheckbox: CheckedTextView? = null
    private val nameEdit by this.bind<EditText>(R.id.accountName)
    private val passEdit by this.bind<TextInputEditText>(R.id.accountPassword)
    private val submitCard by this.bind<CardView>(R.id.submit)
    private val submitText by this.bind<TextView>(R.id.submit_text)
    private val toolbar by this.bind<Toolbar>(R.id.toolbar)
    /**
     * getSystemService can yield null, so removeKeyboard calls through ?. and simply does nothing
     * in that case.
     */
    private val imm: InputMethodManager? by lazy { this.getSystemService() }
    private val mAccountManager by lazy { AccountManager.get(this) }
    /**
     * Holds one of bnx_authtoken, bnx_authtoken_beta or bnx_authtoken_autarco. It is set from the
     * AUTH_TYPE extra, the beta and autarco extras and the two checkboxes. It is passed to
     * userSignIn, which picks the server from it, and finishLogin stores it with a new account.
     */
    private var mAuthTokenType = "bnx_authtoken"
    private var mAccountAuthenticatorResponse: AccountAuthenticatorResponse? = null
    /**
     * Non-null only after finishLogin has stored the account. finish() uses it to choose between
     * onResult and a canceled error.
     */
    private var mResultBundle: Bundle? = null
    /**
     * Read from the fallback extra. When true, the up button is shown and finishLogin also calls
     * AccountGeneral.setUser with the new name.
     */
    private var fallback = false
    /**
     * Set the result that is to be sent as the result of the request that caused this
     * Activity to be launched. If result is null or this method is never called then
     * the request will be canceled.
     * @param result this is returned as the result of the AbstractAccountAuthenticator request
     */
    private fun setAccountAuthenticatorResult(result: Bundle?) { mResultBundle = result }

    override fun getLayoutID() = R.layout.act_login
    /**
     * Time of the previous background tap and the run length of fast taps; both are read and
     * updated only by tryBeta.
     */
    private var prevDate: Date? = null
    private var betaCount = 0

    /**
     * Both a toolbar click and this public handler come here; each tap hides the keyboard and
     * counts toward revealing the beta card.
     */
    fun backgroundPress(view: View) {
        removeKeyboard()
        tryBeta()
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // The response is present only when AccountManager started this screen. onRequestContinued
        // tells AccountManager that this UI is now handling the request.
        mAccountAuthenticatorResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        if (mAccountAuthenticatorResponse != null) mAccountAuthenticatorResponse!!.onRequestContinued()

        toolbar.setOnClickListener { backgroundPress(it) }
        setSupportActionBar(toolbar)
        setTitle(R.string.uc_log_in)

        fallback = intent.getBooleanExtra("fallback", false)
        Log.i(TAG, "Found fallback: ${if(fallback)"true" else "false"}")
        if(fallback){
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        val accountName = intent.getStringExtra(ARG_ACCOUNT_NAME)
        // Falls back to the production token type when the caller passed no AUTH_TYPE.
        mAuthTokenType = (intent.getStringExtra(ARG_AUTH_TYPE) ?: "bnx_authtoken")
        if (accountName != null)
            nameEdit.setText(accountName)
        // If the lookup throws NoSuchFieldError, the error is swallowed and autarcoCheckbox keeps
        // its null value.
        try {
            autarcoCheckbox = findViewById(R.id.login_autarco_check)
        }
        catch(e: NoSuchFieldError){}
        nameEdit.requestFocus()

        // A username extra means a prefilled login. The name is filled in and focus moves to the
        // password. The autarco flag is applied after beta, so if both are true both boxes end up
        // checked and the token type ends as bnx_authtoken_autarco.
        val newUsername = intent.getStringExtra("username")
        if (newUsername != null) {
            nameEdit.setText(newUsername)

            val beta = intent.getBooleanExtra("beta", false)
            if(beta){
                betaCheckbox.isChecked = true
                mAuthTokenType = "bnx_authtoken_beta"
                betaCard.visibility = View.VISIBLE
            }
            val autarco = intent.getBooleanExtra("autarco", false)
            if(autarco){
                autarcoCheckbox?.isChecked = true
                mAuthTokenType = "bnx_authtoken_autarco"
                betaCard.visibility = View.VISIBLE
            }
            passEdit.requestFocus()
        }
        // Listeners are attached only after the prefill setText calls, so the explicit
        // validateSubmit at the end of init sets the starting state instead.
        nameEdit.addTextChangedListener(this)
        passEdit.addTextChangedListener(this)

        submitCard.setOnClickListener {
            removeKeyboard()
            submit()
        }
        findViewById<View>(R.id.signUp).setOnClickListener {
            removeKeyboard()
            signup()
        }

        validateSubmit()
    }

    // Two quick taps in a row on the toolbar reveal the beta options
    private fun tryBeta(){
        // Worked example with taps at 0, 150 and 300 ms. The first tap only sets prevDate. The
        // second is 150 ms later, under 200, so betaCount becomes 1. The third makes betaCount 2,
        // which is above 1, so the card appears and the count resets. Any gap of 200 ms or more
        // resets the count to 0.
        if (prevDate == null) prevDate = Date() else {
            val newDate = Date()
            if (newDate.time - (prevDate?.time?:0) < 200) betaCount++ else betaCount = 0
            if (betaCount > 1) {
                betaCount = 0
                betaCard.visibility = View.VISIBLE
            }
            prevDate = newDate
        }
    }

    private fun validateSubmit(){
        // A null text counts as length 0, so the form is valid only when both the name and the
        // password hold at least one character.
        val valid = (nameEdit.text?.length ?: 0) > 0 && (passEdit.text?.length ?: 0) > 0
        submitCard.isEnabled = valid
        submitCard.setCardBackgroundColor(ContextCompat.getColor(this, if (valid) R.color.login_button else R.color.login_button_light))
        submitText.setTextColor(ContextCompat.getColor(this, if (valid) R.color.white else R.color.white_opaque))
    }

    private fun removeKeyboard() {
        // Hides the keyboard for whichever of the two fields' windows currently owns it.
        imm?.hideSoftInputFromWindow(nameEdit.windowToken, 0)
        imm?.hideSoftInputFromWindow(passEdit.windowToken, 0)
    }

    private fun openWebPage(url: String) =
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    private fun signup() {
    }

    fun forgotPassword(view: View) =
        openWebPage("https://vendor.example/login/accounts/pass/reset/")

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * Runs after each change to either field so the button's colour and enabled state follow the
     * text.
     */
    override fun afterTextChanged(s: Editable) { validateSubmit() }

    /**
     * Sends mResultBundle to the response when login succeeded, and otherwise reports
     * ERROR_CODE_CANCELED. Clearing the response afterwards means a second call to finish sends
     * nothing.
     */
    override fun finish() {
        if (mResultBundle != null) {
            if (mAccountAuthenticatorResponse != null) { mAccountAuthenticatorResponse!!.onResult(mResultBundle) }
        } else { mAccountAuthenticatorResponse?.onError(AccountManager.ERROR_CODE_CANCELED, "canceled") }
        mAccountAuthenticatorResponse = null
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A successful REQ_SIGNUP result goes through the same account storing as a normal login.
        if (requestCode == REQ_SIGNUP && resultCode == RESULT_OK) finishLogin(data)
        else super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Toggles the clicked box and unchecks autarco, so at most one of the two is checked. Checking
     * beta gives bnx_authtoken_beta, and unchecking it returns to bnx_authtoken.
     */
    fun checkBetaBox(view: View) {
        val item = view as CheckedTextView
        item.toggle()
        if(autarcoCheckbox?.isChecked == true) autarcoCheckbox?.toggle()
        mAuthTokenType = if(item.isChecked) "bnx_authtoken_beta" else "bnx_authtoken"
    }
    /**
     * Mirror of checkBetaBox: it keeps beta unchecked and sets bnx_authtoken_autarco while this
     * box is checked.
     */
    fun checkAutarcoBox(view: View){
        val item = view as CheckedTextView
        item.toggle()
        if(betaCheckbox.isChecked) betaCheckbox.toggle()
        mAuthTokenType = if(item.isChecked) "bnx_authtoken_autarco" else "bnx_authtoken"
    }

    /**
     * Up and back both end with no result bundle unless login already succeeded, so the caller's
     * response receives a cancellation from finish().
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) { setResult(RESULT_CANCELED); finish(); true }
        else super.onOptionsItemSelected(item)

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        if (keyCode == KeyEvent.KEYCODE_BACK) { setResult(RESULT_CANCELED); finish(); true }
        else super.onKeyDown(keyCode, event)

    override fun onConnectionSuccess(response: String) {}
    /**
     * LOADING stays set until onPostExecute returns to IDLE on error, or finishLogin finishes the
     * screen. The account type falls back to bnx_authtoken when no ACCOUNT_TYPE extra was passed.
     */
    private fun submit() {
        setState(STATE.LOADING)
        val userName = nameEdit.text?.toString() ?: ""
        val userPass = passEdit.text?.toString() ?: ""
        val accountType = intent.getStringExtra(ARG_ACCOUNT_TYPE) ?: "bnx_authtoken"
        // Submit is a nested class without access to the activity, so this object forwards its
        // three callbacks to the activity's own methods.
        Submit(userName, userPass, mAuthTokenType, accountType, object : SubmitFinisher{
            override fun finishLogin(intent: Intent) = this@AuthenticatorActivity.finishLogin(intent)

            override fun setState(state: STATE) = this@AuthenticatorActivity.setState(state)

            override fun createAlertDialog(code: String) = this@AuthenticatorActivity.createAlertDialog(code)

        }).execute()
    }

    /**
     * doInBackground does both network calls off the main thread. onPostExecute runs on the main
     * thread and branches only on whether the error-message key exists.
     */
    private class Submit(private val userName: String, private val userPass: String, private val mAuthTokenType: String, private val accountType: String, private val submitFinisher: SubmitFinisher): AsyncTask<String, Void, Intent>(){
        override fun doInBackground(vararg params: String?): Intent {
            Log.d("AuthFlow", "> Started authenticating")
            val data = Bundle()
            try {
                // Resets the shared retry counter in ParseComServerAuthenticate, so a sign-in the
                // user starts always begins from zero attempts.
                ParseComServerAuthenticate.connections = 0
                val authToken = AccountGeneral.sServerAuthenticate.userSignIn(userName, userPass, mAuthTokenType)
                // Runs only after a token was obtained. If it throws, the catch below fills the
                // error keys and no account data is returned.
                checkIfSmartHomeUser()
                data.putString(AccountManager.KEY_ACCOUNT_NAME, userName)
                data.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType)
                data.putString(AccountManager.KEY_AUTHTOKEN, authToken)
                // The password travels to finishLogin so it can be stored, and is removed there
                // before the intent becomes the result.
                data.putString(PARAM_USER_PASS, userPass)
            } catch (e: Exception) {
                LOG.ACCOUNT("EXCEPTION WAS FOUND WITH AUTHENTICATION")
                // Splits messages of the form code::message. For example, 401::Incorrect username
                // or password. gives code 401, while a message with no separator such as CSRF
                // fetch failed gives code 0. A null message gives code 0 and an empty message,
                // which is still stored, so the key exists and the error branch runs.
                val errorSplit = (e.message?.split("::")?.dropLastWhile { it.isEmpty() }?.toTypedArray() ?: arrayOf(""))
                var (errorCode, errorMessage) = if(errorSplit.size > 1) Pair(errorSplit[0], errorSplit[1]) else Pair("0", errorSplit[0])

                data.putString(KEY_ERROR_MESSAGE, errorMessage)
                data.putString(KEY_ERROR_CODE, errorCode)

                LOG.EXCEPTION(e)
            }
            return Intent().putExtras(data)
        }

        override fun onPostExecute(intent: Intent) =
            if (intent.hasExtra(KEY_ERROR_MESSAGE))
                with(submitFinisher){
                    setState(STATE.IDLE)
                    LOG.ACCOUNT("code: ${intent.getStringExtra(KEY_ERROR_CODE)}")
                    LOG.ACCOUNT("msg: ${intent.getStringExtra(KEY_ERROR_MESSAGE)}")
                    // A missing code is passed as 0, which createAlertDialog turns into the
                    // generic server-error dialog.
                    createAlertDialog(intent.getStringExtra(KEY_ERROR_CODE) ?: "0")
                }
            else submitFinisher.finishLogin(intent)

        /**
         * Logs in again with HTTP Basic credentials, against the staging endpoint for the beta
         * token type and the normal one for every other type. A 200 reply must contain the user's
         * entry with +smart among its addons, or code 999 is thrown. Any other status, including
         * redirects, which are not followed, is thrown with that status as its code.
         */
        @Throws(AuthenticationException::class, IOException::class)
        private fun checkIfSmartHomeUser() {
            val normalURL = java.net.URL("https://vendor.example/login/api/v1/accounts/?fields=username,addons")
            val url = if (mAuthTokenType == "bnx_authtoken_beta")
                java.net.URL("https://staging.vendor.example/api/v1/accounts/?fields=username,addons")
            else normalURL
            val connection = url.openConnection() as javax.net.ssl.HttpsURLConnection
            var `in`: java.io.BufferedInputStream? = null

            try {
                connection.instanceFollowRedirects = false
                connection.requestMethod = "GET"
                connection.readTimeout = 5000
                connection.connectTimeout = 5000
                connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString("$userName:$userPass".toByteArray(), Base64.NO_WRAP))
                connection.setRequestProperty("accept-format", "list")
                connection.connect()

                when (val status = connection.responseCode) {
                    200 -> {
                        `in` = BufferedInputStream(connection.inputStream)
                        val responseAsString = readStream(`in`)
                        LOG.I(true, "checkIfSmartHomeUser", responseAsString)

                        val usernameList = JsonParser.parseString(responseAsString).asJsonArray
                        // Picks the first entry in the returned array whose username equals the
                        // entered name exactly.
                        val user = usernameList.asIterable().firstOrNull { element -> element.asJsonObject["username"].asString == userName }
                        val addons = user?.asJsonObject?.get("addons")
                        if(!JSON.getAsStringList(addons?.asJsonArray).contains("+smart")) throw AuthenticationException("999::User is not a Smart Home user.")
                    }
                    else -> throw AuthenticationException("$status::Error signing-in.")
                }
            } finally {
                // Runs on success and on every throw, so the stream is closed and the connection
                // released before the exception reaches doInBackground.
                `in`?.close()
                connection.disconnect()
            }
        }

        /**
         * Joins lines without separators; the result is only parsed as JSON, so the dropped
         * newlines do not affect it.
         */
        private fun readStream(inputStream: java.io.BufferedInputStream): String {
            val bufferedReader = java.io.BufferedReader(java.io.InputStreamReader(inputStream))
            val response = StringBuilder()
            bufferedReader.forEachLine { line -> response.append(line) }
            return response.toString()
        }
    }

    /**
     * Lets Submit report back without holding the activity type; the activity's anonymous object
     * implements it.
     */
    private interface SubmitFinisher{
        fun finishLogin(intent: Intent)

        fun setState(state: STATE)

        fun createAlertDialog(code: String)
    }

    /**
     * Does nothing once the activity is finishing. A code that is not numeric is treated as 0. The
     * cases are 999 for the add-on check, 503 for maintenance and 401 for bad credentials, and
     * every other code gets a generic dialog. For example, 500 gives the server-error text
     * followed by (500). and the retry text, while 0 puts a single space there instead.
     */
    fun createAlertDialog(codeString: String) {
        if(isFinishing) return
        val codeString = try { codeString.toInt() } catch (e: NumberFormatException) { 0 }
        val title: String
        val message: String
        // Default label for the second button. Only the generic branch keeps it, because 999 and
        // 503 replace it, and 401 shows no second button.
        var button2String = "vendor.example"
        val url: String

        when (codeString) {
            999 -> {
                title = getString(R.string.incorrect)
                message = getString(R.string.nom_account_message)
                button2String = "Open Google Play"
                url = "https://play.google.com/store/apps/details?id=com.example.dashboard"
            }
            503 -> {
                title = getString(R.string.maintenance)
                message = getString(R.string.maintenance_dialog_info)
                url = "https://support.vendor.example/"
                button2String = "support.vendor.example"
            }
            401 -> {
                title = getString(R.string.incorrect)
                message = getString(R.string.incorrect_info)
                url = ""
            }
            else -> {
                title = getString(R.string.server_error_title)

                val server = getString(R.string.server_error_info)
                val errorNumber = if(codeString != 0) "($codeString). " else " "
                message = server + errorNumber + getString(R.string.please_try_again_or)

                url = "https://www.vendor.example/"
            }
        }
        val alertDialog = AlertDialog.Builder(this, R.style.CustomDialogTheme)
            .setTitle(title)
            .setMessage(message)
        alertDialog.setPositiveButton(android.R.string.ok, null)
        // The 401 branch sets an empty URL, so its dialog has only the OK button.
        if (url.isNotEmpty())
            alertDialog.setNegativeButton(button2String) { _, _ ->
                try {
                    // Any exception from opening the page, such as no app handling the view
                    // intent, is caught and ignored.
                    startActivity(Intent(Intent.ACTION_VIEW).apply { this.data = Uri.parse(url) })
                } catch (e: Exception) {
                }
            }
        alertDialog.create().show()
    }

    /*
     * Adds the account to the device (or updates its password when it already exists)
     * from the login result and hands the result back to the caller.
     */
    private fun finishLogin(intent: Intent?) {

        // A null intent skips the storing and reaches the result code with no extras, so finish()
        // reports cancellation even though RESULT_OK is set.
        try {
            if (intent != null) {
                Log.i("AuthFlow", TAG + "> finishLogin")
                val userName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                val password = intent.getStringExtra(PARAM_USER_PASS)
                // Removing the password here keeps it out of the extras that become the result
                // bundle below.
                intent.removeExtra(PARAM_USER_PASS)

                var account: Account? = null
                var exists = false
                // Matches by name among accounts of AccountGeneral's account type. The loop runs
                // to the end, so if several share the name, the last one found is used.
                for (a in AccountManager.get(this).getAccountsByType(AccountGeneral.getInstance(this).ACCOUNT_TYPE)) {
                    if (a.name == userName) {
                        account = a
                        exists = true
                    }
                }

                if (!exists) {
                    // The new account's type comes from the intent's KEY_ACCOUNT_TYPE, which
                    // Submit filled from the ACCOUNT_TYPE extra.
                    account = Account(
                            userName,
                            intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE)
                    )

                    Log.d("AuthFlow", TAG + "> finishLogin > addAccountExplicitly")
                    val authtoken = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN)
                    val authtokenType = mAuthTokenType

                    // Creating the account on the device and setting the auth token we got
                    mAccountManager.apply {
                        // The account must exist before user data and a token can be attached to
                        // it, so addAccountExplicitly comes first.
                        addAccountExplicitly(account, password, Bundle())
                        // Records which of the three token types this account was created with.
                        setUserData(account, "authtokentype", authtokenType)
                        setAuthToken(account, authtokenType, authtoken)
                    }
                } else {
                    Log.i("AuthFlow", TAG + "> finishLogin > setPassword")
                    // For an existing account only the password is replaced; no token is stored in
                    // this branch. notifyAccountAuthenticated exists only from API 23.
                    mAccountManager.setPassword(account, password)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) mAccountManager.notifyAccountAuthenticated(account)
                }

                if(fallback) {
                    Log.i("AuthFlow", "Logged in on account from app")
                    AccountGeneral.getInstance(this).setUser(this, userName)
                }else{
                    Log.i("AuthFlow", "Logged in on account from AccountManager")
                }
            }
        } catch (e: SecurityException) {
            // Both catches log, return to IDLE and show the generic dialog, then return before any
            // result is set, so the screen stays open for another try.
            LOG.EXCEPTION(e)
            setState(STATE.IDLE)
            createAlertDialog("0")
            return
        } catch (e: Exception) {
            LOG.EXCEPTION(e)
            setState(STATE.IDLE)
            createAlertDialog("0")
            return
        }

        // The result is sent only when storing the account did not throw; otherwise an error
        // dialog is shown and the screen stays open.
        setAccountAuthenticatorResult(intent?.extras)
        // The intent, now without the password, is also the activity result for a caller that used
        // startActivityForResult.
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * UdinicAuthenticator writes these same keys as literal strings, so renaming a value here
     * breaks the extras it passes.
     */
    companion object {
        // Intent parameters names.
        const val ARG_ACCOUNT_TYPE = "ACCOUNT_TYPE"
        const val ARG_ACCOUNT_NAME = "ACCOUNT_NAME"
        const val ARG_AUTH_TYPE = "AUTH_TYPE"
        /**
         * UdinicAuthenticator.addAccount puts true under this key.
         */
        const val ARG_IS_ADDING_NEW_ACCOUNT = "IS_ADDING_ACCOUNT"

        // Intent Parameters for bundle containing user informations
        const val PARAM_USER_PASS = "USER_PASS"
        /**
         * The presence of KEY_ERROR_MESSAGE is what onPostExecute checks to detect failure; the
         * code is only used to choose the dialog.
         */
        const val KEY_ERROR_CODE = "ERR_CODE"
        const val KEY_ERROR_MESSAGE = "ERR_MSG"
    }
}
