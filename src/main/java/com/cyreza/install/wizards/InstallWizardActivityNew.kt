/*
 * Install wizard activity that supplies its own layout resource and hides the soft keyboard
 * whenever it receives a click as a listener.
 */
package com.cyreza.install.wizards

import android.view.View

import com.cyreza.dashboard.R
import com.cyreza.general.General
import com.cyreza.wizard.activities.base.WizardFragmentActivityNew

class InstallWizardActivityNew : WizardFragmentActivityNew(), View.OnClickListener {
	override fun onClick(v: View) {
		General.hideSoftKeyboard(this)
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_install_new
	}

	override fun setLayoutId(value: Int) {
		super.setLayoutId(value)
	}

}
