/*
 * Base activity for wizard screens: onCreate inflates the layout from getLayoutId, then installs
 * the toolbar as the support action bar and exposes it through activityToolbar. Subclasses assign
 * fragment, which the toolbar's home button uses to move a BnxBasicWizardFragment back one step.
 * The activity finishes with a slide-right transition only when the wizard is already at its first
 * step or no such fragment is set. Voice recognition results reach that fragment only when they
 * succeed.
 */
package com.cyreza.wizard.activities.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.cyreza.dashboard.R
import com.cyreza.general.General
import com.cyreza.general.listeners.ToolbarReferenceListener
import com.cyreza.lib.LOG
import com.cyreza.lib.core.activities.BaseFragmentActivity
import com.cyreza.wizard.base.BnxBasicWizardFragment

/**
 * Abstract activity class for handling setup wizards.
 *
 *
 * Every activity which wants to use this wizard must create a class which extends this.
 *
 */
abstract class WizardFragmentActivityNew: BaseFragmentActivity(), ToolbarReferenceListener {

    protected var fragment: Fragment? = null
    private var toolbar: Toolbar? = null
    private var layoutId: Int = 0
    private var useTitle: Boolean = true
    private val wizardTitle = "Board Wizard"

    open fun getLayoutId(): Int {
        // Zero means no layout was set, so the default wizard layout is used; setLayoutId must run
        // before onCreate to take effect, because the layout is inflated only there.
        return if (layoutId != 0) layoutId else R.layout.wizard_layout
    }

    open fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override val activityToolbar: Toolbar?
        get() = toolbar

    // * * * * * * * * * * * Helper Function Section * * * * * * * * * * *//

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getLayoutId())
        setupToolbar()
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.let { supportActionBar ->
            if (useTitle)
                // useTitle stays true within this class, so the fixed wizard title is always set
                // here.
                supportActionBar.title = wizardTitle
            supportActionBar.setHomeButtonEnabled(true)
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    // * * * * * * * * * * * Menu Section * * * * * * * * * * *//

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Copied to a local val so the smart cast to BnxBasicWizardFragment holds, since
                // the mutable property could change between the check and its use.
                val fragment = fragment
                // When going back
                if (fragment is BnxBasicWizardFragment && fragment.currentStepPosition > 0) {
                    fragment.currentStep = fragment.currentStepPosition - 1
                } else {
                    finish()
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
                }
                return true
            }
            else -> {
            }
        }

        // Other menu items are not consumed here.
        return false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }

    /**
     * Forwards successful results of request 1234 to the current fragment.
     *
     * @param requestCode Given when the ActivityForResult is initiated.
     * @param resultCode Result of the action.
     * @param data Data returned with the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LOG.VOICE("WizardFragmentActivity onActivityResult")
        if (requestCode == General.VOICE_RECOGNITION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                fragment?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
