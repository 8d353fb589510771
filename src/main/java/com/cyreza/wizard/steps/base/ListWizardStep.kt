/*
 * Base for wizard steps that fill a ListView from a Parcelable arrayList and fetch data only when
 * that list is empty. onViewCreated wires the list view, restores arrayList from saved state and
 * calls setup. setup either calls fetchData under LOADING or, with rows in hand, calls setupList
 * and then sets IDLE. Retry and swipe refresh rerun setup, and onConnectionFailed maps fetch
 * failures to a screen state.
 */
package com.cyreza.wizard.steps.base

import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyreza.dashboard.R
import com.cyreza.lib.LOG
import com.cyreza.lib.core.STATE
import com.cyreza.lib.core.listeners.SimpleConnectionListener
import com.google.gson.JsonObject

abstract class ListWizardStep<L: Parcelable> :
	BaseWizardStep(), SwipeRefreshLayout.OnRefreshListener, SimpleConnectionListener<JsonObject>, AdapterView.OnItemClickListener
{
	@JvmField
	protected var listView: ListView? = null
	@JvmField
	protected var arrayList = arrayListOf<L>()

    abstract fun fetchData()

    public abstract fun setupList()

    override fun getIdleID(): Int = R.id.list
	
	override fun getLayoutID(): Int = R.layout.wizard_step_list
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		LOG.WIZARD("$this init")

		listView = view.findViewById(R.id.list)
        listView?.onItemClickListener = this
        (view.findViewById<View>(R.id.wizard_title) as? TextView)?.text = title
		// A restored non-empty list makes setup skip fetchData, so a recreated view reuses the
		// rows already loaded.
		arrayList = savedInstanceState?.getParcelableArrayList("arrayList") ?: arrayListOf()
		setup()
	}
	
	override fun onRetry() {
		setup()
	}
	
	override fun onSaveInstanceState(savedState: Bundle) {
		savedState.putParcelableArrayList("arrayList", arrayList)
		super.onSaveInstanceState(savedState)
	}
	
	open fun setup() {
		LOG.WIZARD("$this setup ${arrayList.size} ${arrayList.isEmpty()}")
		if (arrayList.isEmpty()) {
			setNewState(STATE.LOADING)
			fetchData()
		} else {
			setupList()
			setNewState(STATE.IDLE)
		}
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				onExit(1)
				return true
			}
			else -> return false
		}
	}
	override fun onRefresh() {
		setup()
	}
	
	override fun onConnectionFailed(errorCode: Int, responseCode: Int) {
		// errorCode is checked first, so errorCode 2 gives NO_INTERNET even when responseCode is
		// 503. Otherwise 503 gives MAINTENANCE, and anything else gives ERROR.
		when {
			errorCode == 2 -> setNewState((STATE.NO_INTERNET))
			responseCode == 503 -> setNewState(STATE.MAINTENANCE)
			else -> setNewState((STATE.ERROR))
		}
	}
}
