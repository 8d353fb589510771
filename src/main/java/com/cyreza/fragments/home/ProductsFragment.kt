/*
 * Shows the user's installed products as a searchable list and keeps that list in step with bus
 * events. When the view is created it builds an empty ProductsAdapter and calls init, which either
 * shows an offline state or starts InitProducts. InitProducts loads stored devices, or fetches
 * them from the server and passes them through ParseProducts; SetupDevices then adds them one at a
 * time on the UI thread. Subscribed handlers add, remove, update or highlight single items through
 * background tasks that read the shared mProductsAdapter. Swipe, wizard results and database
 * repair all go through startNewRefresher, and a repair sets recreateActivity so the next
 * RefreshFinishedEvent recreates the activity.
 */
package com.cyreza.fragments.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyreza.dashboard.DashApplication
import com.cyreza.dashboard.HomeActivity
import com.cyreza.dashboard.R
import com.cyreza.fragments.ResponsiveFragment
import com.cyreza.general.DEVICE
import com.cyreza.general.GATEWAY
import com.cyreza.general.General
import com.cyreza.general.PROPERTY
import com.cyreza.general.TASK
import com.cyreza.general.TutorialType
import com.cyreza.general.adapters.ProductsAdapter
import com.cyreza.general.events.DeviceUpdateEvent
import com.cyreza.general.events.LocalCheckerStartEvent
import com.cyreza.general.events.ProductChangeEvent
import com.cyreza.general.events.ProductNewEvent
import com.cyreza.general.events.ProductRemoveEvent
import com.cyreza.general.events.UnrecoverableDbError
import com.cyreza.general.objects.Refresher
import com.cyreza.general.objects.TitleHolder
import com.cyreza.general.views.BaseSwipeRefreshLayout
import com.cyreza.install.InstallProductsActivity
import com.cyreza.install.RemoveProductsActivity
import com.cyreza.install.wizards.RemoveWizardActivity
import com.cyreza.items.OpenProductUninstallerEvent
import com.cyreza.items.ProductItem
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.CONNECTIONS
import com.cyreza.lib.LOCAL
import com.cyreza.lib.LOG
import com.cyreza.lib.conn.connections.Connect
import com.cyreza.lib.conn.events.PropertyUpdateEvent
import com.cyreza.lib.conn.events.TitleChangeEvent
import com.cyreza.lib.core.STATE
import com.cyreza.lib.core.events.RefreshErrorEvent
import com.cyreza.lib.core.events.RefreshFinishedEvent
import com.cyreza.lib.core.listeners.SimpleConnectionListener
import com.cyreza.lib.models.DeviceModel
import com.cyreza.lib.models.PropertyModel
import com.cyreza.lib.models.UserModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.squareup.otto.Subscribe
import java.util.ConcurrentModificationException
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the swipe listener for its own refresh layout, so a pull reaches onRefresh and starts a
 * full refresh.
 */
class ProductsFragment() : ResponsiveFragment(), TitleHolder, SwipeRefreshLayout.OnRefreshListener {
    private var mRecyclerView: RecyclerView? = null
    /**
     * Looked up only when the recycler view exists, so it stays null in a layout without the list.
     */
    internal var mRefreshLayout: BaseSwipeRefreshLayout? = null
    private var mSearchView: SearchView? = null
    private var mProductsAdapter: ProductsAdapter? = null
    /**
     * Set by the database repair button and read by the next RefreshFinishedEvent, which then
     * recreates the activity instead of updating the list.
     */
    private var recreateActivity = false
    /**
     * Built on the first UnrecoverableDbError and reused for later ones, so repeated errors show
     * the same dialog.
     */
    private var unrecoverableAlert: AlertDialog? = null
    /**
     * Becomes true on the first IDLE state and is never set back, so the options menu is hidden
     * until the list has once been shown and stays available afterwards.
     */
    private var working = false
    /**
     * Last search text; onPrepareOptionsMenu puts it back into the SearchView when the menu is
     * rebuilt.
     */
    private var currentQuery = ""

    @Subscribe
    fun onEvent(e: RefreshFinishedEvent) {
        // The flag is cleared before recreate so the recreated screen does not recreate itself
        // again on its own next refresh.
        if (recreateActivity && activity != null) {
            recreateActivity = false
            activity?.recreate()
        } else {
            LOG.PRODUCTS("ON REFRESH FINISHED EVENT IN PRODUCTS FRAGMENT")
            // Runs on the list's UI queue; with no recycler view the safe call skips the whole
            // update. With no adapter yet the list is loaded from scratch through init.
            mRecyclerView?.post {
                if (mProductsAdapter != null) {
                    mProductsAdapter?.notifyDataSetChanged()
                    setNewState(STATE.IDLE)
                } else init()
            }
        }
    }

    override fun onRetry() {
        init()
    }

    @Subscribe
    fun onEvent(event: RefreshErrorEvent) {
        // Error code 2 always shows NO_INTERNET. Any other code shows ERROR only outside local
        // mode and only when the adapter holds zero original items; with a null adapter the
        // comparison is false and the state is left unchanged.
        if(event.errorCode == 2) setNewState(STATE.NO_INTERNET)
        else if (!LOCAL.isRunning() && mProductsAdapter?.originalItemCount == 0) setNewState(STATE.ERROR)
    }

    override fun stateChangeAction(newState: STATE) {
        super.stateChangeAction(newState)
        // The options menu follows working on every state change. EMPTY also fills the shared
        // empty view with the no-products title and icon text.
        if(newState == STATE.IDLE) working = true
        else if(newState == STATE.EMPTY) {
            (empty?.findViewById<View>(R.id.empty_title) as? TextView)?.setText(R.string.no_products_found_title)
            (empty?.findViewById<View>(R.id.empty_image) as? TextView)?.setText(com.cyreza.lib.core.R.string.mdi_remote)
        }
        setHasOptionsMenu(working)
    }

    @Subscribe
    fun onEvent(e: TitleChangeEvent) {
        try {
            // Shows the local subtitle while local mode is on and clears it otherwise; any failure
            // while reaching the action bar is ignored.
            if ((activity as? HomeActivity)?.supportActionBar != null) {
                if (e.localOn)
                    (activity as? HomeActivity)?.supportActionBar?.setSubtitle(R.string.local)
                else
                    (activity as? HomeActivity)?.supportActionBar?.subtitle = null
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe
    fun onEvent(m: ProductNewEvent) {
        // Climate devices, and devices whose primary property has a climate display type, are not
        // added to this list. Other devices are built in the background and inserted at the
        // position given by the event.
        if (!DEVICE.CLIMATE_CONTAINS(m.device.type)
            && !PROPERTY.CLIMATE_CONTAINS(m.device.primary!!.displayType)
        ) {
            AddDevice(m.device, m.position).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
        }
    }

    @Subscribe
    fun onEvent(ev: PropertyUpdateEvent) {
        // Finding the matching item runs off the UI thread; only the redraw comes back to it.
        PropertyUpdateChecker(ev.propertyModel, ev.sourceID).executeOnExecutor(
            TASK.THREAD_POOL_EXECUTOR
        )
    }

    @Subscribe
    fun onEvent(ev: ProductChangeEvent) {
        LOG.D("OnEvent ProductChangeEvent")
        mProductsAdapter?.update(context, ev.device)
    }

    @Subscribe
    fun onEvent(ev: DeviceUpdateEvent) {
        // Other device updates are ignored; only a name or image change rebuilds the item with
        // that id.
        if (ev.nameChanged || ev.imageChanged)
            mProductsAdapter?.update(context, ev.id)
    }

    @Subscribe
    fun onEvent(event: LocalCheckerStartEvent) {
    }

    @Subscribe
    fun onEvent(m: OpenProductUninstallerEvent) {
        if (activity != null) {
            val _activity = activity!!
            val currentUser = AccountGeneral.getInstance(_activity).currentAccount
            // An account named "demo" cannot uninstall and gets a notice instead. Otherwise the
            // item goes to the removal wizard as a Parcelable extra, started from the activity
            // with request code 205.
            if (currentUser != null && currentUser.name != "demo") {
                val intent: Intent = Intent(context, RemoveWizardActivity::class.java)
                intent.putExtra("Item", m.item as Parcelable?)
                _activity.startActivityForResult(intent, 205)
            } else {
                AlertDialog.Builder(_activity, com.cyreza.lib.core.R.style.CustomDialogTheme).setTitle(_activity.getString(R.string.demo_mode))
                    .setMessage(_activity.getString(R.string.not_in_demo_mode))
                    .setPositiveButton("OK", null)
                    .show()
            }
        }
    }

    @Subscribe
    fun onEvent(event: ProductRemoveEvent) {
        RemoveDevice(event.device).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
    }

    @Subscribe
    fun onEvent(m: UnrecoverableDbError) {
        if(activity != null) {
            val activity = activity!!
            // Repair deletes every stored product, disables the list, starts a refresh and marks
            // the activity for recreation when that refresh reports it has finished.
            if(unrecoverableAlert == null) {
                unrecoverableAlert = AlertDialog.Builder(activity, com.cyreza.lib.core.R.style.CustomDialogTheme)
                    .setTitle(activity.getString(R.string.error))
                    .setMessage(activity.getString(R.string.error_database_message))
                    .setPositiveButton(R.string.repair, object: DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            DeviceModel.deleteAllProductsInTable()
                            mRecyclerView?.isEnabled = false
                            mRecyclerView?.isClickable = false
                            startNewRefresher()
                            recreateActivity = true
                        }
                    })
                    .setNegativeButton(R.string.not_now, null)
                    .create()
            }
            unrecoverableAlert?.show()
        }
    }

    override fun getTitle(): String {
        // Besides returning the title, keeps the action bar subtitle in line with local mode;
        // errors while doing so are ignored.
        try {
            if (LOCAL.isRunning())
                (activity as? HomeActivity)?.supportActionBar?.setSubtitle(R.string.local)
            else
                (activity as? HomeActivity)?.supportActionBar?.subtitle = null
        } catch (e: Exception) {
        }
        return this.getString(R.string.products)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LOG.PRODUCTS("onCreateView")
        DashApplication.postTracker(view.context, javaClass)
        // Clearing the state lets the first item published by SetupDevices, which checks state !==
        // IDLE, move the screen to IDLE.
        state = null
        mRecyclerView = view.findViewById(R.id.recyclerview)
        if(mRecyclerView != null) {
            mRecyclerView?.setHasFixedSize(true)
            mRecyclerView?.setItemAnimator(DefaultItemAnimator())
            val linearManager = LinearLayoutManager(view.context)
            linearManager.scrollToPosition(0)
            mRecyclerView?.addItemDecoration(DividerItemDecoration(view.context, linearManager.orientation))
            mRecyclerView?.layoutManager = linearManager
            // The adapter starts with no items; SetupDevices, AddDevice and RemoveDevice change
            // its contents afterwards.
            mProductsAdapter = ProductsAdapter(null)
            mRecyclerView?.adapter = mProductsAdapter
            mRefreshLayout = view.findViewById(R.id.ptr_layout)
        }
        General.setupRefresh(this, mRefreshLayout, mRecyclerView)
        (activity as? HomeActivity)?.toolbar?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                mRecyclerView?.smoothScrollToPosition(0)
            }
        })
        init()
    }

    override fun onDestroyView() {
        try {
            (activity as? HomeActivity)?.toolbar?.setOnClickListener(null)
        } catch (e: Exception) {
        }
        super.onDestroyView()
    }

    private fun init() {
        // Outside local mode and without internet, a user whose gateway status is NONE sees
        // NO_GATEWAY and everyone else sees NO_INTERNET. Otherwise products are loaded in the
        // background.
        if (!LOCAL.isRunning() && !CONNECTIONS.hasInternet(context)) {
            val currentUser = AccountGeneral.getInstance(activity as Context?).currentUser
            if (currentUser != null && currentUser.getGatewayStatus() == GATEWAY.NONE)
                setNewState(STATE.NO_GATEWAY)
            else
                setNewState(STATE.NO_INTERNET)
        } else
            InitProducts().executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
    }

    override fun getIdleID(): Int {
        // The pull-to-refresh layout's id is returned as the idle view id.
        return R.id.ptr_layout
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_products
    }

    fun enablePullToRefresh() {
        mRefreshLayout?.isEnabled = true
    }

    /**
     * One-shot timer: after 3000 ms it stops the spinner on the UI thread, whether or not the
     * refresh has finished. Cancelling inside run ends the timer's thread.
     */
    private fun runTimer() {
        val timer = Timer()
        timer.schedule(object: TimerTask() {
            override fun run() {
                timer.cancel()
                if(activity != null) {
                    activity?.runOnUiThread(object: Runnable {
                        override fun run() {
                            if (mRefreshLayout != null) mRefreshLayout?.isRefreshing = false
                        }
                    })
                }
            }
        }, 3000)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_products_install, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // Closing the search clears the filter; returning false keeps the SearchView's own close
        // behaviour.
        mSearchView = searchItem.getActionView() as SearchView
        mSearchView?.queryHint = this.getString(R.string.search_hint)
        mSearchView?.setOnCloseListener(object: SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                mProductsAdapter?.flushFilter()
                return false
            }
        })
        mSearchView?.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Each change filters the list and picks the state from what remains. For example, a
            // query that matches nothing leaves itemCount at 0 and shows EMPTY, and clearing it
            // shows IDLE again.
            override fun onQueryTextChange(newText: String): Boolean {
                currentQuery = newText
                mProductsAdapter?.setFilter(newText)
                if(mProductsAdapter != null && mProductsAdapter?.itemCount == 0) setNewState(STATE.EMPTY) else setNewState(STATE.IDLE)
                return true
            }
        })
        animateMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Install and uninstall start their wizards; any other item returns false so it is handled
        // elsewhere.
        return when (item.itemId) {
            R.id.action_install -> {
                startInstallWizard()
                true
            }
            R.id.action_uninstall -> {
                startUninstallWizard()
                true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()
        DashApplication.postTracker(activity as Context?, javaClass)
    }

    private fun startInstallWizard() {
        if(activity != null) {
            val _activity = activity!!
            val currentUser = AccountGeneral.getInstance(_activity).currentAccount
            // Same demo-account check as the uninstaller event. Real accounts open the install
            // screen with request code 205 and a slide-in transition.
            if (currentUser != null && currentUser.name != "demo") {
                _activity.startActivityForResult(Intent(_activity, InstallProductsActivity::class.java),
                    205)
                _activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
            } else {
                AlertDialog.Builder(_activity, com.cyreza.lib.core.R.style.CustomDialogTheme).setTitle(_activity.getString(R.string.demo_mode))
                    .setMessage(_activity.getString(R.string.not_in_demo_mode))
                    .setPositiveButton("OK", null)
                    .show()
            }
        }
    }

    private fun startUninstallWizard() {
        if(activity != null) {
            val _activity = activity!!
            val currentUser = AccountGeneral.getInstance(_activity).currentAccount
            // Same check as install; the notice here uses the platform OK label on the negative
            // button.
            if (currentUser != null && currentUser.name != "demo") {
                _activity.startActivityForResult(Intent(_activity, RemoveProductsActivity::class.java),
                    205)
                _activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
            } else {
                AlertDialog.Builder(_activity, com.cyreza.lib.core.R.style.CustomDialogTheme).setTitle(_activity.getString(R.string.demo_mode)).setMessage(_activity
                    .getString(R.string.not_in_demo_mode)).setNegativeButton(android.R.string.ok, null).show()
            }
        }
    }

    /**
     * Only shows the spinner for three seconds; unlike startNewRefresher it starts no Refresher
     * service and no local mode.
     */
    fun refresh() {
        if(mRefreshLayout != null) mRefreshLayout?.setRefreshing(true)
        runTimer()
    }

    /**
     * Shared path for swipe, wizard results and repair: spinner with its timeout, the Refresher
     * service, then local mode, the last two only while an activity is attached.
     */
    private fun startNewRefresher() {
        LOG.PRODUCTS("STARTING NEW REFRESH")
        if(mRefreshLayout != null) mRefreshLayout?.setRefreshing(true)
        runTimer()
        if(activity != null) {
            val _activity = activity!!
            _activity.startService(Intent(_activity, Refresher::class.java))
            General.startLocalMode(_activity)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the spinner so it is not left running while the fragment is paused.
        if(mRefreshLayout != null) mRefreshLayout?.setRefreshing(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Uses getTitle, which also sets the action bar subtitle.
        if(activity != null) activity?.title = getTitle()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked: 204 or 205 shows LOADING and starts a full refresh,
        // whatever the request code.
        if (resultCode == 204 || resultCode == 205) {
            setNewState(STATE.LOADING)
            startNewRefresher()
        }
    }

    override fun onRefresh() {
        startNewRefresher()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // With the drawer closed and a saved query, the search is reopened and the query
        // re-applied with submit set to true; otherwise the soft keyboard is hidden.
        if(!isDrawerOpen && currentQuery.length > 0 && mSearchView != null) {
            mSearchView?.setQuery(currentQuery, true)
            mSearchView?.isIconified = false
        } else General.hideSoftKeyboard(activity)
    }

    /**
     * The user is read on the UI thread in onPreExecute and then used in doInBackground. It is
     * also the listener for the server request it may start.
     */
    inner class InitProducts : AsyncTask<Void, Void, ArrayList<DeviceModel>?>(),
        SimpleConnectionListener<JsonObject?> {
        var user: UserModel? = null

        override fun onPreExecute() {
            super.onPreExecute()
            val activity = activity
            val accountGeneral = AccountGeneral.getInstance(activity as Context?)
            user = accountGeneral.currentUser
        }

        override fun doInBackground(vararg params: Void): ArrayList<DeviceModel>? {
            val devices = DeviceModel.getAllFromUser(user?.id?.toString(), false)
            // With no stored devices and an attached activity, the list is requested from the
            // server and null is returned. Without an activity the null or empty result is
            // returned as it is.
            if ((devices == null || devices.size == 0) && activity != null) {
                val c = Connect(
                    activity as Context,
                    JsonObject::class.java, "InitProducts",
                    this
                )
                c.execute(
                    activity as Context,
                    AccountGeneral.getInstance(activity as Context).getServer() + "app/data/devices/"
                )
            } else
                return devices
            return null
        }

        override fun onPostExecute(devices: ArrayList<DeviceModel>?) {
            super.onPostExecute(devices)
            // A null result shows EMPTY, even while a server request may still fill the list
            // through ParseProducts. The products tutorial is marked as shown before it starts, so
            // it appears once.
            if (devices != null)
                SetupDevices(devices).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
            else
                setNewState(STATE.EMPTY)
            if (showTutorial(TutorialType.PRODUCTS)) {
                setTutorialFalse(TutorialType.PRODUCTS)
                startTutorial(TutorialType.PRODUCTS)
            }
        }

        override fun onConnectionSuccess(response: JsonObject?) {
            // A missing "devices" array reaches ParseProducts as null.
            ParseProducts(
                user, response?.getAsJsonArray("devices")
            ).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
        }

        /**
         * A failed request changes nothing, so the screen keeps the EMPTY state set when
         * doInBackground returned null.
         */
        override fun onConnectionFailed(errorCode: Int, responseCode: Int) {}
    }

    /**
     * Converts the server's device array into models in the background using the user captured by
     * InitProducts; a null result shows EMPTY.
     */
    inner class ParseProducts(var user: UserModel?, var devices: JsonArray?) :
        AsyncTask<Void, Void, ArrayList<DeviceModel>?>() {
        override fun doInBackground(vararg params: Void): ArrayList<DeviceModel>? {
            return Refresher.parseDevices(
                activity as Context?,
                user, devices
            )
        }

        override fun onPostExecute(devices: ArrayList<DeviceModel>?) {
            super.onPostExecute(devices)
            if (devices != null) SetupDevices(devices).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR) else setNewState(
                STATE.EMPTY
            )
        }
    }

    /**
     * Each model is turned into a ProductItem off the UI thread and published on its own, so items
     * appear one by one. An empty list publishes nothing and leaves the state unchanged.
     */
    inner class SetupDevices(var devices: ArrayList<DeviceModel>) : AsyncTask<Void, ProductItem<*>, Void?>() {

        override fun doInBackground(vararg params: Void): Void? {
            var item: ProductItem<*>
            for (model in devices) {
                item = DEVICE.newProduct(activity as Context?, null, model, -1)
                publishProgress(item)
            }
            return null
        }

        override fun onProgressUpdate(vararg values: ProductItem<*>) {
            super.onProgressUpdate(*values)
            // The first published item switches the screen to IDLE; later items find it already
            // set.
            if (state !== STATE.IDLE) setNewState(STATE.IDLE)
            if (mProductsAdapter != null)
                mProductsAdapter?.add(values[0])
            else
                cancel(true)
        }
    }

    /**
     * Builds one item in the background and inserts it at the event's position, or cancels when
     * the adapter is gone.
     */
    inner class AddDevice(val device: DeviceModel, val position: Int) :
        AsyncTask<Void, Void, ProductItem<*>>() {

        override fun doInBackground(vararg params: Void): ProductItem<*> {
            return DEVICE.newProduct(activity as Context?, null, device, -1)
        }

        override fun onPostExecute(item: ProductItem<*>) {
            super.onPostExecute(item)
            if (mProductsAdapter != null)
                mProductsAdapter?.add(position, item)
            else
                cancel(true)
        }
    }

    inner class RemoveDevice(var device: DeviceModel) : AsyncTask<Void, Void, Int>() {
        override fun doInBackground(vararg params: Void): Int {
            // Only the first item whose bridge device equals the removed device is taken out. Its
            // index is returned for the UI-thread removal and notify, or -1 when there is no match,
            // which skips both.
            val iterator = (mProductsAdapter?.items ?: arrayListOf()).withIndex()
            for ((index, item) in iterator) {
                // With objects, == calls equals, so the match depends on DeviceModel's equals.
                if (item!!.getBridgeModel()!!.device == device) {
                    return index
                }
            }
            return -1
        }

        override fun onPostExecute(position: Int) {
            super.onPostExecute(position)
            // Runs on the UI thread with the index found in the background, and only when a match
            // was found.
            if (position >= 0) {
                try{
                    mProductsAdapter?.remove(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mProductsAdapter?.notifyItemRemoved(position)
            }
        }
    }

    /**
     * Scans the items in order and flags at most one. Reaching the item whose object id equals
     * sourceID ends the scan with no redraw; for example, with items [source, match] nothing is
     * redrawn, while with [match, source] the match is redrawn.
     */
    private inner class PropertyUpdateChecker(var property: PropertyModel, var sourceID: String?) :
        AsyncTask<Void, Int, Void?>() {
        override fun doInBackground(vararg params: Void): Void? {
            try {
                val items = mProductsAdapter?.items ?: arrayListOf()
                for ((i, item) in items.withIndex()) {
                    if (item.getObjectId() == sourceID) return null
                    if (item.propertyModel != null && item.propertyModel!!.property_id == property.property_id) {
                        // The item is flagged to animate and its index published, so its redraw
                        // runs on the UI thread.
                        item.shouldAnimate = true
                        publishProgress(i)
                        return null
                    }
                }
            } catch (e: ConcurrentModificationException) {
                e.printStackTrace()
            }
            return null
        }

        override fun onProgressUpdate(vararg products: Int?) {
            super.onProgressUpdate(*products)
            if (products.isNotEmpty()) {
                val position = products.first()
                if (position != null) mProductsAdapter?.notifyItemChanged(position)
            }
        }
    }

    companion object {
        /**
         * Used as the fragment tag set in the initializer.
         */
        const val TAG = "PROF"

        @JvmStatic
        fun newInstance(): ProductsFragment {
            LOG.PRODUCTS("CREATING NEW PRODUCTS FRAGMENT")
            return ProductsFragment()
        }
    }

    init {
        LOG.PRODUCTS("PRODUCTS FRAGMENT DEFAULT CONSTRUCTOR")
        fragmentTag = TAG
        // Keeps the same fragment instance across configuration changes, along with its adapter
        // and fields.
        retainInstance = true
    }
}
