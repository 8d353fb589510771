/*
 * Single-choice wizard list of checkable rows, using the plain radio row layout unless a subclass
 * overrides getRowLayoutId. setup sets single choice before the base class loads or shows data.
 * setupList binds the adapter and sets EMPTY or IDLE by row count.
 */
package com.cyreza.wizard.steps.base

import android.content.Context
import android.widget.ListView
import com.cyreza.dashboard.R
import com.cyreza.general.adapters.RadioListAdapter
import com.cyreza.items.CheckableItem
import com.cyreza.lib.core.STATE
import com.cyreza.lib.models.BaseModel

abstract class RadioListWizardStep<MODEL: BaseModel, C: CheckableItem<MODEL>> :
	ListWizardStep<C>()
{
    var adapter: RadioListAdapter<MODEL, C>? = null
    private var adapterList: Any? = null
	
    override fun setupList() {
		// Created once per list and reused on later setupList calls.
		if (adapter == null || adapterList !== arrayList) {
			adapter = RadioListAdapter(activity as Context, getRowLayoutId(), arrayList)
			adapterList = arrayList
		}
		listView?.adapter = adapter
		if(arrayList.size == 0) setNewState(STATE.EMPTY) else setNewState(STATE.IDLE)
    }

    override fun setup() {
        // Set before super.setup, because that may call setupList at once when rows are already
        // present.
        listView?.choiceMode = ListView.CHOICE_MODE_SINGLE
        super.setup()
    }
	
	open fun getRowLayoutId(): Int = R.layout.list_row_radio
}
