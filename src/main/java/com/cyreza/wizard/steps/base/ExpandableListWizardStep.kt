/*
 * Base for wizard steps backed by an ExpandableListView, keeping its rows in propListList so they
 * survive saved state under the "arrayList" key. onViewCreated wires the list and title, restores
 * that list, then runs the subclass's createList between the LOADING and IDLE states. add and
 * remove edit a list owned by the subclass. They report completion and send the list and cardName
 * through notifyUpdate.
 */
package com.cyreza.wizard.steps.base

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyreza.dashboard.R
import com.cyreza.general.adapters.ExpandableModelListAdapter
import com.cyreza.lib.LOG
import com.cyreza.lib.core.STATE
import com.cyreza.lib.models.BaseModel

abstract class ExpandableListWizardStep<L: Parcelable, MODEL : BaseModel, GROUP_MODEL: BaseModel> :
	BaseWizardStep(), SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener
{
	@JvmField protected var expandableListView: ExpandableListView? = null
	@JvmField protected var adapter: ExpandableModelListAdapter<GROUP_MODEL>? = null
	private var cardName: String? = null
	@JvmField var propListList = arrayListOf<L>()
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		LOG.WIZARD("init")
		// setTitle runs before this.title is read below, so the title set for a count of zero is
		// the one shown.
		setTitle(0)
		expandableListView = view.findViewById(R.id.list)
		expandableListView?.setOnChildClickListener(this)
		val title = view.findViewById<TextView>(R.id.wizard_title)
		TextViewCompat.setAutoSizeTextTypeWithDefaults(title, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
		title.text = this.title
		savedInstanceState?.let{
			propListList = it.getParcelableArrayList("arrayList") ?: arrayListOf()
		}
		
		setNewState(STATE.LOADING)
		createList()
		setNewState(STATE.IDLE)
	}
	
	override fun onRefresh() {
	
	}
	
	override fun onSaveInstanceState(savedState: Bundle) {
		// Rows are written before calling super, under the same key that onViewCreated reads back.
		savedState.putParcelableArrayList("arrayList", propListList)
		super.onSaveInstanceState(savedState)
	}
	
	abstract fun setTitle(count: Int)
	
	abstract fun createList()
	
	protected fun add(list: MutableList<MODEL>, bridge: MODEL) {
		list.add(bridge)
		notifyCompleted()
		pushUpdate(list)
	}
	
	protected fun remove(list: MutableList<MODEL>, bridge: MODEL) {
		list.remove(bridge)
		// Removing the last model marks the step incomplete and skips the update.
		if (list.size == 0) notifyIncomplete()
		else pushUpdate(list)
	}
	
	private fun pushUpdate(list: List<MODEL>) {
		val bundle = Bundle()
		bundle.putParcelableArrayList("list", ArrayList(list))
		bundle.putString("name", cardName)
		notifyUpdate(bundle)
	}
	
	abstract fun setupList()
}
