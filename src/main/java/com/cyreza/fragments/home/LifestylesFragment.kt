/*
 * Shows the user's lifestyle card above a searchable grid of scenes, and keeps both in step with
 * refreshes. Loading is a chain of AsyncTasks. InitScenes reads the user's scene models off the UI
 * thread, and SetupScenes wraps each one in a SceneItem, then fills the adapter and sets the
 * screen state on the UI thread. Otto @Subscribe handlers restart that chain after a refresh,
 * switch to NO_INTERNET on one error code, and forward single scene updates to the adapter.
 * Because retainInstance keeps the object alive while its views are destroyed, every view field is
 * nullable and tasks reach them only through safe calls.
 */
package com.cyreza.fragments.home

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyreza.dashboard.DashApplication
import com.cyreza.dashboard.HomeActivity
import com.cyreza.dashboard.R
import com.cyreza.fragments.ResponsiveFragment
import com.cyreza.general.GATEWAY
import com.cyreza.general.General
import com.cyreza.general.TASK
import com.cyreza.general.TutorialType
import com.cyreza.general.adapters.ScenesAdapter
import com.cyreza.general.events.CardAddEvent
import com.cyreza.general.events.SceneUpdateEvent
import com.cyreza.general.listeners.OnItemClickListener
import com.cyreza.general.objects.Refresher
import com.cyreza.general.objects.TitleHolder
import com.cyreza.general.views.BaseSwipeRefreshLayout
import com.cyreza.items.LifestyleItem
import com.cyreza.items.SceneItem
import com.cyreza.general.objects.viewholders.BaseViewHolder
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.CONNECTIONS
import com.cyreza.lib.LOCAL
import com.cyreza.lib.LOG
import com.cyreza.lib.core.STATE
import com.cyreza.lib.core.events.RefreshErrorEvent
import com.cyreza.lib.core.events.RefreshFinishedEvent
import com.cyreza.lib.core.listeners.SimpleConnectionListener
import com.cyreza.lib.core.views.ExpandableHeightGridView
import com.cyreza.lib.models.SceneBridgeModel
import com.cyreza.lib.models.SceneModel
import com.cyreza.lib.models.UserModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.squareup.otto.Subscribe
import java.util.Timer
import java.util.TimerTask

class LifestylesFragment : ResponsiveFragment(), TitleHolder, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Becomes true the first time the IDLE state is reached and is never reset here.
     * stateChangeAction passes it to setHasOptionsMenu, so the search menu stays hidden until that
     * first IDLE.
     */
    private var working: Boolean = false
    private var emptyScenes: View? = null
    private var mSearchView: SearchView? = null
    /**
     * Last search text. onPrepareOptionsMenu uses it to reopen the search view with the same
     * filter.
     */
    private var currentQuery = ""
    private var mGridViewScenes: ExpandableHeightGridView? = null
    private var lifestyleItem: LifestyleItem? = null
    private var mScrollView: ScrollView? = null
    private var mScenesAdapter: ScenesAdapter? = null
    var mRefreshLayout: BaseSwipeRefreshLayout? = null

    @Subscribe
    fun onEvent(event: RefreshFinishedEvent) {
        LOG.LIFESTYLE_VERBOSE("ON REFRESH FINISHED EVENT IN LIFESTYLE FRAGMENT")
        lifestyleItem?.update()
        InitScenes().executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
    }

    /**
     * The views are released but the retained fragment survives. Tasks that finish later find
     * these fields null, and their safe calls then skip the UI work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mSearchView = null
        mScrollView = null
        mGridViewScenes = null
        mRefreshLayout = null
        emptyScenes = null
        lifestyleItem = null
        mScenesAdapter = null
    }

    override fun onPause() {
        super.onPause()
        // Stops the spinner when the fragment leaves the screen. A pending runTimer task may still
        // try to clear it later, which is harmless.
        mRefreshLayout?.isRefreshing = false
    }

    override fun getIdleID(): Int = R.id.lifestyle_fragment_layout

    override fun getLayoutID(): Int {
        return R.layout.fragment_lifestyles
    }

    /**
     * IDLE sets working, and EMPTY swaps in scene-specific empty texts. setHasOptionsMenu(working)
     * runs for every state, so it overrides the true set in init until the first IDLE.
     */
    override fun stateChangeAction(s: STATE) {
        super.stateChangeAction(s)
        if (s === STATE.IDLE)
            working = true
        else if (s === STATE.EMPTY) {
            empty?.apply {
                findViewById<TextView>(R.id.empty_title)?.setText(R.string.no_lifestyles_scenes_title)
            }

            (emptyImage as TextView).setText(com.cyreza.lib.core.R.string.mdi_home)
        }

        setHasOptionsMenu(working)
    }

    @Subscribe
    fun onEvent(event: RefreshErrorEvent) {
        // Only error code 2 changes the state; every other code is ignored.
        if (event.errorCode == 2)
            setNewState(STATE.NO_INTERNET)
    }

    @Subscribe
    fun onEvent(event: CardAddEvent) {
        (activity as? HomeActivity)?.displayDashboard()
    }

    /**
     * Also sets a side effect: the action bar subtitle is set while LOCAL is running and cleared
     * otherwise. Any exception, such as a different host activity, is swallowed so the title is
     * still returned.
     */
    override fun getTitle(): String {
            try {
                if (LOCAL.isRunning())
                    (activity as? HomeActivity)?.supportActionBar?.setSubtitle(R.string.local)
                else
                    (activity as HomeActivity?)?.supportActionBar?.subtitle = null
            } catch (ignored: Exception) {
            }

            return getString(R.string.lifestyles_scenes)
        }

    fun setScenesEmpty(value: Boolean) {
        // INVISIBLE rather than GONE, so the grid layout keeps its space.
        emptyScenes?.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DashApplication.postTracker(activity, javaClass)

        /** Init views and fields  */
        view.findViewById<View?>(com.cyreza.lib.core.R.id.basic_layouts)?.apply {
            empty = findViewById(R.id.empty)
            if (empty != null)
                emptyImage = empty?.findViewById(R.id.empty_image)
        }

        emptyScenes = view.findViewById(R.id.empty_scenes)
        // Starts with an empty adapter so the search filter has something to act on before loading
        // ends. Because the field is then non-null, SetupScenes refreshes this adapter instead of
        // replacing it.
        mScenesAdapter = ScenesAdapter(activity, ArrayList())
        mScrollView = view.findViewById<ScrollView>(R.id.grid_layout)
        view.findViewById<TextView?>(R.id.title_scenes)?.setText(R.string.scenes)
        mGridViewScenes = view.findViewById<ExpandableHeightGridView>(R.id.scenes_grid)
        mGridViewScenes?.apply {
            setExpanded(true)
            isFocusable = false
            setSelected(false)
        }
        mScrollView?.apply {
            isScrollContainer = true
            verticalScrollbarPosition = View.SCROLLBAR_POSITION_DEFAULT
        }

        mRefreshLayout = view.findViewById(R.id.lifestyle_fragment_layout)
        General.setupRefresh(this, mRefreshLayout, mScrollView)
        val lifestyleLayout = view.findViewById<View?>(R.id.card_lifestyle)
        lifestyleItem = LifestyleItem(view.context)
        // Tapping the card opens the dialog for switching lifestyles.
        lifestyleLayout?.setOnClickListener { lifestyleItem?.createLifestyleSwitchDialog() }
        lifestyleItem?.setup(lifestyleLayout)

        /*
     * Based on conditions, decide whether to init loader or inform
     * no internet.
     */
        if (LOCAL.isRunning() || CONNECTIONS.hasInternet(view.context)) {
            // Loading starts only in local mode or with internet. Otherwise the fallback state is
            // picked. For example: offline, the card is not empty and the gateway status is NONE,
            // which leads to NO_GATEWAY.
            setNewState(STATE.LOADING)
            InitScenes().executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
        } else if (lifestyleItem == null || lifestyleItem?.isEmpty!!) {
            setNewState(STATE.EMPTY) /* No scenes and no available internet */
        } else {
            val gateway = AccountGeneral.getInstance(view.context).currentUser?.gatewayStatus
            if (gateway == GATEWAY.NONE)
                setNewState(STATE.NO_GATEWAY) /* Scenes available but no hub */
            else
                setNewState(STATE.NO_INTERNET) /* Scenes available but no internet */
        }
    }

    /**
     * One-shot 3000 ms timer. The task cancels its own Timer so the timer thread can end. The
     * spinner change is posted to the UI thread because TimerTask runs on the timer's thread, and
     * it is skipped if the activity is gone.
     */
    private fun runTimer() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                // this code will be executed after 3 seconds
                activity?.runOnUiThread {
                    mRefreshLayout?.isRefreshing = false
                }
            }
        }, 3000) //the timer will count 3 seconds...

    }

    @Subscribe
    fun onEvent(event: SceneUpdateEvent) {
        // Passes the changed scene to the adapter without reloading the whole list.
        mScenesAdapter?.onSceneUpdate(event.scene)
    }

    /**
     * The close listener clears the filter and returns false, so the default close behaviour still
     * runs. Each text change filters the adapter and shows the empty-scenes message when nothing
     * matches, for example a count of 0 for a query with no hits. Submit returns false and leaves
     * handling to the SearchView.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        LOG.D("onCreateOptionsMenu")
        inflater.inflate(R.menu.main_lifestyle_scenes, menu)
        val item = menu.findItem(R.id.action_search)
        mSearchView = item.actionView as SearchView

        /** Setup search view  */
        mSearchView?.setOnCloseListener {
            mScenesAdapter?.flushFilter()
            false
        }

        mSearchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                currentQuery = newText
                mScenesAdapter?.setFilter(newText)
                setNewState(STATE.IDLE)
                setScenesEmpty(mScenesAdapter == null || mScenesAdapter?.count == 0)
                return true
            }
        })

        animateMenu()
    }

    /**
     * Only controls the spinner: it is cleared after 3 s whether or not the Refresher has
     * finished.
     */
    fun refresh() {
        /** Set refreshing to true  */
        mRefreshLayout?.isRefreshing = true
        runTimer()
    }


    /**
     * Starts the Refresher service. The scenes themselves reload only when a RefreshFinishedEvent
     * arrives.
     */
    private fun startNewRefresher() {
        refresh()

        /** Run the refresher  */
        activity?.apply {
            startService(Intent(this, Refresher::class.java))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The title getter calls getTitle, which also sets the subtitle.
        activity?.title = title
    }

    override fun onResume() {
        super.onResume()
        DashApplication.postTracker(activity, javaClass)
    }

    /**
     * Builds one SceneItem per model, with a SceneBridgeModel that has no first argument. It
     * passes itself as the item click listener and forwards clicks to listener, which stays null
     * unless assigned, so clicks then do nothing.
     */
    inner class SetupScenes(var scenes: ArrayList<SceneModel>) : AsyncTask<Void, Void, ArrayList<SceneItem<*>>?>(), OnItemClickListener {
        var listener: OnItemClickListener? = null


        override fun doInBackground(vararg voids: Void): ArrayList<SceneItem<*>>? {
            val items = ArrayList<SceneItem<*>>()
            for (i in scenes.indices)
                items.add(SceneItem<BaseViewHolder>(activity, SceneBridgeModel(null, scenes[i]), (this)))
            // The items are returned so onPostExecute creates or refreshes the adapter on the UI
            // thread.
            return items
        }

        /**
         * The screen state follows the lifestyle card, not the scenes. For example, an empty card
         * with 3 scenes still gives STATE.EMPTY, while setScenesEmpty(false) keeps the scenes
         * message hidden.
         */
        override fun onPostExecute(sceneItems: ArrayList<SceneItem<*>>?) {
            super.onPostExecute(sceneItems)

            if (sceneItems != null) {
                if (mScenesAdapter == null)
                    mScenesAdapter = ScenesAdapter(activity, sceneItems)
                else
                    mScenesAdapter?.refresh(sceneItems)
            }

            if (mScenesAdapter != null)
                mGridViewScenes?.setAdapter(mScenesAdapter)

            mScrollView?.scrollTo(0, 0)

            // The tutorial flag is cleared before the tutorial starts, so it is shown once.
            if (showTutorial(TutorialType.SCENES)) {
                setTutorialFalse(TutorialType.SCENES)
                startTutorial(TutorialType.SCENES)
            }

            if (lifestyleItem != null && !lifestyleItem?.isEmpty!!)
                setNewState(STATE.IDLE)
            else
                setNewState(STATE.EMPTY)

            if (mScenesAdapter != null)
                setScenesEmpty((mScenesAdapter?.count ?: 0) == 0)
        }

        override fun onItemClick(position: Int) {
            listener?.onItemClick(position)
        }

        override fun onItemLongClick(view: View): Boolean {
            return false
        }
    }

    /**
     * onPreExecute reads the current user on the UI thread. doInBackground then passes the id as a
     * string, or null when there is no user or id.
     */
    inner class InitScenes : AsyncTask<Void, Void, ArrayList<SceneModel>?>(), SimpleConnectionListener<JsonObject> {
        var user: UserModel? = null

        override fun onPreExecute() {
            super.onPreExecute()
            user = AccountGeneral.getInstance(activity).currentUser
            LOG.LIFESTYLE_VERBOSE("InitScenes username " + user?.username)
        }

        override fun doInBackground(vararg voids: Void): ArrayList<SceneModel>? {
            return SceneModel.getAllFromUser(user?.id?.toString())
        }

        /**
         * When the result is null, the empty-scenes message is shown and the state follows the
         * lifestyle card, the same way as in SetupScenes.
         */
        override fun onPostExecute(scenes: ArrayList<SceneModel>?) {
            super.onPostExecute(scenes)

            if (scenes != null) {
                SetupScenes(scenes).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
            } else {
                setScenesEmpty(true)

                if (lifestyleItem != null && !lifestyleItem?.isEmpty!!)
                    setNewState(STATE.IDLE)
                else
                    setNewState(STATE.EMPTY)
            }
        }

        override fun onConnectionSuccess(response: JsonObject?) {
            // Takes the "groups" array from the response, which may be null, and parses it off the
            // UI thread.
            val array = response?.getAsJsonArray("groups")
            ParseScenes(user, array).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
        }

        override fun onConnectionFailed(errorCode: Int, responseCode: Int) {

        }
    }

    /**
     * Parses scene JSON through Refresher.parseScenes in the background. On a null result the
     * state is set straight to EMPTY, without checking the lifestyle card.
     */
    inner class ParseScenes(var user: UserModel?, var scenes: JsonArray?) : AsyncTask<Void, Void, ArrayList<SceneModel>?>() {
        override fun doInBackground(vararg voids: Void): ArrayList<SceneModel>? {
            return Refresher.parseScenes(activity, user, scenes)
        }

        override fun onPostExecute(scenes: ArrayList<SceneModel>?) {
            super.onPostExecute(scenes)

            if (scenes != null)
                SetupScenes(scenes).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
            else
                setNewState(STATE.EMPTY)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // With the drawer closed and a query saved, the query is reapplied and submitted and the
        // view expanded. The early return keeps the keyboard open; in every other case the
        // keyboard is hidden.
        if (!isDrawerOpen && currentQuery.isNotEmpty() && mSearchView != null) {
            mSearchView?.setQuery(currentQuery, true)
            mSearchView?.isIconified = false
            return
        }
        General.hideSoftKeyboard(activity)
    }

    /**
     * Called by the swipe gesture.
     */
    override fun onRefresh() {
        startNewRefresher()
    }

    companion object {
        const val TAG = "LIF"

        @JvmStatic
        fun newInstance(): LifestylesFragment {
            return LifestylesFragment()
        }
    }

    /**
     * retainInstance keeps this object, and its running tasks, across configuration changes.
     * setHasOptionsMenu(true) holds only until stateChangeAction first runs.
     */
    init {
        LOG.D("NEW INSTANCE")
        fragmentTag = TAG
        retainInstance = true
        setHasOptionsMenu(true)
    }
}
