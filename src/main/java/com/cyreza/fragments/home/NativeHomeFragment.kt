/*
 * Shows the home dashboard as a staggered grid of native cards for the current account and keeps
 * it in step with events on the Otto bus. After onViewCreated wires the views, init() either shows
 * NO_INTERNET or calls initCards(), which clears the adapter and runs InitCardList in the
 * background. InitCardList reads the account's card models, or asks the server for defaults
 * through initCon when there are none, and posts an InitFinishEvent; onInitFinished then starts a
 * CardCreator that builds each NativeCard off the main thread and adds it to the adapter on the
 * main thread. The flags isInitializing, initBusy, initFinished and isLoading, together with
 * Refresher.initializing and Refresher.booting, decide whether a new load may start. Other bus
 * events add, edit, remove, reorder or redraw cards and move the screen between states through
 * setNewState.
 */
package com.cyreza.fragments.home

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.AsyncTask
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cyreza.cards.adapters.NativeCardAdapter
import com.cyreza.cards.cards.EnergyNativeCard
import com.cyreza.cards.cards.LiveEnergyNativeCard
import com.cyreza.cards.cards.base.NativeCard
import com.cyreza.cards.cards.product.ProductListNativeCard
import com.cyreza.cards.cards.product.ProductRecyclerNativeCard
import com.cyreza.cards.cards.product.ProductShortcutNativeCard
import com.cyreza.dashboard.DashApplication
import com.cyreza.dashboard.HomeActivity
import com.cyreza.dashboard.R
import com.cyreza.fragments.ResponsiveHomeFragment
import com.cyreza.general.GATEWAY
import com.cyreza.general.General
import com.cyreza.general.NATIVECARD
import com.cyreza.general.TASK
import com.cyreza.general.TutorialType
import com.cyreza.general.VoicesResult
import com.cyreza.general.activities.RearrangeActivity
import com.cyreza.general.events.CardAddEvent
import com.cyreza.general.events.CardDataChangeEvent
import com.cyreza.general.events.CardEditEvent
import com.cyreza.general.events.CardRemoveEvent
import com.cyreza.general.events.CardsReorderEvent
import com.cyreza.lib.conn.events.ConnectivityRestoredEvent
import com.cyreza.general.events.DeviceUpdateEvent
import com.cyreza.general.events.GatewayAvailableEvent
import com.cyreza.general.events.GatewayUnavailableEvent
import com.cyreza.general.events.InitFinishEvent
import com.cyreza.general.events.InitUpdateEvent
import com.cyreza.general.events.LocalCheckerStartEvent
import com.cyreza.general.events.LocalConnectionFailureEvent
import com.cyreza.general.events.LocalConnectionSuccessEvent
import com.cyreza.general.events.NoGatewayEvent
import com.cyreza.general.events.NoProductsEvent
import com.cyreza.general.events.ProductChangeEvent
import com.cyreza.general.events.ProductRemoveEvent
import com.cyreza.general.events.SceneUpdateEvent
import com.cyreza.general.events.ShortcutRemoveEvent
import com.cyreza.general.events.UnrecoverableDbError
import com.cyreza.general.listeners.HomeFragmentInterface
import com.cyreza.general.objects.ParseInitData
import com.cyreza.general.objects.Refresher
import com.cyreza.general.objects.TitleHolder
import com.cyreza.general.objects.voice.SpeechRecognitionHelper
import com.cyreza.general.views.BaseSwipeRefreshLayout
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.CONNECTIONS
import com.cyreza.lib.LOCAL
import com.cyreza.lib.LOG
import com.cyreza.lib.conn.connections.Connect
import com.cyreza.lib.conn.events.NoConnectivityEvent
import com.cyreza.lib.conn.events.PropertyUpdateEvent
import com.cyreza.lib.conn.events.TitleChangeEvent
import com.cyreza.lib.core.BRANDING
import com.cyreza.lib.core.BusProvider
import com.cyreza.lib.core.STATE
import com.cyreza.lib.core.events.RefreshErrorEvent
import com.cyreza.lib.core.events.RefreshEvent
import com.cyreza.lib.core.events.RefreshFinishedEvent
import com.cyreza.lib.core.listeners.SimpleConnectionListener
import com.cyreza.lib.models.CardModel
import com.cyreza.lib.models.DeviceModel
import com.cyreza.lib.models.PropertyModel
import com.cyreza.wizard.activities.selections.WizardSelectionRecyclerActivity
import com.github.clans.fab.FloatingActionMenu
import com.google.gson.JsonObject
import com.squareup.otto.Subscribe

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.ConcurrentModificationException
import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.JvmStatic

class NativeHomeFragment : ResponsiveHomeFragment(), HomeFragmentInterface, TitleHolder, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, SimpleConnectionListener<JsonObject> {
    /**
     * Set only by the database repair dialog; the next RefreshFinishedEvent clears it and
     * recreates the activity instead of doing its usual handling.
     */
    private var recreateActivity = false
    private var mRefreshLayout: BaseSwipeRefreshLayout? = null
    private var gridLayoutManager: StaggeredGridLayoutManager? = null
    private var mRecyclerView: RecyclerView? = null
    private var timer: Timer? = null
    private var scaleGestureDetector: ScaleGestureDetector? = null
    private var fabMenu: FloatingActionMenu? = null
    /**
     * Set by InitCardList.onPreExecute when it goes ahead and cleared in onInitFinished; in local
     * mode a RefreshErrorEvent reloads cards only while this is false.
     */
    private var initBusy = false
    /**
     * Set once a non-empty card list has been delivered or onInitFinished has run;
     * RefreshFinishedEvent uses it to choose between rebuilding the cards and just going IDLE.
     */
    private var initFinished = false
    /**
     * Set by initCards and setInitState, and cleared when a card list is delivered, on a refresh
     * error and in onInitFinished; while true, onResume and RefreshFinishedEvent do not start
     * init() again.
     */
    private var isInitializing = false
    /**
     * Mirrors whether the state is LOADING or INIT (see stateChangeAction); saved under "Loading"
     * and read back in onViewCreated.
     */
    private var isLoading = false
    private var unrecoverableAlert: AlertDialog? = null
    /**
     * The card-building task currently in use; onInitFinished starts a new one only when this is
     * null or finished, and onDetach cancels it.
     */
    private var cardCreator: CardCreator? = null
    private var drawerListener: DrawerLayout.DrawerListener? = null
    private var mAdapter: NativeCardAdapter? = null
    /**
     * Created on first need and then reused for every default-card request; replies come back to
     * this fragment as its SimpleConnectionListener.
     */
    private var initCon: Connect<JsonObject>? = null
    /**
     * Closes the floating action menu when the action bar's overflow menu opens; added in
     * getTitle, removed in onDestroyView and dropped in onDestroy.
     */
    private var menuVisibilityListener: ((Boolean) -> Unit)? = { isVisible ->
        if (isVisible) {
            if (fabMenu != null) {
                fabMenu!!.close(true)
            }
        }
    }

    init {
        LOG.HOME("HOME FRAGMENT DEFAULT CONSTRUCTOR")
        // A retained instance keeps its fields, such as mAdapter and cardCreator, when the
        // activity is recreated for a configuration change; only the views are rebuilt.
        this.fragmentTag = NativeHomeFragment.TAG
        this.retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LOG.HOME("onCreate")
        // The first frame of a fresh exception's stack trace is the current method, so LOG.TIME
        // receives the location of this call.
        LOG.TIME(Exception().stackTrace[0])

        // The pinch detector exists only when this branding flag is off; without it onTouch never
        // consumes events.
        if (!BRANDING.brabantwater) {
            scaleGestureDetector = ScaleGestureDetector(context, CustomSimpleOnScaleGestureListener())
        }
    }

    fun startRearrangeActivity() {
        if (getActivity() != null) {
            startActivity(Intent(getActivity(), RearrangeActivity::class.java))
            getActivity()!!.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle)
        }
    }

    /**
     * Registered on the root view, the recycler view and the refresh layout; it feeds every event
     * to the detector but consumes it only while a scale gesture is in progress, so taps and
     * scrolls pass through.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        if (scaleGestureDetector != null) {
            scaleGestureDetector!!.onTouchEvent(event)
        }

        return if (scaleGestureDetector != null) scaleGestureDetector!!.isInProgress else false
    }

    /**
     * Opens the rearrange screen on a pinch-in. For example, a gesture that starts with a 400 px
     * span and ends at 250 px gives 250 < 400 and calls startRearrangeActivity; spreading the
     * fingers apart never does.
     */
    inner class CustomSimpleOnScaleGestureListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private var startSpan: Float = 0F

        /**
         * Only logs shrinking steps; returning true marks each step as handled so the detector
         * goes on tracking the gesture.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {

            if (detector.currentSpan < detector.previousSpan) {
                LOG.HOME("MANY SHRINK!")
            }

            return true
        }

        /**
         * Returning true is what makes the detector continue with the gesture; the starting span
         * is saved for the comparison in onScaleEnd.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            LOG.HOME("ON SCALE BEGIN")

            startSpan = detector.currentSpan

            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            LOG.HOME("ON SCALE END")
            LOG.HOME("END SPAN: " + detector.currentSpan)

            if (detector.currentSpan < startSpan) {
                startRearrangeActivity()
            }
        }
    }

    // error from network layer
    override fun onConnectionFailed(errorCode: Int, responseCode: Int) {
        // A failed default-card request only stops the spinner and leaves the current state
        // unchanged.
        setRefreshing(false)
    }

    /**
     * Receives the reply to the app/data/ request made by InitCardList. A body is parsed by
     * ParseInitData on the thread pool; an empty reply shows ERROR, unless NO_GATEWAY is already
     * shown.
     */
    override fun onConnectionSuccess(response: JsonObject?) {
        if (getActivity() == null)
            return

        if (response != null) {
            ParseInitData(getActivity()).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR, response)
        } else {
            if (state != STATE.NO_GATEWAY) {
                setNewState(STATE.ERROR)
            }
        }
    }

    @Subscribe
    fun onEvent(event: ProductRemoveEvent) {
        LOG.D("ON EVENT PRODUCT REMOVE")

        // The checker walks the adapter's item list, or an empty list when there is no adapter, on
        // a pool thread.
        ProductRemoveChecker(mAdapter?.items ?: ArrayList(), event.device).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
    }

    @Subscribe
    fun onEvent(error: UnrecoverableDbError) {
        getActivity()?.run {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this, com.cyreza.lib.core.R.style.CustomDialogTheme)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.error_database_message))
                    .setPositiveButton(R.string.repair, DialogInterface.OnClickListener { _, _ ->
                        DeviceModel.deleteAllProductsInTable()
                        mRecyclerView?.run {
                            isEnabled = false
                            isClickable = false
                        }

                        setRefreshing(true)
                        // Passing false skips the 3-second timer, so the LOADING state is not
                        // dropped to IDLE while the repair refresh is still running.
                        startNewRefresher(false)

                        // activity will be recreated on refresh finished.
                        recreateActivity = true
                    })

            builder.setNegativeButton(R.string.not_now, null)

            // Kept in a field so the dialog stays reachable after it has been shown.
            unrecoverableAlert = builder.create()

            unrecoverableAlert?.show()
        }
    }

    /**
     * Walks the adapter's cards on a pool thread and passes a property update to every
     * ProductListNativeCard and to the LiveEnergyNativeCards that qualify.
     */
    private inner class PropertyUpdateChecker(var propertyModel: PropertyModel,
                                              var sourceID: String?) : AsyncTask<Void, NativeCard<*>, Void>() {

        override fun doInBackground(vararg voids: Void): Void? {
            val cards = mAdapter?.items ?: listOf()

            for (card in cards) {
                if (card is ProductListNativeCard) {
                    card.onPropertyUpdate(propertyModel, sourceID)
                }

                if (card is LiveEnergyNativeCard) {
                    // A live energy card gets the update either when the property's displayType is
                    // 62, whatever the card holds, or when the card has a property list that
                    // contains this property_id.
                    if (propertyModel.displayType == 62 ||
                            (card.properties != null && card.contains(propertyModel.property_id))) {
                        card.onPropertyUpdate(propertyModel, sourceID)
                    }
                }
            }

            return null
        }

        protected override fun onProgressUpdate(vararg cards: NativeCard<*>) {
            super.onProgressUpdate(*cards)
            mAdapter?.notifyItemChanged(cards[0])
        }
    }

    /**
     * For a removed device, deletes energy product cards bound to that device and removes the
     * device from product list, recycler and shortcut cards. The energy card itself is removed
     * through publishProgress, because the adapter may only be changed on the main thread.
     */
    private inner class ProductRemoveChecker(var cards: ArrayList<NativeCard<*>>,
                                             var deviceModel: DeviceModel) : AsyncTask<Void, NativeCard<*>, Void>() {

        override fun doInBackground(vararg voids: Void): Void? {
            try {
                for (card in cards) {
                    // An energy card belongs to the device when its model type is
                    // TYPE_ENERGY_PRODUCT and its extra equals the device id.
                    if (card is EnergyNativeCard && card.cardModel.type == NATIVECARD.TYPE_ENERGY_PRODUCT && card.cardModel.extra == deviceModel.device_id) {
                        publishProgress(card)

                        card.cardModel?.deviceBridges()?.any { it.device == deviceModel }
                    } else if (card is ProductListNativeCard || card is ProductShortcutNativeCard) {
                        // List and shortcut cards match when any of their device bridges points at
                        // the removed device.
                        if (card.cardModel?.deviceBridges()?.any { it.device == deviceModel } == true) {
                            if (card is ProductListNativeCard) {
                                card.removeItem(deviceModel)
                            }

                            // A ProductRecyclerNativeCard gets removeItem and then skips the
                            // change event through continue.
                            if (card is ProductRecyclerNativeCard) {
                                card.removeItem(deviceModel)
                                continue
                            }

                            // onCardDataChange in this fragment skips ProductListNativeCard
                            // instances, so this event redraws only cards that are not of that
                            // type.
                            BusProvider.getInstance().post(CardDataChangeEvent(card))
                        }
                    }
                }
            } catch (e: ConcurrentModificationException) {
            }

            // If the list changes while it is being walked, the ConcurrentModificationException is
            // swallowed and the scan ends early; cards after that point are left as they were.
            return null
        }

        /**
         * Runs on the main thread for each energy card found: the card is removed, the adapter is
         * told, and then its stored model is deleted.
         */
        protected override fun onProgressUpdate(vararg cards: NativeCard<*>?) {
            super.onProgressUpdate(*cards)

            cards[0]?.remove()

            mAdapter?.notifyItemRemoved(cards[0])

            cards[0]?.cardModel?.delete()
        }
    }

    /**
     * Besides returning the dashboard title, sets the action bar subtitle to the local label when
     * LOCAL is running (and clears it otherwise) and registers menuVisibilityListener. Exceptions
     * thrown here are swallowed, so the title is still returned.
     */
    override fun getTitle(): String {

        if (getActivity() is HomeActivity) {
            val ab = (getActivity() as HomeActivity).supportActionBar

            if (ab != null) {
                LOG.HOME("getTitle")
                try {
                    if (LOCAL.isRunning()) {
                        ab.setSubtitle(R.string.local)
                    } else {
                        ab.subtitle = null
                    }

                    ab.addOnMenuVisibilityListener(menuVisibilityListener)
                } catch (ignore: Exception) {
                }
                LOG.HOME("Local is off")
            }

            return getString(R.string.dashboard)
        }

        return getString(R.string.dashboard)
    }

    /**
     * Loading is restarted on resume only when the screen was left in LOADING and no
     * initialisation is running.
     */
    override fun onResume() {
        super.onResume()

        if (state == STATE.LOADING && !isInitializing) {
            init()
        }
        DashApplication.postTracker(getActivity(), javaClass)
    }

    override fun onDestroy() {
        menuVisibilityListener = null

        super.onDestroy()
    }

    override fun onDestroyView() {

        // Detaching the adapter from the recycler means the adapter, which outlives the view, is
        // not bound to a destroyed view tree; getCleanCardAdapter attaches it again when a new
        // view is made.
        if (mRecyclerView != null) {
            mRecyclerView!!.adapter = null
        }
        mRecyclerView = null

        LOG.HOME("getTitle")
        try {
            val ab = if (getActivity() is HomeActivity) (getActivity() as HomeActivity).supportActionBar else null
            if (ab != null) {
                // Removes the same listener instances that getTitle and onViewCreated added; the
                // try block lets teardown go on if the activity is no longer usable.
                ab.removeOnMenuVisibilityListener(menuVisibilityListener)
            }

            fabMenu = null

            if (getActivity() is HomeActivity) {
                val navDrawer = (getActivity() as HomeActivity).mNavigationDrawerFragment

                navDrawer?.removeDrawerListener(drawerListener)
            }
        } catch (e: Exception) {
        }

        super.onDestroyView()
    }

    /**
     * Cancels card building, destroys the adapter and drops the detector. cancel(true) interrupts
     * the task, and CardCreator also checks isCancelled before each model.
     */
    override fun onDetach() {
        LOG.HOME("onDetach")

        if (cardCreator != null && !cardCreator!!.isCancelled) {
            cardCreator!!.cancel(true)
        }
        cardCreator = null

        mAdapter?.destroy()

        scaleGestureDetector = null
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()

        // Hides the spinner on pause; it does not change the state.
        if (mRefreshLayout != null) {
            mRefreshLayout!!.isRefreshing = false
        }
    }

    /**
     * Handles only the voice recognition result. The recognised phrases are logged and passed to
     * VoicesResult with the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == General.VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)

            val matches = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

            matches?.forEach { LOG.HOME("VOICE MATCH: " + it) }

            VoicesResult(this.activity, matches)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        LOG.HOME("onActivityCreated")
    }

    /**
     * With neither local mode nor internet, starts local mode and shows NO_INTERNET; otherwise it
     * starts loading cards.
     */
    private fun init() {
        LOG.D("init()")
        LOG.TIME(Exception().stackTrace[0])

        if (!LOCAL.isRunning() && !CONNECTIONS.hasInternet(getActivity())) {

            if (!LOCAL.isRunning()) {
                General.startLocalMode(getActivity())
            }

            setNewState(STATE.NO_INTERNET)
        } else {
            LOG.D("initCards() from init()")
            initCards()
        }

        LOG.TIME(Exception().stackTrace[0])
    }

    @Subscribe
    fun onEvent(event: NoConnectivityEvent) {
        setNewState(STATE.NO_INTERNET)
    }

    @Subscribe
    fun onEvent(event: GatewayUnavailableEvent) {
        if (!LOCAL.isRunning()) {
            setNewState(STATE.GATEWAY_UNAVAILABLE)
        }
    }

    @Subscribe
    fun onEvent(event: ConnectivityRestoredEvent) {
        if (state !== STATE.IDLE) {
            setNewState(STATE.IDLE)
        }
    }

    /**
     * Retry simply runs the whole init path again, including the connectivity check.
     */
    override fun onRetry() {
        init()
    }

    fun setRefreshing(isRefreshing: Boolean) {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.isRefreshing = isRefreshing
        }
    }

    /**
     * Chooses a state from a refresh error. Outside local mode: a 503 response gives MAINTENANCE,
     * errorCode 2 gives NO_INTERNET, and otherwise ERROR is shown when the grid is empty and the
     * state is not IDLE, NO_GATEWAY or NO_PRODUCTS, or when errorCode is 5. For example, errorCode
     * 5 while IDLE with three cards gives ERROR, and errorCode 7 in the same case changes nothing.
     * In local mode an empty grid is rebuilt instead.
     */
    @Subscribe
    fun onEvent(event: RefreshErrorEvent) {
        LOG.HOME("RefreshError event received " + event.errorCode + " " + event.responseCode)
        if (event.responseCode == 503 && !LOCAL.isRunning()) {
            setNewState(STATE.MAINTENANCE)
        } else if (!LOCAL.isRunning()) {
            if (event.errorCode == 2) {
                setNewState(STATE.NO_INTERNET)
            } else if (state != STATE.IDLE
                    && state != STATE.NO_GATEWAY && state != STATE.NO_PRODUCTS && (mAdapter == null || mAdapter != null && mAdapter?.itemCount == 0)) {
                setNewState(STATE.ERROR)
            } else if (event.errorCode == 5) {
                setNewState(STATE.ERROR)
            }
        } else if (!initBusy && (mAdapter == null || mAdapter != null && mAdapter?.itemCount == 0)) {
            initCards()
        }

        isInitializing = false

        // An error while the refresher was booting or initialising ends both phases and falls back
        // to local mode.
        if (Refresher.initializing || Refresher.booting) {
            Refresher.initializing = false
            Refresher.booting = false
            val activity: Activity? = getActivity()
            activity?.applicationContext?.let { applicationContext ->
                General.startLocalMode(applicationContext)
            }
        }
    }

    /**
     * Handles the end of a refresh. A pending repair recreates the activity. Otherwise, for the
     * current account, an empty grid re-runs init(), a first load builds the cards, and later
     * refreshes only go IDLE and redraw.
     */
    @Subscribe
    fun onEvent(event: RefreshFinishedEvent) {
        if (recreateActivity && getActivity() != null) {
            recreateActivity = false

            getActivity()?.recreate()
        } else {
            // The accounts are compared by reference, so only an event carrying the very Account
            // instance AccountGeneral now holds is handled.
            if (event.account === AccountGeneral.getInstance(getActivity()).currentAccount) {
                LOG.MAIN("RefreshFinished event received")
                if (!isInitializing &&
                        (mAdapter == null || mAdapter?.getItems() == null || mAdapter?.getItems()?.size == 0)) {
                    init()

                    return
                }

                if (!initFinished) {
                    initCards()
                } else {
                    setNewState(STATE.IDLE)
                    setRefreshing(false)
                    mAdapter?.notifyDataSetChanged()
                }

                // The end of a first-time refresh ends the initialising phase and starts local
                // mode.
                if (Refresher.initializing) {
                    Refresher.initializing = false
                    val activity = getActivity()
                    activity?.let {
                        General.startLocalMode(it.applicationContext)
                    }
                }
            }
        }
    }

    @Subscribe
    fun onEvent(event: NoGatewayEvent) {
        setNewState(STATE.NO_GATEWAY)
    }

    @Subscribe
    fun onEvent(event: NoProductsEvent) {
        setNewState(STATE.NO_PRODUCTS)
    }

    @Subscribe
    fun onEvent(event: TitleChangeEvent) {
        // When local mode is switched off, the running local service is stopped before the
        // subtitle is cleared.
        if (!event.localOn && LOCAL.localService != null) {
            getActivity()?.stopService(LOCAL.localService)
        }

        try {
            if (event.localOn) {
                if (getActivity() is HomeActivity) {
                    val actionBar = (getActivity() as HomeActivity).supportActionBar
                    if (actionBar != null) {
                        actionBar.setSubtitle(R.string.local)
                    }
                }
            } else {
                if (getActivity() is HomeActivity) {
                    val actionBar = (getActivity() as HomeActivity).supportActionBar
                    if (actionBar != null) {
                        actionBar.subtitle = null
                    }
                }
            }
        } catch (ignore: Exception) {
        }
    }

    @Subscribe
    fun onEvent(event: LocalCheckerStartEvent) {
        getActivity()?.applicationContext
    }

    /**
     * The adapter reorders its cards to match the given id order, and the grid scrolls back to the
     * top.
     */
    @Subscribe
    fun onCardsReorder(event: CardsReorderEvent) {
        LOG.HOME("CARDS REORDER  RECEIVED")

        if (mAdapter != null) {
            this.mAdapter?.rearrange(event.ids)
        }

        if (gridLayoutManager != null) {
            gridLayoutManager!!.scrollToPosition(0)
        }
    }

    @Subscribe
    fun onEvent(event: DeviceUpdateEvent) {
        // Only name or image changes are passed on; other device updates do not touch the cards.
        if (event.nameChanged || event.imageChanged) {
            mAdapter?.onDeviceUpdate(event.id)
        }
    }

    @Subscribe
    fun onEvent(event: SceneUpdateEvent) {
        mAdapter?.onSceneUpdate(event.scene)
    }

    /**
     * The home menu is inflated only while options are enabled, which stateChangeAction allows
     * only in IDLE.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        LOG.D("animate::onCreateOptionsMenu")

        inflater.inflate(R.menu.home, menu)

        animateMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_voice -> {
                SpeechRecognitionHelper.run(this.activity)
                return true
            }
            R.id.action_add -> {
                startWizard()
                return true
            }
            // Refresh from the menu shows the spinner first; the 3-second timer armed by
            // startNewRefresher drops LOADING if it is still showing.
            R.id.action_refresh -> {
                setRefreshing(true)
                startNewRefresher()
                return true
            }
            R.id.action_sort -> {
                startRearrangeActivity()

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Real accounts open the wizard with request code 200; with no account or the account named
     * "demo", a dialog explains that adding is not available.
     */
    private fun startWizard() {
        val currentAccount: Account? = AccountGeneral.getInstance(getActivity()).currentAccount

        if (currentAccount != null && currentAccount.name != "demo") {
            startActivityForResult(Intent(getActivity(), WizardSelectionRecyclerActivity::class.java), 200)
            getActivity()?.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        } else {
            getActivity()?.run {
                AlertDialog.Builder(this, com.cyreza.lib.core.R.style.CustomDialogTheme)
                        .setTitle(getString(R.string.demo_mode))
                        .setMessage(getString(R.string.not_in_demo_mode))
                        .setPositiveButton("OK", null)
                        .show()
            }
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Read back as isLoading in onViewCreated, so a recreated view returns to the LOADING
        // state.
        savedInstanceState.putBoolean("Loading", isLoading)

        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * In IDLE, EMPTY and NO_PRODUCTS the menu button is shown only when the list can still scroll
     * downward (canScrollVertically(1)); every other state hides it. The base class then applies
     * the state.
     */
    override fun setNewState(newState: STATE) {

        newState.run {
            when (this) {
                STATE.IDLE, STATE.EMPTY, STATE.NO_PRODUCTS -> {
                    if (mRecyclerView != null && mRecyclerView!!.canScrollVertically(1)) {
                        fabMenu?.showMenuButton(true)
                    }
                }
                else -> {
                    fabMenu?.hideMenuButton(true)
                }
            }
        }
        super.setNewState(newState)
    }

    /**
     * Wires touch handling, the menu buttons, the drawer listener, the restored state, the list,
     * pull-to-refresh and the retry buttons, and only then calls init(), so every view exists
     * before cards begin loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DashApplication.postTracker(view.context, javaClass)

        view.setOnTouchListener(this)

        LOG.HOME("onCreateView")

        isLoading = savedInstanceState != null && savedInstanceState.getBoolean("Loading")

        fabMenu = view.findViewById(R.id.fab_menu)

        // Closes the floating action menu whenever the navigation drawer opens; removed again in
        // onDestroyView.
        drawerListener = object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                if (fabMenu != null) {
                    fabMenu?.close(true)
                }
            }
        }

        fabMenu?.setClosedOnTouchOutside(true)

        val fab_add = view.findViewById<View>(R.id.fab_add)
        fab_add?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startWizard()
                    fabMenu?.close(true)
                }
            })
        }

        val fab_sort = view.findViewById<View>(R.id.fab_sort)
        fab_sort?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startRearrangeActivity()
                    fabMenu?.close(true)
                }
            })
        }

        if (getActivity() is HomeActivity) {
            val navDrawer = (getActivity() as HomeActivity).mNavigationDrawerFragment

            navDrawer?.addDrawerListener(drawerListener)
        }

        // A restored loading flag wins over the refresher's initialising phase.
        if (isLoading) {
            setNewState(STATE.LOADING)
        } else if (Refresher.initializing) {
            setNewState(STATE.INIT)
        }

        mRecyclerView = view.findViewById(R.id.recyclerview)

        mRecyclerView?.apply {
            // subscribe to Scroll Events in your View
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Any scroll with dy <= 0, including zero-distance scroll callbacks, shows the
                    // menu button again.
                    if (dy > 0) {
                        // scroll down
                        fabMenu?.hideMenuButton(true)
                    } else {
                        fabMenu?.showMenuButton(true)
                    }
                }
            })

            setHasFixedSize(false)

            setOnTouchListener(this@NativeHomeFragment)
        }

        // Sets the pool limit to zero for each of these view types, so views of those types are
        // never kept for reuse and are always created fresh.
        mRecyclerView?.recycledViewPool?.run {
            setMaxRecycledViews(2, 0)
            setMaxRecycledViews(15, 0)
            setMaxRecycledViews(14, 0)
            setMaxRecycledViews(0, 0)
            setMaxRecycledViews(16, 0)
            setMaxRecycledViews(13, 0)
        }

        mRefreshLayout = view.findViewById(R.id.ptr_layout)
        General.setupRefresh(this, mRefreshLayout, mRecyclerView)

        mRefreshLayout?.setOnTouchListener(this)


        // Both retry buttons show LOADING and start a refresh; the 3-second timer returns to IDLE
        // if nothing else changes the state.
        gateway_unavailable?.findViewById<View>(R.id.gateway_unavailable_retry)?.setOnClickListener {
            setNewState(STATE.LOADING)
            startNewRefresher()
        }

        no_gateway?.findViewById<View>(R.id.no_gateway_retry)?.setOnClickListener {
            setNewState(STATE.LOADING)
            startNewRefresher()
        }

        // The number of grid columns comes from a resource, so it can differ with screen
        // configuration.
        gridLayoutManager = StaggeredGridLayoutManager(getResources().getInteger(R.integer.column_count), StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView?.layoutManager = gridLayoutManager

        init()
    }

    /**
     * Fires once after 3000 ms and cancels its own Timer so the thread ends. If the screen is
     * still LOADING it switches to IDLE on the UI thread; for example, a refresh started at t=0
     * that is still LOADING at t=3 s goes IDLE. Each call makes an independent timer that is not
     * stored.
     */
    private fun runTimer() {
        val timer = Timer()

        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                getActivity()?.runOnUiThread {
                    if (state == STATE.LOADING) {
                        setNewState(STATE.IDLE)
                    }
                }
            }
        }, 3000)
    }

    /**
     * Marks initialisation as started, empties or creates the adapter, and starts InitCardList
     * only when the refresher is neither initialising nor booting. It then sets INIT or LOADING
     * through onInitStartedEvent.
     */
    private fun initCards() {
        isInitializing = true

        mAdapter = getCleanCardAdapter()

        // A new DefaultItemAnimator on every load replaces whatever animator the list had.
        mRecyclerView?.itemAnimator = DefaultItemAnimator()

        if (!Refresher.initializing && !Refresher.booting) {
            LOG.D("InitCardList from initCards()")
            InitCardList().executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
        }

        onInitStartedEvent()
    }

    @Subscribe
    fun onEvent(event: ProductChangeEvent) {
        if (event.bridge != null) {
            // A device or bridge without a nodeID path only loses the log line; the change is
            // still passed to the adapter.
            try {
                LOG.HOME("onDeviceChanged " + event.bridge.device.nodeID)
            } catch (e: NullPointerException) {
            }

            mAdapter?.productChanged(event.bridge)
        }
    }

    @Subscribe
    fun onEvent(event: PropertyUpdateEvent) {
        if (event.propertyModel != null) {
            LOG.LOCAL("onPropertyUpdate " + event.propertyModel.name)

            // Matching and delivery happen on a pool thread so that the main thread does not walk
            // the cards.
            PropertyUpdateChecker(event.propertyModel, event.sourceID).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
        }
    }

    @Subscribe
    fun onCardAdded(event: CardAddEvent) {
        LOG.HOME("CARD ADD EVENT TRIGGERED")
        // The card model is loaded by id, and the new card's position is the current item count,
        // or 0 without an adapter.
        val newCard = NATIVECARD.newCard(activity, CardModel.load(CardModel::class.java, event.id), mAdapter?.itemCount ?: 0)

        if (newCard != null) {
            mAdapter?.add(newCard)

            if (event.shouldScroll) {
                scrollToNewCard()
            }
            LOG.HOME("CARD FOUND AND ADDED")
        }
    }

    /**
     * Reuses the existing adapter and clears it on the UI thread, or creates a new one when there
     * is none. When there is an adapter but no activity, the adapter is reused without being
     * cleared. It is attached to the list only if the list has no adapter yet.
     */
    private fun getCleanCardAdapter(): NativeCardAdapter {
        if (mAdapter != null && getActivity() != null) {
            getActivity()?.runOnUiThread { mAdapter?.clear() }
        } else {
            mAdapter = NativeCardAdapter(null, getActivity())
        }

        if (mRecyclerView?.adapter == null) {
            // set adapter
            mRecyclerView?.adapter = mAdapter
        }

        return mAdapter ?: throw NullPointerException()
    }

    private fun scrollToNewCard() {
        if (gridLayoutManager != null) {
            // Scrolls to the last position, itemCount - 1; for example, 5 cards scroll to position
            // 4, and with no adapter the fallback of 1 gives position 0.
            gridLayoutManager?.smoothScrollToPosition(mRecyclerView, null, (mAdapter?.itemCount ?: 1) - 1)
        }
    }

    @Subscribe
    fun onCardEdit(event: CardEditEvent) {
        LOG.HOME("CARD EDIT EVENT TRIGGERED")

        // Restores the adapter's context if it has been lost, before the card is rebuilt from its
        // id.
        if (mAdapter?.context == null) {
            mAdapter?.context = this@NativeHomeFragment.context
        }

        mAdapter?.replace(event.id)
    }

    @Subscribe
    fun onCardRemove(event: CardRemoveEvent) {
        LOG.HOME("CARD REMOVE EVENT TRIGGERED")
        if (event.nativeCard != null) {
            // Removes the card from the grid first and then deletes its stored model, if it has
            // one.
            mAdapter?.remove(event.nativeCard)

            if (event.nativeCard.getCardModel() != null) {
                event.nativeCard.getCardModel().delete()
            }
        }
    }

    @Subscribe
    fun onShortcutRemoveEvent(event: ShortcutRemoveEvent) {
        if (event.cardModel != null) {
            mAdapter?.removeByCardModel(event.cardModel)
        }
    }

    @Subscribe
    fun onCardDataChange(event: CardDataChangeEvent) {
        LOG.HOME("CARD DATA CHANGE EVENT TRIGGERED")
        // ProductListNativeCard instances are never redrawn through this event.
        if (event.nativeCard != null && event.nativeCard !is ProductListNativeCard) {
            mAdapter?.notifyItemChanged(event.nativeCard)
        }
    }

    @Subscribe
    fun onRefreshEvent(event: RefreshEvent?) {
        // Every RefreshEvent starts the refresher service with the 3-second auto-cancel timer.
        startNewRefresher()
    }

    @Subscribe
    fun onInitFinished(event: InitFinishEvent) {
        LOG.HOME("INIT FINISHED EVENT TRIGGERED")

        // A CardCreator is started only when none exists or the previous one has finished. While
        // one is still running, this event just stops the refresh spinner. Because onDetach nulls
        // cardCreator, the next InitFinishEvent after a re-attach builds the cards again.
        if (event.trueInit || (!isInitializing && initFinished) || cardCreator == null) {
            if (cardCreator == null || cardCreator?.status == AsyncTask.Status.FINISHED) {
                cardCreator = CardCreator(event.cards, getCleanCardAdapter())
                cardCreator?.executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
            } else {
                mRefreshLayout?.isRefreshing = false
            }

            // These flags are set even when an existing creator is still running and no new one is
            // started.
            initFinished = true
            initBusy = false
            isInitializing = false
        } else {
            // In any other case the cards are not rebuilt; the only effect is leaving LOADING for
            // IDLE.
            if (state == STATE.LOADING) {
                setNewState(STATE.IDLE)
            }
        }
    }

    @Subscribe
    fun onEvent(event: InitUpdateEvent) {
        // Puts the refresher's progress text and icon on the init screen; an invalid resource id
        // is logged instead of crashing.
        try {
            init_text.setText(event.initText)
            init_subtext.setText(event.initSubText)
            init_icon.setImageResource(event.icon)
        } catch (e: Resources.NotFoundException) {
            LOG.EXCEPTION(e)
        }
    }

    /**
     * Cancels any pending boot timer before arming a new one, so only the latest stays active. If
     * the screen is still LOADING after 3000 ms, init() runs again and the spinner stops.
     */
    private fun startTimer() {
        timer?.cancel()
        timer = Timer()

        timer?.schedule(object : TimerTask() {
            override fun run() {

               getActivity()?.runOnUiThread {
                   if (state == STATE.LOADING) {
                       init()
                       setRefreshing(false)
                   }
               }
            }
        }, 3000)
    }

    /**
     * While booting, it clears the flag and arms the retry timer. It shows INIT during the
     * refresher's initialising phase and LOADING otherwise, and makes sure local mode is running.
     */
    private fun onInitStartedEvent() {
        LOG.HOME("INIT STARTED EVENT TRIGGERED")

        if (Refresher.booting) {
            Refresher.booting = false
            LOG.HOME("Booting!")

            startTimer()
        }

        if (Refresher.initializing) {
            setNewState(STATE.INIT)
        } else {
            setNewState(STATE.LOADING)
        }

        if (!LOCAL.isRunning()) {
            General.startLocalMode(getActivity())
        }
    }

    /**
     * Entering IDLE with no adapter attached starts a card load instead and returns before the
     * menu and spinner are updated. Otherwise the options menu is enabled only in IDLE, and the
     * spinner runs in LOADING and INIT.
     */
    override fun stateChangeAction(s: STATE) {
        super.stateChangeAction(s)

        LOG.HOME("SET STATE: " + s.name)

        if (s === STATE.IDLE && mRecyclerView?.adapter == null) {
            initCards()
            return
        }

        setHasOptionsMenu(s === STATE.IDLE)

        isLoading = s === STATE.LOADING || s === STATE.INIT

        setRefreshing(isLoading)
    }

    @Subscribe
    fun onEvent(event: LocalConnectionSuccessEvent) {
        LOG.D("On LocalConnectionSuccessEvent")

        // A local connection reloads the cards unless the screen is already IDLE or the refresher
        // is still booting.
        if (state != STATE.IDLE && !Refresher.booting) {
            initCards()
        }
    }

    @Subscribe
    fun onEvent(event: LocalConnectionFailureEvent) {
        LOG.D("On LocalConnectionFailureEvent")
    }

    /**
     * Builds one NativeCard per model on a pool thread and hands each to the main thread, which
     * adds it to the adapter. The adapter is held through a WeakReference, so an adapter that has
     * been dropped is not kept alive and later cards are discarded.
     */
    inner class CardCreator(private var cardModels: ArrayList<CardModel>, adapter: NativeCardAdapter) : AsyncTask<Void, NativeCard<*>, Void>() {
        var adapter: WeakReference<NativeCardAdapter>? = null

        init {

            this.adapter = WeakReference(adapter)
        }

        override fun doInBackground(vararg voids: Void): Void? {
            var i = 0
            for (card in cardModels) {
                if (!isCancelled) {
                    // The post-increment gives the cards positions 0, 1, 2 and so on, in model
                    // order; cancellation stops the loop before the next model.
                    publishProgress(NATIVECARD.newCard(getActivity(), card, i++))
                } else {
                    break
                }
            }

            return null
        }

        override fun onProgressUpdate(vararg values: NativeCard<*>?) {
            super.onProgressUpdate(*values)

            // The first card to arrive switches the screen to IDLE.
            if (state != STATE.IDLE) {
                setNewState(STATE.IDLE)
            }

            adapter?.get()?.add(values[0])
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)

            // The "scrollToCard" argument works once: it scrolls to the last card, resets itself
            // to false and stops the spinner.
            if (arguments != null &&
                    arguments!!.getBoolean("scrollToCard")) {
                scrollToNewCard()

                arguments?.putBoolean("scrollToCard", false)
                mRefreshLayout?.isRefreshing = false
            }

            // The flag is cleared before the tutorial starts, so the main tutorial is shown at
            // most once.
            if (showTutorial(TutorialType.MAIN)) {
                setTutorialFalse(TutorialType.MAIN)

                startTutorial(TutorialType.MAIN)
            }
        }
    }

    /**
     * Loads the current account's card models on a pool thread. A non-empty result is posted as an
     * InitFinishEvent; an empty or missing result either leads to a server request for default
     * cards or ends in a gateway or product state.
     */
    inner class InitCardList : AsyncTask<Void, Void, List<CardModel>?>() {
        private var shouldContinue = true

        override fun onPreExecute() {
            LOG.D("InitCardList onPreExecute()")
            LOG.TIME(Exception().stackTrace[0])
            super.onPreExecute()

            // Already busy
            shouldContinue = !isInitializing || !initBusy || initFinished || !isLoading

            // For example, with isInitializing and initBusy true, initFinished false and isLoading
            // true, shouldContinue is false, and this run returns null and posts nothing.
            if (shouldContinue) {
                initBusy = true
                isLoading = true
            }
        }

        protected override fun doInBackground(vararg params: Void): List<CardModel>? {
            LOG.HOME("INIT CARD LIST ASYNC TASK STARTED")

            if (shouldContinue) {
                var list: MutableList<CardModel>? = null
                val account = AccountGeneral.getInstance(getActivity()).getCurrentUser()
                if (account != null) {

                    // Camera cards are deleted from storage before the list is read, and the list
                    // is read again after the deletions.
                    for (model in account.cards()) {
                        if (model.type == NATIVECARD.TYPE_CAMERA) {
                            LOG.HOME("Removing: $model")

                            model.delete()
                        }
                    }
                    list = account.cards()

                    // With no cards the screen enters first-time setup and requests default data
                    // from the account server's app/data/ path. The empty list posts nothing here;
                    // the reply goes through onConnectionSuccess to ParseInitData.
                    if (list.isEmpty()) {
                        setInitState()

                        // We have to obtain cards from server //
                        LOG.HOME("CARDS LIST EMPTY, RETRIEVING DEFAULT CARDS")

                        if (initCon == null) {
                            initCon = Connect<JsonObject>(getActivity(), JsonObject::class.java, javaClass.simpleName, this@NativeHomeFragment)
                        }

                        initCon?.execute(getActivity(), AccountGeneral.getInstance(getActivity()).server + "app/data/")
                    } else {
                        val gatewayStatus = account.gatewayStatus

                        // With an unreachable gateway the cards are still returned in local mode,
                        // so they come from local data; otherwise nothing is shown.
                        if (gatewayStatus == GATEWAY.UNREACHABLE) {
                            BusProvider.getInstance().post(GatewayUnavailableEvent())

                            return if (LOCAL.isRunning()) list else null
                        }

                        if (gatewayStatus == GATEWAY.NONE) {
                            BusProvider.getInstance().post(NoGatewayEvent())

                            return null
                        }

                        BusProvider.getInstance().post(GatewayAvailableEvent())

                        // No product for Gateway
                        if (DeviceModel.getAllFromUser(account.idAsString, false).size == 1) {
                            getActivity()?.runOnUiThread { setNewState(STATE.NO_PRODUCTS) }

                            return null
                        }
                    }
                }

                LOG.HOME("CardModels size: " + if (list == null) "null" else list.size)

                return list
            }

            return null
        }

        override fun onPostExecute(cardModels: List<CardModel>?) {
            LOG.TIME(Exception().stackTrace[0])
            LOG.HOME("FINISHED ASYNC CARDS TASK")

            // Only a non-empty list marks initialisation finished and posts the models; in every
            // case the spinner stops.
            if (shouldContinue && cardModels != null && !cardModels.isEmpty()) {
                isInitializing = false
                initFinished = true

                BusProvider.getInstance().post(InitFinishEvent(cardModels))
            }

            setRefreshing(false)

            LOG.TIME(Exception().stackTrace[0])
        }
    }

    /**
     * Called from InitCardList's pool thread: the flags are set directly, while the state change
     * and the setup title are posted to the UI thread. The title is skipped when the init_title
     * view is absent.
     */
    private fun setInitState() {
        isInitializing = true
        Refresher.initializing = true

        getActivity()?.run {
            runOnUiThread {
                setNewState(STATE.INIT)

                when (init_title) {
                    null -> return@runOnUiThread
                    else -> init_title.setText(R.string.first_time_setup)
                }
            }
        }
    }

    /**
     * Tells ResponsiveHomeFragment which view holds the normal content.
     */
    override fun getIdleID(): Int = R.id.ptr_layout

    override fun getLayoutID(): Int = R.layout.fragment_native_home

    override fun onRefresh() {
        startNewRefresher()
    }

    /**
     * By default arms the 3-second timer that drops LOADING to IDLE. It then starts the Refresher
     * service and, unless the refresher is initialising, local mode.
     */
    private fun startNewRefresher(autoCancel: Boolean = true) {
        LOG.HOME("STARTING NEW REFRESH")

        if (autoCancel) {
            runTimer()
        }

        activity?.run {
            startService(Intent(this, Refresher::class.java))

            when (Refresher.initializing) {
                true -> null
                false -> General.startLocalMode(this)
            }
        }
    }

    /**
     * Setting the title through getTitle also sets the action bar subtitle and registers the menu
     * visibility listener.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)

        (getActivity())?.title = getTitle()
    }

    companion object {

        /**
         * Used as this fragment's fragmentTag in the initializer.
         */
        const val TAG = "NHF"

        /**
         * Returns a new instance of this fragment.
         */
        @JvmStatic
        fun newInstance(): NativeHomeFragment {
            LOG.HOME("CREATING NEW HOME FRAGMENT")
            return NativeHomeFragment()
        }
    }
}
