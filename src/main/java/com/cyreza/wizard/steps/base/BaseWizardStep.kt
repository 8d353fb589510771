package com.cyreza.wizard.steps.base

import android.os.Bundle
import com.cyreza.fragments.ResponsiveFragment
import com.cyreza.general.events.BaseStepCompletedEvent
import com.cyreza.general.events.BaseStepUpdatedEvent
import com.cyreza.lib.core.BusProvider

/**
 * A page of a wizard. It tells the wizard over the bus whether it is completed and hands its
 * results to the other steps as a Bundle.
 */
abstract class BaseWizardStep : ResponsiveFragment() {

	abstract val title: String

	fun notifyCompleted() {
		BusProvider.getInstance().post(BaseStepCompletedEvent(true, this))
	}

	fun notifyIncomplete() {
		BusProvider.getInstance().post(BaseStepCompletedEvent(false, this))
	}

	/** A true "goNext" in the bundle advances the wizard. */
	@JvmOverloads
	fun notifyUpdate(bundle: Bundle? = null) {
		BusProvider.getInstance().post(BaseStepUpdatedEvent(bundle))
	}

	/** Receives the bundle another step sent with notifyUpdate. */
	open fun update(bundle: Bundle?) {}

	/** Called when the step is left: 0 forward, 1 back. */
	open fun onExit(reason: Int) {}
}
