/*
 * Single-choice wizard list whose rows use the text-and-icon radio layout from getRowLayoutId,
 * which subclasses can override. setup switches the ListView to single choice before the base
 * setup runs. setupList attaches the adapter and picks EMPTY or IDLE from the row count.
 */
package com.cyreza.wizard.steps.base

import android.content.Context
import android.widget.ListView
import com.cyreza.dashboard.R
import com.cyreza.general.adapters.RadioListTextIconAdapter
import com.cyreza.items.CheckableItem
import com.cyreza.lib.core.STATE
import com.cyreza.lib.models.BaseModel

abstract class RadioListTextIconWizardStep<MODEL: BaseModel> :
	ListWizardStep<CheckableItem<MODEL>>()
{
	var adapter: RadioListTextIconAdapter<MODEL>? = null
	
	public override fun setupList() {
		if (adapter == null) {
			adapter = RadioListTextIconAdapter(activity as Context, getRowLayoutId(), arrayList)
		}
		listView?.adapter = adapter
		if(arrayList.size == 0) setNewState(STATE.EMPTY) else setNewState(STATE.IDLE)
	}

    public override fun setup() {
        listView?.choiceMode = ListView.CHOICE_MODE_SINGLE
        super.setup()
    }
			
	open fun getRowLayoutId(): Int = R.layout.list_row_text_icon_radio
}
