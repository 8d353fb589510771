package com.cyreza.widgets.wizard_steps

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.cyreza.dashboard.R
import com.cyreza.items.CheckableItem
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.models.UserModel
import com.cyreza.wizard.persistence.ContextVariable
import com.cyreza.wizard.steps.base.RadioListWizardStep
import com.google.gson.JsonObject
import io.github.inflationx.calligraphy3.CalligraphyUtils

class AccountSelectStep : RadioListWizardStep<UserModel, CheckableItem<UserModel>>() {

    /**
     * Logs the construction of this step
     */
    init {
        LOG.ACCOUNT("Constructor called")
    }

    /**
     * sets the selected item when clicking on a list item
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        LOG.ACCOUNT("setSelected: $position")
        // An out-of-range position gives a null user, yet the step still completes and asks to
        // advance.
        selectedUser = arrayList.getOrNull(position)?.model

        notifyCompleted()

        // Go to next page
        val bundle = Bundle()
        // Uses the same "user" key as onSaveInstanceState. "goNext" asks the wizard to move to the
        // next page.
        bundle.putParcelable("user", selectedUser)
        bundle.putBoolean("goNext", true)
        notifyUpdate(bundle)
    }

    override val title: String
        get() = getString(R.string.account)
    @ContextVariable private var selectedUser: UserModel? = null

    override fun onSaveInstanceState(savedState: Bundle) {
        savedState.putParcelable("user", selectedUser)

        super.onSaveInstanceState(savedState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<TextView>(androidx.media.R.id.icon)?.let {
            CalligraphyUtils.applyFontToTextView(view.context, it, "fonts/mdi-font.ttf")
            it.setText(com.cyreza.lib.core.R.string.mdi_account)
        }

        // Only the empty view's title and image are kept, and their texts are replaced below.
        empty?.run {
            findViewById<View>(R.id.empty_info)?.visibility = View.GONE
        }
        (empty?.findViewById<View>(R.id.empty_title) as? TextView)?.setText(R.string.no_users_found)
        (empty?.findViewById<View>(R.id.empty_image) as? TextView)?.setText(com.cyreza.lib.core.R.string.mdi_account_off)
    }

    override fun fetchData() {
        // A null list from UserModel.all still builds an empty list.
        parseUsers(UserModel.getAll())
    }

    private fun parseUsers(users: List<UserModel>?) {
        // -1 means no previously selected user was found, so nothing is preselected.
        var pos = -1
        if(users != null) {
            // Get the account manager for our App
            val accountManager: AccountGeneral = AccountGeneral.getInstance(activity)
            // Parse all users and get all of them that can be displayed in the list.
            for (i in users.indices) {
                val user = users[i]
                LOG.ACCOUNT(user.toString())
                // Lists only users with a username and an account of type "com.cyreza.dashboard".
                if (user.username.isNotEmpty() && accountManager.getAccount(user, "com.cyreza.dashboard") != null) {
                    arrayList.add(
                            CheckableItem(user, user.username, false, R.drawable.ic_account)
                    )
                    // If this is the one that is already selected, store position in pos
                    // for future use with the list view
                    if (user.username == selectedUser?.username)
                        pos = arrayList.size - 1
                }
            }
        }
        // The list is built from arrayList here, so it must run after parsing and before any item
        // is checked.
        setupList()
        // Preselect an item
        if(pos >= 0) {
            // The step counts as completed only when the earlier selection was found again.
            listView?.setItemChecked(pos, true)
            notifyCompleted()
        }
    }

    override fun getRowLayoutId(): Int {
        return R.layout.widget_wizard_list_item
    }

    override fun getLayoutID() = R.layout.widget_wizard_step_list

    override fun onConnectionSuccess(response: JsonObject?) {

    }
}
