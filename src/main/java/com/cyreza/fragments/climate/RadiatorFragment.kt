/*
 * Shows a grid of climate items for the signed-in user's devices and offers refresh, install and
 * remove actions in the options menu. onViewCreated sets up the RecyclerView, grid layout and
 * adapter, then calls init, which queries the devices and hands them to InitRadiators. That task
 * builds the items on a pool thread and adds each one to the adapter from the UI thread. A refresh
 * shows the spinner, starts the Refresher service and hides the spinner three seconds later. A
 * RefreshFinishedEvent makes the adapter redraw, and subclasses override init to choose another
 * device set.
 */
package com.cyreza.fragments.climate

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.activeandroid.query.Select
import com.cyreza.dashboard.R
import com.cyreza.fragments.ResponsiveFragment
import com.cyreza.general.CLIMATE
import com.cyreza.general.General
import com.cyreza.general.TASK
import com.cyreza.general.adapters.climate.RadiatorAdapter
import com.cyreza.general.objects.Refresher
import com.cyreza.general.objects.TitleHolder
import com.cyreza.general.views.BaseSwipeRefreshLayout
import com.cyreza.install.InstallProductsActivity
import com.cyreza.install.RemoveProductsActivity
import com.cyreza.items.ClimateItem
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.core.events.RefreshFinishedEvent
import com.cyreza.lib.models.DeviceModel
import com.cyreza.lib.models.PropertyModel
import com.squareup.otto.Subscribe

import java.util.Timer
import java.util.TimerTask

open class RadiatorFragment : ResponsiveFragment(), TitleHolder, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Lets the menu animation run only on the first onCreateOptionsMenu call of this fragment
     * instance.
     */
    private var animateMenu = true
    private var mGridLayoutManager: GridLayoutManager? = null
    protected var mRadiatorAdapter: RadiatorAdapter? = null
    protected var mRecyclerView: RecyclerView? = null
    internal var mRefreshLayout: BaseSwipeRefreshLayout? = null

    override fun getIdleID(): Int = R.id.recyclerview

    override fun getLayoutID(): Int = R.layout.fragment_radiator

    /**
     * Hides the spinner 3000 ms after it starts, whether or not the refresh has finished. The
     * timer thread posts to the view so that isRefreshing is changed on the UI thread, and it
     * cancels its Timer after this single run so the thread ends.
     */
    private fun runTimer() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                mRefreshLayout?.post(object : Runnable {
                    override fun run() {
                        mRefreshLayout?.isRefreshing = false
                    }
                })
                timer.cancel()
            }

        }, 3000)
    }
    /**
     * Shows the spinner right away; only runTimer turns it off again.
     */
    fun refresh() {
        mRefreshLayout?.isRefreshing = true
        runTimer()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.climate, menu)
        if (animateMenu) {
            animateMenu()
            animateMenu = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_uninstall -> {
                startUninstallWizard()
                return true
            }
            R.id.action_install -> {
                startInstallWizard()
                return true
            }
            R.id.action_refresh -> {
                startNewRefresher()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The menu refresh action, the swipe gesture and a returning install or remove wizard all end
     * up here. The service starts only while the fragment is attached to an activity.
     */
    private fun startNewRefresher() {
        refresh()
        val activity = activity
        if (activity != null) {
            val intentRefresher = Intent(activity, Refresher::class.java)
            activity.startService(intentRefresher)
        }
    }

    private fun startInstallWizard() {
        val activity = activity
        if (activity != null) {
            // Opens the wizard only when a current account exists and its name is not "demo"; a
            // null account or the demo account falls through to the dialog branch.
            activity.takeIf { AccountGeneral.getInstance(activity).currentAccount?.let { it.name != "demo" } == true }?.run {
                val intent = Intent(activity, InstallProductsActivity::class.java)
                // The activity is started from the fragment, so this fragment's onActivityResult
                // receives the result.
                this@RadiatorFragment.startActivityForResult(intent, 205)
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
            } ?: kotlin.run {
                val alertDialogBuilder = AlertDialog.Builder(activity, com.cyreza.lib.core.R.style.CustomDialogTheme)
                alertDialogBuilder.setTitle(getString(R.string.demo_mode))
                alertDialogBuilder.setMessage(getString(R.string.not_in_demo_mode))
                alertDialogBuilder.setPositiveButton("OK", null)
                alertDialogBuilder.show()
            }
        }
    }

    private fun startUninstallWizard() {
        val activity = activity
        if (activity != null) {
            activity.takeIf { AccountGeneral.getInstance(activity).currentAccount?.let { it.name != "demo" } == true }?.run {
                val intent = Intent(activity, RemoveProductsActivity::class.java)
                this@RadiatorFragment.startActivityForResult(intent, 205)
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
            } ?: kotlin.run {
                val alertDialogBuilder = AlertDialog.Builder(activity, com.cyreza.lib.core.R.style.CustomDialogTheme)
                alertDialogBuilder.setTitle(getString(R.string.demo_mode))
                alertDialogBuilder.setMessage(getString(R.string.not_in_demo_mode))
                alertDialogBuilder.setNegativeButton(android.R.string.ok, null)
                alertDialogBuilder.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes 204 and 205 trigger a refresh. The request code is not checked, so any
        // activity started by this fragment that returns one of these codes also triggers it.
        if (resultCode == 204 || resultCode == 205) {
            startNewRefresher()
        }
    }

    override fun getTitle(): String = getString(R.string.radiator)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        mRefreshLayout = view.findViewById<BaseSwipeRefreshLayout>(R.id.ptr_layout)

        setHasOptionsMenu(true)
        mGridLayoutManager = GridLayoutManager(view.context, resources.getInteger(R.integer.column_count))
        mGridLayoutManager?.scrollToPosition(0)
        mRecyclerView?.layoutManager = mGridLayoutManager
        General.setupRefresh(this, mRefreshLayout, mRecyclerView)
        // The adapter starts with null data and receives items only through InitRadiators calling
        // add, which is why init runs after this line.
        mRadiatorAdapter = RadiatorAdapter(null)
        mRecyclerView?.adapter = mRadiatorAdapter

        init()
    }
    /**
     * Posting to the RecyclerView keeps the adapter refresh on the UI thread, whichever thread
     * posts the event; nothing happens while the view is null.
     */
    @Subscribe open fun onEvent(event: RefreshFinishedEvent) {
        LOG.PRODUCTS("ON REFRESH FINISHED EVENT IN CLIMATE FRAGMENT")

        mRecyclerView?.post(Runnable {
            mRadiatorAdapter?.refresh()
        })
    }
    /**
     * Selects the user's card-less devices whose type is not 126, 238 or 253 and that have a
     * property with display type 3 or 67. Grouping by device keeps each device to one row, and the
     * results are sorted by name without regard to case.
     */
    protected open fun init() {
        val accountGeneral = AccountGeneral.getInstance(activity)
        val userId = accountGeneral.currentUserId

        val list = Select().from(DeviceModel::class.java).where("Devices.User_id = ?", userId).and("Card IS NULL")
                .and("Type NOT IN (126, 238, 253)")
                .orderBy("Name COLLATE NOCASE ASC").join(PropertyModel::class.java).on("Properties.Device = Devices.id")
                .and("DisplayType IN (3, 67)")
                .groupBy("Device_id").execute<DeviceModel>()
        InitRadiators(list).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
    }

    /**
     * Each item goes through publishProgress, so it appears in the grid as soon as it is built
     * rather than after the whole list is done.
     */
    protected inner class InitRadiators(private val deviceModels: List<DeviceModel>) : AsyncTask<Void, ClimateItem<*>, List<ClimateItem<*>>>() {

        override fun doInBackground(vararg voids: Void): List<ClimateItem<*>> {
            val items = ArrayList<ClimateItem<*>>()

            for (deviceModel in deviceModels) {
                // A device with no property of type 3, 67 or 83 gets no item.
                val propertyModel = deviceModel.getPropertyByType("3, 67, 83")
                if (propertyModel != null)
                    publishProgress(CLIMATE.newClimateItem(context, deviceModel, propertyModel))
            }
            return items
        }
        override fun onProgressUpdate(vararg values: ClimateItem<*>) {
            super.onProgressUpdate(*values)
            if (values[0] != null) {
                mRadiatorAdapter?.add(values[0])
                // Scrolling back to position 0 after each add keeps the grid at the top while
                // items stream in.
                mGridLayoutManager?.scrollToPosition(0)
            }
        }


    }
    override fun onRefresh() {
        startNewRefresher()
    }

    companion object {

        fun newInstance(): RadiatorFragment {
            return RadiatorFragment()
        }
    }

}
