/*
 * Builds the app's settings screen from an XML preference resource and wires each entry to its
 * action: switching or adding accounts through the Android AccountManager, logout, tutorial reset,
 * the auto-refresh interval, local mode, the UI language and a licenses screen.
 * onCreatePreferences inflates the resource, then addPreferenceListeners attaches click and change
 * listeners and fills summaries from values read through PREFERENCES, LocaleHelper and
 * AccountGeneral. Most actions open an AlertDialog whose confirm button hands off to HomeActivity,
 * the AccountManager, the Refresher service or the event bus. The fragment also listens for shared
 * preference changes and recreates its activity for one key, and counts rapid taps on the version
 * entry in ee().
 */
package com.cyreza.fragments.settings

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat

import com.cyreza.dashboard.HomeActivity
import com.cyreza.dashboard.R
import com.cyreza.fragments.preferences.BasePreferenceFragment
import com.cyreza.general.General
import com.cyreza.general.adapters.AccountsAdapter
import com.cyreza.general.events.ChangeUserEvent
import com.cyreza.general.listeners.HomeFragmentInterface
import com.cyreza.general.objects.Refresher
import com.cyreza.items.AccountItem
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOCAL
import com.cyreza.lib.LOG
import com.cyreza.lib.core.BRANDING
import com.cyreza.lib.core.BusProvider
import com.cyreza.lib.core.LocaleHelper
import com.cyreza.lib.core.PREFERENCES
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.LibsBuilder
import com.mikepenz.aboutlibraries.util.Colors

import java.util.ArrayList
import java.util.Date

class SubSettingsFragment : BasePreferenceFragment(), HomeFragmentInterface,
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Preference lookups are lazy because findPreference only finds entries after
     * setPreferencesFromResource has run. They are first read in addPreferenceListeners, which
     * runs after inflation; reading one earlier would cache null for the fragment's lifetime.
     */
    private val changeAccountPreference by lazy {
        findPreference<Preference>("change_account")
    }

    private val logOutPreference by lazy {
        findPreference<Preference>("logout_preference")
    }
    private val languagePreference by lazy {
        findPreference<ListPreference>("language_preference")
    }
    /**
     * Internal rather than private because the refresh dialog updates this summary after the user
     * confirms a new interval.
     */
    internal val refreshPreference by lazy {
        findPreference<Preference>("refresh_preference")
    }
    private val localModePreference by lazy {
        findPreference<SwitchPreferenceCompat>("local_mode_preference")
    }
    private val resetTutorialsPreference by lazy {
        findPreference<Preference>("reset_tutorials")
    }
    private val aboutPreference by lazy {
        findPreference<Preference>("about_preference")
    }
    private val versionPreference by lazy {
        findPreference<Preference>("version_preference")
    }
    /**
     * Time of the previous tap on the version entry, or null before the first tap; ee() measures
     * the gap between consecutive taps from it.
     */
    private var eeDate : Date? = null
    /**
     * Number of consecutive version taps that came less than 300 ms after the tap before them.
     */
    private var eecount = 0
    /**
     * Language in effect when the screen was built, so re-selecting the same language does not
     * trigger a recreate.
     */
    private var currentLanguage = ""
    /**
     * Set both here and in onViewCreated, and cleared in onDestroyView, so account calls made
     * through ?. do nothing while no view exists and work again once the view is rebuilt.
     */
    private var accountMgr : AccountManager? = null

    companion object {
        fun newInstance(): SubSettingsFragment = SubSettingsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LOG.SETTINGS("onCreate")
        // Needed for onCreateOptionsMenu to be called on this fragment at all.
        setHasOptionsMenu(true)
        accountMgr = AccountManager.get(activity)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
        addPreferenceListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item already in the menu, so this screen shows no options-menu actions.
        menu.clear()
    }

    override fun onDetach() {
        BusProvider.getInstance().unregister(this)
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accountMgr = AccountManager.get(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        accountMgr = null
    }

    // Toggles the EE_ENABLED flag after a rapid series of taps on the version entry
    private fun ee() {
        // The very first tap only records its time; counting starts with the second tap.
        if (eeDate == null) {
            eeDate = Date()
        } else {
            val now = Date()
            // Only the gap to the immediately preceding tap counts, because eeDate is moved to now
            // on every tap. A tap after a pause of 300 ms or more resets the count to 0.
            if (now.time - (eeDate?.time ?: 0L) < 300) {
                eecount++
                if (eecount > 6) {
                    LOG.D("ee() $eecount")
                }
            } else {
                eecount = 0
            }

            // The toggle needs the count to reach 20, which takes 21 taps with every gap under 300
            // ms. The count then restarts at 0, so another 21 quick taps flip the flag back.
            if (eecount > 19) {
                eecount = 0
                Toast.makeText(context, "EE enabled", Toast.LENGTH_SHORT).show()
                val preference =
                    PREFERENCES.getBoolean(context, "EE_ENABLED", false)

                PREFERENCES.setBoolean(context, "EE_ENABLED", !preference)
                activity?.recreate()
            }
            // Runs on both branches, so each tap becomes the reference point for the next one.
            eeDate = now
        }
    }

    /**
     * A signed-in account named "demo" gets a confirmation dialog that leads to the login screen
     * instead of the picker; any other account goes straight to the picker.
     */
    private val changeAccountListener = Preference.OnPreferenceClickListener {
        LOG.SETTINGS("Pressed 'Change Account'")
        if (context != null && AccountGeneral.getInstance(context).currentAccount.name == "demo") {
            context?.let {
                AlertDialog.Builder(it, com.cyreza.lib.core.R.style.CustomDialogTheme)
                    .setTitle(R.string.exit_demo)
                    .setMessage(R.string.exit_demo_popup)
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(
                        R.string.exit
                    ) { _, _ -> openLoginScreen() }
                    .create()
                    .show()
            }
        } else {
            showAccountPicker()
        }
        // Returning false leaves the click unconsumed, so the preference framework's default click
        // handling still runs after the listener.
        false
    }

    private val aboutListener = Preference.OnPreferenceClickListener {
        context?.let {
            // Tints the licenses screen with the app's tab and status bar colors.
            val colors = Colors(
                ContextCompat.getColor(it, com.cyreza.lib.core.R.color.bnx_tab_color),
                ContextCompat.getColor(it, com.cyreza.lib.core.R.color.bnx_status_bar_color)
            )

            LibsBuilder()
                .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                .withAboutAppName(getString(R.string.app_name))
                .withAboutIconShown(true)
                .withAboutVersionShown(true)
                .withActivityTitle(getString(R.string.licenses))
                .withActivityTheme(com.cyreza.lib.core.R.style.LicencesTheme)
                .withActivityColor(colors)
                .start(it)
        }
        false
    }

    private val changeAutoRefreshListener = Preference.OnPreferenceClickListener {
        showAutoRefreshPopup()
        false
    }

    private val logoutListener = Preference.OnPreferenceClickListener {
        showLogoutPopup()
        false
    }
    private val resetTutorialsListener = Preference.OnPreferenceClickListener {
        showResetTutorialPopup()
        false
    }

    private val versionListener = Preference.OnPreferenceClickListener {
        ee()
        false
    }

    /**
     * The switch has already toggled its stored value when this runs, so localModePref reports the
     * new state. Turning it on first calls LOCAL.reset(), then local mode is started, the drawer
     * list is rebuilt and the options menu invalidated so they reflect the mode.
     */
    private val localModeListener = Preference.OnPreferenceClickListener {
        LOG.D("Clicked Local Mode Preference ${LOCAL.localModePref(activity)}")
        if (LOCAL.localModePref(activity)) {
            LOCAL.reset()
        }
        General.startLocalMode(activity)
        (activity as? HomeActivity)?.mNavigationDrawerFragment?.resetList()
        activity?.invalidateOptionsMenu()
        // Returning true marks the click as handled, so it is not passed on to the framework's
        // default click handling.
        true
    }

    private fun showResetTutorialPopup() {
        activity?.let {
            AlertDialog.Builder(it, com.cyreza.lib.core.R.style.CustomDialogTheme)
                .setTitle(getString(R.string.tutorials_reset))
                .setMessage(R.string.tutorials_reset_warning)
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(
                    R.string.reset
                ) { _, _ -> (activity as? HomeActivity)?.resetTutorials() }
                .create()
                .show()
        }
    }

    private fun addPreferenceListeners() {
        // Registers this fragment so onSharedPreferenceChanged sees writes made through
        // PREFERENCES while the fragment exists.
        PREFERENCES.registerOnSharedPreferenceChangeListener(this.context, this)

        resetTutorialsPreference?.onPreferenceClickListener = resetTutorialsListener
        logOutPreference?.onPreferenceClickListener = logoutListener
        aboutPreference?.onPreferenceClickListener = aboutListener
        localModePreference?.onPreferenceClickListener = localModeListener

        changeAccountPreference?.let {
            it.onPreferenceClickListener = changeAccountListener
            it.isVisible = true
            if (BRANDING.brabantwater) {
                val accountGeneral = AccountGeneral.getInstance(it.context)
                // With the branding flag set, the stored "account" summary is replaced just below
                // by the current account's personal name. If that name is null or empty, the
                // account name is used instead.
                it.summary =
                    PREFERENCES.getString(activity, "account", "demo")

                var name: String? = accountGeneral.getUserModel(accountGeneral.currentAccount)
                    ?.personalName
                if (name.isNullOrEmpty()) name = accountGeneral.currentAccount.name ?: ""
                it.summary = name
                it.isVisible = true
            } else {
                it.summary =
                    PREFERENCES.getString(activity, "account", "demo")
                it.isVisible = true
            }
        }

        refreshPreference?.let {
            it.onPreferenceClickListener = changeAutoRefreshListener
            // A stored value of 0 means auto-refresh is off; a missing value defaults to 1 minute,
            // shown as "1 min.".
            val refreshTimerValue =
                PREFERENCES.getInt(it.context, "refresh_timer", 1)
            if (refreshTimerValue > 0) {
                it.summary = "$refreshTimerValue min."
                it.isVisible = true
            } else {
                it.summary = resources.getString(R.string.off)
                it.isVisible = true
            }
        }

        versionPreference?.let {
            it.onPreferenceClickListener = versionListener
            it.summary = "1.9.5"
        }

        languagePreference?.let {
            val language = LocaleHelper.getLanguage(it.context)
            // Selecting the saved language first makes the entry shown as the summary match the
            // locale LocaleHelper reports.
            it.value = language
            currentLanguage = language
            it.summary =
                it.entry.toString()

            it.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    LOG.SETTINGS("NEW VALUE: $newValue")
                    // Calls setLocale only for a language different from the one loaded at
                    // startup; returning true either way lets the ListPreference store the chosen
                    // value.
                    if (currentLanguage != newValue.toString()) {
                        setLocale(newValue.toString())
                    }
                    true
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        preferenceManager.sharedPreferences
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    internal fun openLoginScreen() {
        // The "fallback" flag goes into the options bundle that AccountManager passes to the
        // authenticator for this account type.
        val bundle = Bundle()
        bundle.putBoolean("fallback", true)
        // Passing the activity lets AccountManager launch the authenticator's login activity
        // itself. HomeActivity receives the result as the callback, which is null when the host is
        // another activity, and with no handler given the callback runs on the main thread.
        accountMgr?.addAccount(
            AccountGeneral.getInstance(activity).ACCOUNT_TYPE, "bnx_authtoken",
            null, bundle, activity, activity as? HomeActivity, null
        )
        // Applies the card-flip animation to the transition into the login screen.
        activity?.overridePendingTransition(
            R.anim.card_flip_in,
            R.anim.card_flip_out
        )
    }

    internal fun showAccountPicker() {
        // The two lists are filled in step for every account except "demo", so index i in accounts
        // and in realAccountsOnly refers to the same Android account.
        val accounts: MutableList<AccountItem> = ArrayList()
        val realAccountsOnly: MutableList<Account> = ArrayList()
        val accountGeneral = AccountGeneral.getInstance(context)
        val androidAccounts =
            accountMgr?.getAccountsByType(accountGeneral.ACCOUNT_TYPE) ?: emptyArray()
        androidAccounts.forEach { genAccount ->
            if (genAccount.name != "demo") {
                if (BRANDING.brabantwater) {

                    // With the branding flag set, the row shows the account's personal name and
                    // falls back to the account name when that name is missing or empty.
                    var name: String? = accountGeneral.getUserModel(genAccount)?.personalName ?: ""
                    if (name.isNullOrEmpty()) name = genAccount.name

                    accounts.add(
                        AccountItem(
                            name, accountMgr?.getUserData(
                                genAccount,
                                "authtokentype"
                            ) ?: "bnx_authtoken"
                        )
                    )
                } else {
                    accounts.add(
                        AccountItem(
                            genAccount.name, accountMgr?.getUserData(
                                genAccount,
                                "authtokentype"
                            ) ?: "bnx_authtoken"
                        )
                    )
                }
                realAccountsOnly.add(genAccount)
            }
        }
        // With no non-demo accounts there is nothing to pick, so the login screen opens directly.
        if (accounts.size == 0) {
            openLoginScreen()
        } else {
            val addAccountTitle =
                resources.getString(R.string.new_account)
            val newAccountItem = AccountItem(
                addAccountTitle,
                "bnx_authtoken",
                AccountItem.TYPE.ACCOUNT_ADD
            )
            // The "new account" row is always last, at index realAccountsOnly.size.
            accounts.add(newAccountItem)

            activity?.let {
                val dialogBuilder = AlertDialog.Builder(it, com.cyreza.lib.core.R.style.CustomDialogTheme)
                    .setTitle(resources.getString(R.string.pick_account))
                    .setCancelable(true)
                // A tapped position below realAccountsOnly.size is a real account: its name is
                // saved as the "account" preference and a ChangeUserEvent is posted on the bus.
                // The last position starts the login flow. For example, with two accounts,
                // positions 0 and 1 switch accounts and position 2 adds one.
                dialogBuilder.setAdapter(
                    AccountsAdapter(
                        it,
                        R.layout.navigation_item, accounts
                    )
                ) { _, position ->
                    if (position < realAccountsOnly.size) {
                        val accountName = realAccountsOnly[position].name
                        LOG.SETTINGS("Chosen account $accountName")
                        PREFERENCES.setString(
                            it, "account", accountName
                        )

                        BusProvider.getInstance()
                            .post(ChangeUserEvent(accountName))
                    } else {
                        LOG.SETTINGS("Chosen new account")
                        openLoginScreen()
                    }
                }

                val alertDialog = dialogBuilder.create()
                alertDialog.setCanceledOnTouchOutside(true)
                alertDialog.show()
            }
        }
    }

    private fun showLogoutPopup() {
        activity?.let {
            AlertDialog.Builder(it, com.cyreza.lib.core.R.style.CustomDialogTheme)
                .setTitle(resources.getString(R.string.logout))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(R.string.logout_warning)
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.logout) { _, _ -> (it as? HomeActivity)?.logout() }
                .create()
                .show()
        }
    }

    private fun showAutoRefreshPopup() {
        activity?.let {
            val inflater = LayoutInflater.from(it)
            val seekbarLayout = inflater.inflate(R.layout.seekbar_dialog, null)

            val alertBuilder = AlertDialog.Builder(it, com.cyreza.lib.core.R.style.CustomDialogTheme)
                .setView(seekbarLayout)
                .setTitle(resources.getString(R.string.set_auto_refresh_timer))
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, null)

            // Uses the same stored value and 1-minute default as the summary, so the dialog opens
            // at the interval the summary shows.
            val refreshTimerValue =
                PREFERENCES.getInt(it, "refresh_timer", 1)
            val seekBar =
                seekbarLayout.findViewById<SeekBar>(R.id.seekbar_dialog_seekbar)
            seekBar.progress = refreshTimerValue

            val seekBarText =
                seekbarLayout.findViewById<TextView>(R.id.seekbar_dialog_text)
            if (refreshTimerValue > 0) {
                seekBarText.text = String.format("%d min.", refreshTimerValue)
            } else {
                seekBarText.text = resources.getString(R.string.off)
            }

            // Updates only the label while dragging; nothing is stored until the Set button is
            // pressed, and Cancel discards the change.
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                    if (i > 0) {
                        seekBarText.text = String.format("%d min.", i)
                    } else {
                        seekBarText.text = resources.getString(R.string.off)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })

            alertBuilder.setPositiveButton(
                R.string.set
            ) { _, _ ->
                val progress = seekBar.progress
                // Saves the interval, then tells the Refresher service either to use the new delay
                // in minutes or, for 0, to stop. The summary is updated here by hand because this
                // entry has no value of its own to display.
                PREFERENCES.setInt(it, "refresh_timer", progress)
                val intent = Intent(it, Refresher::class.java)

                if (progress > 0) {
                    intent.putExtra("delay", progress)
                    refreshPreference?.summary = "$progress min."
                } else {
                    intent.putExtra("stop", true)
                    refreshPreference?.summary = resources.getString(R.string.off)
                }
                it.startService(intent)
            }
            val dialog = alertBuilder.create()
            dialog.show()
        }
    }

    /**
     * LocaleHelper stores the language, and recreating the activity rebuilds its screens in that
     * locale.
     */
    private fun setLocale(lang: String) {
        LOG.LOCALE("setLocale: $lang")
        context?.let {
            LocaleHelper.setLocale(it, lang)
            activity?.recreate()
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Any other key is ignored; a change to this one rebuilds the activity so it is redrawn
        // with the new setting.
        if (key == "transparent_status_bar_preference") {
            activity?.recreate()
        }
    }
}
