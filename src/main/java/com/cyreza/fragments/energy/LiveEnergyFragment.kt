/*
 * Shows a live energy card for the current user's main meter. When the view is created, a
 * background task picks the first main meter whose device has a property of type "18" and wraps
 * it, or no device, in a LiveEnergyItem. That item is bound to a view holder made on the UI thread
 * just before the task runs. Bus events for property updates and finished refreshes then push
 * fresh values through the item into that holder. Refresh starts the Refresher service plus a
 * three-second timer that hides the spinner. onDestroyView cancels the task and drops the item,
 * holder and layout, so later events find nulls and do nothing.
 */
package com.cyreza.fragments.energy

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cyreza.cards.viewholders.CardLiveEnergyViewHolder
import com.cyreza.dashboard.R
import com.cyreza.fragments.ResponsiveFragment
import com.cyreza.general.General
import com.cyreza.general.TASK
import com.cyreza.general.objects.Refresher
import com.cyreza.general.views.BaseSwipeRefreshLayout
import com.cyreza.items.LiveEnergyItem
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.conn.events.PropertyUpdateEvent
import com.cyreza.lib.core.events.RefreshFinishedEvent
import com.cyreza.lib.models.DeviceModel
import com.squareup.otto.Subscribe

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Energy fragment to show energy values in detail.
 *
 */
class LiveEnergyFragment : ResponsiveFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Object to hold all Energy Information.
     */
    private var liveEnergyItem: LiveEnergyItem? = null
    /** Swipe-to-refresh layout showing the refresh spinner.  */
    var mRefreshLayout: BaseSwipeRefreshLayout? = null

    /**
     * Created in onPreExecute from the fragment's root view, so it stays null if the fragment has
     * no view at that moment.
     */
    private var viewHolder: CardLiveEnergyViewHolder? = null

    /**
     * Kept so onDestroyView can cancel a load that is still running.
     */
    private var initTask: InitLiveEnergy? = null

    @Subscribe
    fun onEvent(event: PropertyUpdateEvent) {
        LOG.LOCAL("on PropertyUpdate " + event.propertyModel.name)
        // Updates with display type 62 skip the membership check and always refresh a loaded item.
        // Any other update refreshes only when the item has loaded properties and contains the
        // updated property id.
        if (event.propertyModel.displayType != 62) {
            if (liveEnergyItem?.properties == null) {
                return
            }
            if (liveEnergyItem == null || !liveEnergyItem!!.contains(event.propertyModel.property_id)) {
                return
            }
        }
        if (liveEnergyItem != null) {
            liveEnergyItem!!.update(viewHolder)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_refresh) {
            refresh()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    @Subscribe
    fun onEvent(event: RefreshFinishedEvent) {
        try {
            if (liveEnergyItem != null) {
                liveEnergyItem!!.update(viewHolder)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    override fun getIdleID(): Int {
        return 0
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_live_energy
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // cancel(false) lets doInBackground finish, but AsyncTask then calls onCancelled instead
        // of onPostExecute. The built item is destroyed there rather than bound to a view that is
        // gone.
        initTask?.cancel(false)
        initTask = null
        if (liveEnergyItem != null) {
            liveEnergyItem!!.onDestroy()
        }
        liveEnergyItem = null
        mRefreshLayout = null
        viewHolder = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        mRefreshLayout = view.findViewById(R.id.ptr_layout)
        General.setupRefresh(this, mRefreshLayout, view.findViewById(androidx.preference.R.id.scrollView))
        mRefreshLayout?.isEnabled = true

        val activity: Context = view.context
        // The view's context goes to the task, which holds it only weakly while it works off the
        // UI thread.
        initTask = InitLiveEnergy(activity)
        initTask?.executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
    }

    /**
     * Refresh the view.
     *
     */
    fun refresh() {
        mRefreshLayout?.isRefreshing = true
        onRefresh()
    }

    /**
     * OnRefresh Listener.
     *
     * Starts the Refresher service and the timer that stops the refresh icon.
     */
    override fun onRefresh() {
        activity?.let {
            val intent = Intent(it, Refresher::class.java)
            it.startService(intent)
        }

        runTimer()
    }

    /**
     * Disables the refresh icon after three seconds.
     */
    private fun runTimer() {
        // Each refresh makes its own Timer thread. The task cancels that timer after firing once,
        // so the thread ends.
        val timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    // This runs on the timer thread, so the spinner change is posted to the UI
                    // thread. If the fragment is no longer attached, activity is null and nothing
                    // happens.
                    activity?.runOnUiThread { mRefreshLayout?.isRefreshing = false }
                }
            },
            3000
        )
    }

    private inner class InitLiveEnergy(context: Context) : AsyncTask<Void, Void, LiveEnergyItem?>() {
        var contextWeakReference: WeakReference<Context> = WeakReference(context)

        override fun onPreExecute() {
            mRefreshLayout?.isRefreshing = true

            this@LiveEnergyFragment.view?.let {
                viewHolder = CardLiveEnergyViewHolder(it)
                viewHolder?.itemView?.isLongClickable = false
            }
        }

        override fun doInBackground(vararg params: Void): LiveEnergyItem? {
            // If the context is already collected, the result is null, and onPostExecute leaves
            // the item null and binds nothing.
            val context = contextWeakReference.get() ?: return null

            val instance = AccountGeneral.getInstance(context)
            val currentUser = instance.currentUser
            val mainMeters = currentUser?.mainMeters() ?: ArrayList()

            // check mainMeters
            for (mainMeter in mainMeters) {
                // Meters whose device is not in the local store are skipped rather than ending the
                // search.
                val deviceModel = DeviceModel.get(mainMeter.device_id) ?: continue
                LOG.ENERGY("Device: " + deviceModel.name)
                // The first meter with a type "18" property wins, in the order mainMeters returns
                // them.
                val propertyModel = deviceModel.getPropertyByType("18")
                if (propertyModel != null) {
                    // found
                    return LiveEnergyItem(context, deviceModel)
                }
            }
            // With no user, no meters or no match, an item with a null device is still returned,
            // so the card is bound anyway.
            @Suppress("NAME_SHADOWING") val liveEnergyItem: LiveEnergyItem? = LiveEnergyItem(context, null)
            return liveEnergyItem
        }

        override fun onPostExecute(result: LiveEnergyItem?) {
            super.onPostExecute(result)
            liveEnergyItem = result
            // Assigning before binding on the UI thread means events that arrive afterwards update
            // this same holder.
            liveEnergyItem?.onBindViewHolder(viewHolder)

            mRefreshLayout?.isRefreshing = false
        }

        override fun onCancelled(result: LiveEnergyItem?) {
            super.onCancelled(result)
            result?.onDestroy()
        }

    }

}
