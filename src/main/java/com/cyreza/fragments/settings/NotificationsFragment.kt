/*
 * Runs the notification settings screen. A switch in the action bar registers or unregisters the
 * user with a server. The vibration, light, LED colour and sound choices are saved in the current
 * account's user data through AccountGeneral. A toggle is first reverted, then confirmed in a
 * dialog, and then handed to a Register/Unregister AsyncTask whose outcome comes back through the
 * RegistrationListener callbacks. Those callbacks set the switch, the name summary and a result
 * dialog. The switch exists only after onCreateOptionsMenu, so all writes to it are null-safe, and
 * the sound picker's result returns through onActivityResult under request code 40.
 */
package com.cyreza.fragments.settings

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat

import com.cyreza.dashboard.R
import com.cyreza.fragments.preferences.BasePreferenceFragment
import com.cyreza.general.General
import com.cyreza.general.TutorialType
import com.cyreza.general.activities.NotificationsLogActivity
import com.cyreza.general.activities.TutorialActivity
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.core.BusProvider
import com.cyreza.lib.core.PREFERENCES
import com.cyreza.notifications.actions.RegisterToServerForNotifications
import com.cyreza.notifications.actions.UnregisterToServerForNotifications
import com.cyreza.notifications.listeners.RegistrationListener

/**
 * Settings page
 */
class NotificationsFragment : BasePreferenceFragment(), RegistrationListener {

    /**
     * Bound in onCreateOptionsMenu and null before the menu is inflated, which is why every access
     * goes through the safe-call operator.
     */
    private var registrationSwitch: SwitchCompat? = null
    /**
     * The checked state that cancel() puts back on the switch when the register dialog is
     * dismissed; it starts as false.
     */
    private var enabled: Boolean = false

    /**
     * Each lazy lookup resolves on first access, so first access must come after
     * setPreferencesFromResource in onCreatePreferences; an earlier access would cache null for
     * the fragment's lifetime.
     */
    private val registrationNamePreference by lazy {
        findPreference<Preference>(getString(R.string.enable_notifications_key))
    }
    private val notificationLogPreference by lazy {
        findPreference<Preference>(getString(R.string.log_key))
    }

    private val notificationSoundPreference by lazy {
        findPreference<Preference>(getString(R.string.notification_sound_key))
    }
    private val notificationVibrationPreference by lazy {
        findPreference<SwitchPreferenceCompat>(getString(R.string.enable_vibrate_key))
    }
    private val notificationLedPreference by lazy {
        findPreference<SwitchPreferenceCompat>(getString(R.string.enable_light_key))
    }
    private val notificationLedColorPreference by lazy {
        findPreference<ListPreference>(getString(R.string.led_color_key))
    }

    private val goToSettingsPreference by lazy {
        findPreference<Preference>(getString(R.string.settings_key))
    }

    private val changeNotificationsEnabledListener = CompoundButton.OnCheckedChangeListener { buttonView,
                                                                                             isChecked ->
        LOG.NOTIFICATION("Checked 'Enable Notifications' to " + if (isChecked) "TRUE" else "FALSE")
        // Undoes the user's toggle at once, so the switch only changes when a server callback
        // calls setRegister. CompoundButton does not re-broadcast a change made from inside its
        // own listener, so this revert does not re-enter the listener.
        buttonView.isChecked = !isChecked
        if (isChecked) {
            openRegisterPopup()
        } else {
            openUnregisterPopup()
        }
    }

    /**
     * Fires on back press or a tap outside the register dialog, so the switch state is restored
     * just as with the Cancel button.
     */
    private val cancelOutsideListener = DialogInterface.OnCancelListener {
        cancel()
    }

    private val cancelClickListener = DialogInterface.OnClickListener { dialog, which -> cancel() }

    private fun cancel() {
        // The listener is detached while the state is restored so that the programmatic change
        // cannot open another popup, then reattached.
        registrationSwitch?.setOnCheckedChangeListener(null)
        registrationSwitch?.isChecked = enabled
        registrationSwitch?.setOnCheckedChangeListener(changeNotificationsEnabledListener)
    }

    private fun openUnregisterPopup() {
        val activity = activity
        // With no attached activity nothing is shown and the switch stays reverted.
        if (activity != null) {
            val alertDialog = AlertDialog.Builder(activity, com.cyreza.lib.core.R.style.CustomDialogTheme)
                .setTitle(R.string.notifications)
                .setMessage(R.string.unregister_for_notifications)
                .setPositiveButton(R.string.unregister_ok) { dialog, which ->
                    val accountManager = AccountGeneral.getInstance(activity)
                    // The name sent for unregistration is the one stored on the current user; with
                    // no current user the confirmation does nothing.
                    val user = accountManager.currentUser
                    if (user != null) {
                        val name = user.notifications_name
                        parseUnregistration(name)
                    }
                }.setNegativeButton(R.string.cancel, null).create()
            alertDialog.setCanceledOnTouchOutside(true)
            alertDialog.show()
        }
    }

    private fun openRegisterPopup() {
        val activity = activity
        if (activity != null) {
            if (!General.checkPlayServices(activity)) {
                return
            }
            val viewInflated = View.inflate(
                activity,
                R.layout.push_notification_editview, null
            )
            val alertDialog = AlertDialog.Builder(activity, com.cyreza.lib.core.R.style.CustomDialogTheme)
                .setTitle(R.string.notifications)
                .setMessage(R.string.enter_your_name_to_register).setView(viewInflated)
                .setNegativeButton(
                    R.string.cancel,
                    cancelClickListener
                ).create()

            val input = viewInflated.findViewById<EditText>(R.id.edit_text)
            // The positive handler reads the EditText when clicked, so whatever is typed at that
            // moment is the name sent to the server.
            alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                activity.getString(R.string.register_ok)
            ) { dialog, which -> parseRegistration(input.text.toString()) }

            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    val button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    // Enables Register only for non-empty input: typing "a" enables it, deleting
                    // back to "" disables it, and a lone space still counts as non-empty.
                    button.isEnabled = s.isNotEmpty()
                }
            })
            alertDialog.setCanceledOnTouchOutside(true)
            alertDialog.setOnCancelListener(cancelOutsideListener)
            // The field starts empty, so Register starts disabled; this is done on show because
            // AlertDialog buttons are not created before the dialog is shown.
            alertDialog.setOnShowListener { dialog -> (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false }
            alertDialog.show()
        }
    }

    private fun setRegister(value: Boolean) {
        // The name preference is enabled to match registration, while the log entry's visibility
        // follows the user's hasNotifications(), not the passed value.
        registrationNamePreference?.isEnabled = value
        notificationLogPreference?.isVisible = AccountGeneral.getCurrentUser(context)?.hasNotifications() == true

        // Listener removed around the change so updating the switch from a server result does not
        // open a register or unregister popup.
        registrationSwitch?.setOnCheckedChangeListener(null)
        registrationSwitch?.isChecked = value
        registrationSwitch?.setOnCheckedChangeListener(changeNotificationsEnabledListener)
    }

    internal fun parseRegistration(name: String) {
        // requireActivity() throws if the fragment is detached. The thread pool executor lets this
        // task run alongside other AsyncTasks instead of queuing on the serial default, and the
        // outcome arrives through this fragment's RegistrationListener methods.
        val executor = RegisterToServerForNotifications(requireActivity(), name, this)
        executor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    internal fun parseUnregistration(name: String) {
        // Same pattern as parseRegistration, reporting to unregisteringSuccessful or
        // unregisteringFailed.
        val executor = UnregisterToServerForNotifications(requireActivity(), name, this)
        executor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Paired with the unregister in onDetach so the bus holds no reference to a detached
        // fragment.
        BusProvider.getInstance().register(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        //Load preferences resource file
        setPreferencesFromResource(R.xml.notifications, rootKey)

        //Init preferences
        initPreferences()
    }

    override fun onDetach() {
        BusProvider.getInstance().unregister(this)

        super.onDetach()
    }

    override fun registrationSuccessful(name: String) {
        setRegister(true)
        // Shows the registered name as the summary; the empty placeholder summary is "---".
        registrationNamePreference?.summary = name
        createRegisteredDialog()
    }

    override fun registrationFailed(errorCode: Int) {
        setRegister(false)
        // A failed registration leaves the screen in the same unregistered state, with the "---"
        // summary, as a successful unregistration.
        registrationNamePreference?.summary = "---"
        createRegistrationFailedDialog(errorCode)
    }


    override fun unregisteringSuccessful(name: String) {
        setRegister(false)
        registrationNamePreference?.summary = "---"
        createUnregistrationSuccessDialog(name)
    }

    override fun unregisteringFailed(errorCode: Int) {
        // Failure leaves the switch and summary untouched because the switch was never flipped;
        // only the error dialog is shown.
        createUnregistrationFailedDialog(errorCode)
    }


    private fun createUnregistrationSuccessDialog(name: String?) {
        val activity = activity
        // Each result dialog is skipped when the fragment has no activity, for example if the
        // server answer arrives after detaching.
        if (activity != null) {
            AlertDialog.Builder(activity, com.cyreza.lib.core.R.style.CustomDialogTheme)
                .setTitle(R.string.notifications)
                .setMessage(
                    activity.getString(
                        R.string.notification_unregistration_success,
                        name
                    )
                )
                .setNegativeButton(android.R.string.ok, null)
                .show()
        }
    }

    private fun createRegistrationFailedDialog(code: Int) {
        val activity = activity
        if (activity != null) {
            // The message appends the numeric code: with code 3 it reads the failure text, a
            // newline, then "Error: 3.".
            AlertDialog.Builder(activity, com.cyreza.lib.core.R.style.CustomDialogTheme)
                .setTitle(R.string.notifications)
                .setMessage(
                    activity.getString(R.string.notification_registration_failed) + "\nError: " + code + "."
                )
                .setNegativeButton(android.R.string.ok, null)
                .show()
        }
    }

    private fun createUnregistrationFailedDialog(code: Int) {
        val activity = activity
        if (activity != null) {
            AlertDialog.Builder(activity, com.cyreza.lib.core.R.style.CustomDialogTheme)
                .setTitle(R.string.notifications)
                .setMessage(
                    activity.getString(R.string.notification_unregistration_failed) + "\nError: " + code + "."
                )
                .setNegativeButton(android.R.string.ok, null)
                .show()
        }
    }

    private fun createRegisteredDialog() {
        val activity = activity
        if (activity != null) {
            AlertDialog.Builder(activity, com.cyreza.lib.core.R.style.CustomDialogTheme)
                .setTitle(R.string.notifications)
                .setMessage(R.string.notifications_note_to_check_email)
                .setNegativeButton(android.R.string.ok, null)
                .show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LOG.NOTIFICATION("onActivityResult: $requestCode, $resultCode")
        when (requestCode) {
            // A cancelled picker leaves the stored sound as it is. With no result data, the stored
            // sound is cleared and the summary falls back to the system default notification sound.
            PUSH_NOTIFICATION_PICK_RINGTONE_REQUEST_CODE -> if (resultCode != Activity.RESULT_OK) {
                LOG.NOTIFICATION("Ringtone picker cancelled")
            } else if (data != null) {
                // The picker returns a null picked URI when Silent is chosen; the summary then
                // keeps its previous text.
                val uri = data.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                if (uri != null) {
                    val ringtone = RingtoneManager.getRingtone(context, uri)
                    LOG.NOTIFICATION("URI: $uri, ringtone: ${ringtone.getTitle(context)}")
                    notificationSoundPreference?.summary = ringtone.getTitle(context)
                }
                val accountGeneral = AccountGeneral.getInstance(context)
                // The stored value is written even when the URI is null, replacing any earlier
                // choice.
                accountGeneral.setUserData(notificationSoundPreference?.key, uri?.toString())
            } else {
                val accountGeneral = AccountGeneral.getInstance(context)
                accountGeneral.setUserData(notificationSoundPreference?.key, null)
                val ringtone = RingtoneManager.getRingtone(context, Settings.System.DEFAULT_NOTIFICATION_URI)
                LOG.NOTIFICATION("URI: " + Settings.System.DEFAULT_NOTIFICATION_URI + ", ringtone: " + ringtone.getTitle(context))
                notificationSoundPreference?.summary = RingtoneManager.getRingtone(
                    context,
                    Settings.System.DEFAULT_NOTIFICATION_URI
                ).getTitle(context)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }


    }

    fun onRingtoneResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LOG.NOTIFICATION("RingtoneResults: $requestCode, $resultCode")
    }

    /**
     * Finds the index of value among entryValues and shows the entry at the same index. For
     * example, entryValues ["red","green"] with entries ["Red","Green"] and value "green" gives
     * summary "Green". With no match the summary is left as it was.
     */
    private fun updateListSummary(pref: ListPreference, value: String) {
        LOG.NOTIFICATION("UPDATE LIST SUMMARY TO: " + value)
        for (i in pref.entryValues.indices) {
            if (pref.entryValues[i] == value) {
                pref.summary = pref.entries[i]
                break
            }
        }
    }

    private fun initSwitchPreference(key: String, preference: SwitchPreferenceCompat?) {
        try {
            // A missing value defaults to "true", so the switch is on unless the stored text is
            // exactly "false". Any exception is printed and swallowed, leaving the preference
            // unconfigured.
            val value = AccountGeneral.getInstance(activity).getUserData(key, "true")
            if(preference != null) {
                preference.isChecked = value != "false"
            }

            if(preference != null) {
                // The listener is seeded with the stored value so that re-selecting the same value
                // writes nothing.
                preference.onPreferenceChangeListener = PreferenceChangeListener(value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initListPreference(key: String, defaultValue: String, preference: ListPreference?) {
        val accountManager = AccountGeneral.getInstance(activity)
        // Falls back to the string resource R.string.green when the account has no stored colour,
        // then selects that value and shows its label.
        val value = accountManager.getUserData(key, defaultValue)
        if(preference != null) {
            preference.value = value
            updateListSummary(preference, value)
            preference.onPreferenceChangeListener = PreferenceChangeListener(value)
        }
    }

    private fun initPreferences() {
        LOG.NOTIFICATION("INIT NOTIFICATIONS FRAGMENT")
        // This instance is used later for reading the stored ringtone URI.
        val accountManager = AccountGeneral.getInstance(activity)

        initSwitchPreference(
            getString(R.string.enable_vibrate_key),
            notificationVibrationPreference
        )
        initSwitchPreference(getString(R.string.enable_light_key), notificationLedPreference)
        initListPreference(
            getString(R.string.led_color_key),
            getString(R.string.green),
            notificationLedColorPreference
        )

        notificationLogPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener{
            startActivity(Intent(activity, NotificationsLogActivity::class.java))
            // Returning false leaves the preference's own click handling in place after the log
            // activity is started.
            false
        }

        val accountGeneral = AccountGeneral.getInstance(context)
        // Notification channel settings exist only from Android O. The channel id passed is the
        // current account's name, so each account's channel is opened separately.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            goToSettingsPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
                intent.putExtra(
                    Settings.EXTRA_CHANNEL_ID,
                    accountGeneral.currentAccount.name
                )
                startActivity(intent)
                false
            }
        } else {
            val category = findPreference<PreferenceCategory>(getString(R.string.settings_category_key))
            // Below O the shortcut would have nothing to open, so it and its whole category are
            // removed from the screen.
            category?.removePreference(goToSettingsPreference);
            if(category != null) {
                preferenceScreen.removePreference(category)
            }
        }

        //Notification registration
        val user = accountGeneral.currentUser
        val registeredName = user?.notifications_name
        // An empty name is treated the same as no registration and shows "---".
        if (registeredName != null && registeredName.isNotEmpty()) {
            registrationNamePreference?.isEnabled = true
            registrationNamePreference?.summary = registeredName
        } else {
            registrationNamePreference?.summary = "---"
        }

        if (showTutorial(TutorialType.NOTIFICATIONS)) {
            // The tutorial flag is cleared before the tutorial activity launches, so the tutorial
            // appears only on the first visit.
            PREFERENCES.setBoolean(activity, TutorialType.NOTIFICATIONS.name, false)
            val mainIntent = Intent(activity, TutorialActivity::class.java)
            mainIntent.putExtra("tutorial_type", TutorialType.NOTIFICATIONS)
            activity?.startActivity(mainIntent)
            activity?.overridePendingTransition(
                R.anim.card_popup_slide_bottom_in,
                R.anim.card_popup_slide_bottom_out
            )
        }

        //Ringtone
        val userData = accountManager.getUserData(
            notificationSoundPreference?.key,
            Settings.System.DEFAULT_NOTIFICATION_URI.toString()
        )
        // Uses the stored sound URI or the system default notification URI. This Ringtone is
        // captured once here and reused in the click listener's log line, so that log shows the
        // title from screen creation, not from later picks.
        val ringtone = RingtoneManager.getRingtone(context, Uri.parse(userData))
        // Same visibility rule as setRegister, applied at first display.
        notificationLogPreference?.isVisible = AccountGeneral.getCurrentUser(context)?.hasNotifications() == true
        notificationSoundPreference?.summary = ringtone.getTitle(context)
        // Opens the system picker for notification sounds with Default and Silent entries,
        // preselecting the stored choice so the picker opens on it.
        notificationSoundPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI)

            val accountInstance = AccountGeneral.getInstance(context)
            val uri = accountInstance.getUserData(
                preference.key,
                Settings.System.DEFAULT_NOTIFICATION_URI.toString()
            )
            LOG.NOTIFICATION("EXISTING: $uri")
            LOG.NOTIFICATION("EXISTING: " + ringtone.getTitle(context))

            if (uri != null) {
                // An empty stored string passes a null existing URI, a non-empty one is parsed,
                // and a null result falls back to the system default.
                if (uri.length == 0) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, null as Uri?)
                } else {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(uri))
                }
            } else {
                intent.putExtra(
                    RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                    Settings.System.DEFAULT_NOTIFICATION_URI
                )
            }

            try {
                startActivityForResult(
                    intent,
                    PUSH_NOTIFICATION_PICK_RINGTONE_REQUEST_CODE
                )
            } catch (e: Exception) {
                // No ringtone picker available: fall back to the system notification settings
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
                    intent.putExtra(
                        Settings.EXTRA_CHANNEL_ID,
                        accountGeneral.currentAccount.name
                    )
                    startActivity(intent)
                } else {
                    // Request code 0 is not handled above, so its result goes to the superclass.
                    startActivityForResult(Intent(Settings.ACTION_SETTINGS), 0)
                }
            }
            // Returning true marks the click as handled by this listener.
            true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears items added by the host or other fragments so that only this screen's menu,
        // including the switch, is shown.
        menu.clear()
        inflater.inflate(R.menu.notifications, menu)

        val item = menu.findItem(R.id.action_switch_toggle)
        val settingsSwitch = item.actionView.findViewById<SwitchCompat>(R.id.switchForActionBar)
        registrationSwitch = settingsSwitch
        // The initial state reflects whether the current user has a non-empty notifications_name.
        // It is set before the listener is attached, so it opens no popup.
        settingsSwitch?.isChecked = AccountGeneral.getCurrentUser(context)?.notifications_name?.isNotEmpty() == true
        registrationSwitch?.setOnCheckedChangeListener(changeNotificationsEnabledListener)

        animateMenu()
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the ringtone picker's result.
         */
        private const val PUSH_NOTIFICATION_PICK_RINGTONE_REQUEST_CODE = 40

        fun newInstance(): NotificationsFragment {
            return NotificationsFragment()
        }
    }

    /**
     * Remembers the last saved value of one preference so that a change is written to account user
     * data only when the value really differs.
     */
    private inner class PreferenceChangeListener(internal var currentValue: String) : Preference.OnPreferenceChangeListener {

        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            LOG.NOTIFICATION("Preference " + preference.key + " changed to " + newValue.toString())
            if (newValue.toString() != currentValue) {
                //Save the new value
                currentValue = newValue.toString()
                // Saved per account through AccountGeneral under the preference key, the same
                // place the init methods read from.
                AccountGeneral.getInstance(activity).setUserData(preference.key, currentValue)
                // Turning vibration on plays a 500 ms one-shot as a preview, using VibrationEffect
                // from O and the plain duration call below it.
                if (currentValue == "true" && preference.key == getString(R.string.enable_vibrate_key)) {
                    val context = context
                    if (context != null) {
                        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(500L,
                                VibrationEffect.DEFAULT_AMPLITUDE))
                        } else {
                            vibrator.vibrate(500L)
                        }
                    }
                } else if (preference is ListPreference) {
                    // List preferences refresh their summary to the label of the newly chosen
                    // value.
                    updateListSummary(preference, currentValue)
                }
            }
            // Returning true also lets the Preference keep the new value in its own state, so the
            // checkbox or list selection updates on screen.
            return true
        }
    }
}
