/*
 * Shows a checkable list in a wizard step, with a select-all checkbox that follows how many rows
 * are checked. setupList builds or reuses the adapter, restores row checks, reports the step as
 * completed, empty or idle, and wires the checkbox on first use. Subclasses call add and remove on
 * their selection list. Each call re-syncs the checkbox, reports progress and sends the list on
 * under the "list" key.
 */
package com.cyreza.wizard.steps.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.cyreza.dashboard.R
import com.cyreza.general.adapters.CheckListAdapter
import com.cyreza.items.CheckableItem
import com.cyreza.lib.LOG
import com.cyreza.lib.core.STATE
import com.cyreza.lib.models.BaseModel

@Suppress("UNCHECKED_CAST")
abstract class CheckListWizardStep<MODEL: BaseModel> :
	ListWizardStep<CheckableItem<MODEL>>(), CompoundButton.OnCheckedChangeListener
{
	private var checkbox: CheckBox? = null
	@JvmField
	protected var adapter: CheckListAdapter<MODEL>? = null
	// Holds the list the adapter was built from, so that setupList rebuilds the adapter when
	// arrayList has been replaced, for example after restoring saved state.
	private var adapterList: Any? = null
	
	protected abstract val checkBoxText: String
	
	protected fun add(list: MutableList<MODEL?>?, model: MODEL?) {
		list?.add(model)
		checkIfAllChecked(list?.size)
		notifyCompleted()
		pushUpdate(list)
	}
	
	protected fun remove(list: MutableList<MODEL?>?, model: MODEL?) {
		list?.remove(model)
		checkIfAllChecked(list?.size)
		// Emptying the list marks the step incomplete and sends no update.
		if (list?.size == 0) notifyIncomplete()
		else  pushUpdate(list)
	}
	
	protected open fun pushUpdate(list: List<MODEL?>?) {
		val bundle = Bundle()
		bundle.putParcelableArrayList("list", ArrayList(list ?: listOf()))
		notifyUpdate(bundle)
	}
	
	protected fun checkIfAllChecked(size: Int?) {
		if (adapter != null) {
			// The listener is detached while the box is set from code, so the change does not
			// reach it as if the user had tapped. Example: 3 selected of 3 rows checks the box,
			// and 2 of 3 clears it.
			checkbox?.setOnCheckedChangeListener(null)
			checkbox?.isChecked = size == adapter?.count
			checkbox?.setOnCheckedChangeListener(this)
		}
	}
	
	public override fun setupList() {
		LOG.WIZARD("$this SETUP LIST")
		val bundle = Bundle()
		if (adapter == null || adapterList !== arrayList) {
			adapter = CheckListAdapter(activity as Context, arrayList)
			adapterList = arrayList
		}
		listView?.adapter = adapter
		
		// Update checked state of the list rows
		for (i in arrayList.indices)
			listView?.setItemChecked(i, arrayList.getOrNull(i)?.objectChecked ?: false)
		try {
			if (adapter?.hasOneSelected() == true)
				notifyCompleted()
		} catch (e: IllegalStateException) {
			LOG.EXCEPTION(e)
		}
		if (arrayList.size == 0) {
			setNewState(STATE.EMPTY)
			bundle.putBoolean("goNext", false)
		} else {
			setNewState(STATE.IDLE)
			bundle.putBoolean("goNext", true)
		}
		notifyUpdate(bundle)

		// Checkbox - Select All
		if (checkbox == null) {
			val view = view
			checkbox = view?.findViewById(R.id.wizard_checkbox)
			(view?.findViewById<View>(R.id.checkbox_text) as? TextView)?.text = checkBoxText
			checkbox?.setOnCheckedChangeListener(this)
			// Taps are handled by the surrounding layout, which toggles the box.
			checkbox?.isClickable = false
			val checkboxLayout = view?.findViewById<View>(R.id.checkbox_layout)
			checkboxLayout?.setOnClickListener { checkbox?.toggle() }
			checkboxLayout?.visibility = if (arrayList.size > 0) View.VISIBLE else View.GONE
		}
	}
}
