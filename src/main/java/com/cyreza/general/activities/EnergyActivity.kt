/*
 * Shows server-rendered energy graphs in a WebView and lets the user pick a period from a toolbar
 * spinner and move the shown date back and forward. A request starts in one of two ways: init
 * calls fetch directly, or getData debounces the call by 500 ms and then runs fetch on a Timer
 * thread. fetch builds the graph URL from the type, the period index, the language, the start date
 * and an optional background colour, and passes it to the InputStream connection. On success,
 * ParseStream reads the body into a string off the main thread, keeps it as cache and loads it
 * into the WebView; the page-finish callback then returns the state to idle. Error-like states
 * blank the WebView and raise the emptiness flag, so that blank page does not clear the error
 * state. The selection, the calendar, the type and the cached HTML survive recreation through the
 * saved instance state.
 */
package com.cyreza.general.activities

import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cyreza.dashboard.DashApplication
import com.cyreza.dashboard.R
import com.cyreza.general.ENERGY
import com.cyreza.general.General
import com.cyreza.lib.conn.events.ConnectivityRestoredEvent
import com.cyreza.general.listeners.SimpleWebViewListener
import com.cyreza.general.objects.EnergyTabHandler
import com.cyreza.general.objects.EnergyTabListener
import com.cyreza.general.objects.SimpleWebViewClient
import com.cyreza.general.views.BaseSwipeRefreshLayout
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.conn.connections.Connect
import com.cyreza.lib.conn.connections.InputStreamConnect
import com.cyreza.lib.conn.events.NoConnectivityEvent
import com.cyreza.lib.core.BusProvider
import com.cyreza.lib.core.LocaleHelper
import com.cyreza.lib.core.STATE
import com.cyreza.lib.core.activities.ResponsiveActivity
import com.cyreza.lib.models.CardModel
import com.squareup.otto.Subscribe

import java.io.InputStream
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as its own web page callback, spinner listener, swipe-refresh listener and date-navigation
 * listener, and receives connectivity events from the bus between init and onDestroy.
 */
class EnergyActivity : ResponsiveActivity<InputStream>(), SimpleWebViewListener, AdapterView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, EnergyTabListener {
    private lateinit var webView: WebView
    private lateinit var mRefresh: BaseSwipeRefreshLayout
    /**
     * Holds the pending debounced fetch. getData replaces it on each call, and onDestroy cancels
     * it.
     */
    private var timer: Timer? = null
    private lateinit var dateText: TextView
    private lateinit var energyToolbar: View
    /**
     * Index into the spinner's period array: 0 day, 1 week, 2 month and 3 year, going by the
     * branches in takeStep. Indexes above 3 hide the date toolbar and send no start date.
     */
    private var selection: Int = 0
    /**
     * Lower bound for backward steps; only its year is ever compared.
     */
    private lateinit var minimum: Calendar
    /**
     * The date the graph is shown for. takeStep moves it, and getDateString sends it as the start
     * date.
     */
    private lateinit var calendar: Calendar
    private var cardModel: CardModel? = null
    /**
     * Last HTML body received. A value longer than one character lets init show it without a
     * request.
     */
    private var cache: String? = ""
    /**
     * Read by the touch listener each time an event arrives, not captured when the listener is
     * set.
     */
    private var enabled = false
    /**
     * Stays -1 unless saved state, the Type extra or the card model supplies a value.
     */
    private var type = -1
    private val connection: Connect<InputStream> = InputStreamConnect(this, javaClass.simpleName, this)
    /**
     * True while the WebView shows the blank page loaded by setState. It stops onPageFinish from
     * switching that page back to idle.
     */
    private var emptiness = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        LOG.ENERGY("ON CREATE OPTIONS MENU")
        menuInflater.inflate(R.menu.product_graph, menu)
        // The lookup is null-safe at every step; if the spinner is missing, the adapter is built
        // but never attached.
        val spinner = menu.findItem(R.id.action_time_select)?.actionView?.findViewById<Spinner>(com.cyreza.lib.core.R.id.spinner)

        val adapter = ArrayAdapter.createFromResource(this,
                R.array.activity_energy_style_title_array,
                R.layout.spinner_dropdown_item_white)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_black_on_white)
        if (spinner != null) {
            spinner.adapter = adapter
            // Restores the chosen period. The onItemSelected call this triggers carries the same
            // position, so it starts no fetch.
            spinner.setSelection(selection)
            spinner.onItemSelectedListener = this
        }

        LOG.ENERGY("ON CREATE OPTIONS MENU END")
        return true
    }

    /**
     * Cancels the running request and any pending timer, so of several rapid calls only the last
     * one fetches. fetch then runs 500 ms later on the Timer's thread, which is why setState and
     * enableWebview check the looper.
     */
    private fun getData() {
        LOG.ENERGY("GET DATA")
        setState(STATE.LOADING)
        connection.cancel()
        if (timer != null)
            timer!!.cancel()
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                fetch()
            }
        }, 500)
    }

    /**
     * Adds nothing to the URL unless the branded_webview flag is set.
     */
    private fun getBackgroundColor(): String {
        return if (resources.getBoolean(R.bool.branded_webview))
            "&bgcolor=" + getString(R.string.branded_webview_color)
        else ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        LOG.ENERGY("ON OPTIONS ITEM SELECTED")
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_refresh -> {
                getData()
                true
            }
            else -> false
        }
    }

    override fun finish() {
        super.finish()
        // Zero resources turn off the exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onRetry() {
        super.onRetry()
        getData()
    }

    override fun onDestroy() {
        // Cancelling the timer keeps a pending fetch from running after destruction. Unregistering
        // pairs with the register call in init.
        timer?.cancel()
        BusProvider.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        DashApplication.postTracker(this, javaClass)
        LOG.ENERGY("INIT")

        BusProvider.getInstance().register(this)

        energyToolbar = findViewById(R.id.energy_toolbar)
        dateText = findViewById(R.id.energy_date)
        mRefresh = findViewById(R.id.ptr_layout)
        val parent = findViewById<RelativeLayout>(com.cyreza.lib.core.R.id.container)
        // The handler is not kept. It wires the toolbar to this activity's goBack, goForward and
        // goEnd.
        EnergyTabHandler(energyToolbar, this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        General.setupRefresh(this, mRefresh, null)
        // The loading overlay here shows only its text, enlarged, without the progress view.
        val loadingProgress = loading?.findViewById<View>(R.id.loading_progress)
        loadingProgress?.visibility = View.GONE
        val loadingTextView = loading?.findViewById<TextView>(R.id.loading_text)
        loadingTextView?.textSize = 18f

        minimum = Calendar.getInstance()
        minimum.set(2010, Calendar.JANUARY, 1)
        calendar = Calendar.getInstance()
        LOG.ENERGY("CALENDAR:" + calendar.time.toString())

        // A missing Card extra falls back to id 0.
        cardModel = CardModel.load(CardModel::class.java, intent.getLongExtra("Card", 0))

        // Built with the application context and inserted at index 0 of the container, so the
        // container's other children, such as the loading overlay, draw above it.
        webView = WebView(applicationContext)
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        parent.addView(webView, 0)
        webView.setBackgroundColor(ContextCompat.getColor(this, com.cyreza.lib.core.R.color.bnx_bg_color_light))
        webView.webViewClient = SimpleWebViewClient(this)
        loading.setBackgroundColor(ContextCompat.getColor(this, com.cyreza.lib.core.R.color.white_opaque))
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true

        // Recreated activity: all four values come from the bundle written by onSaveInstanceState.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt(STATE_TYPE)
            cache = savedInstanceState.getString(STATE_CACHE)
            selection = savedInstanceState.getInt(STATE_SELECTION, 0)
            calendar.timeInMillis = savedInstanceState.getLong(STATE_CALENDAR)
        } else {
            // A Type extra of 0 or more wins over the card's type. With no such extra and no card,
            // type stays -1.
            val intType = intent.getIntExtra("Type", -1)
            if (intType >= 0)
                type = intType
            else
                cardModel?.let {
                    type = it.type
                }

            // In the branded case no cached HTML comes from the intent, so a fresh page carrying
            // the bgcolor parameter is fetched.
            if (!resources.getBoolean(R.bool.branded_webview))
                cache = intent.getStringExtra(STATE_CACHE)
            selection = intent.getIntExtra(STATE_SELECTION, 0)
        }

        val title = intent.getStringExtra("Title")
        supportActionBar?.title = title
        // Local copy so the null and length checks apply to one stable value.
        val cache = this.cache
        // Cached HTML loads without a request. Because emptiness starts false, onPageFinish then
        // sets idle. A cache of one character or less fetches at once, without the debounce.
        if (cache != null && cache.length > 1) {
            LOG.CARD_WEB("USING_CACHE")
            webView.loadDataWithBaseURL(null, cache, "text/html", "UTF-8", null)
        } else {
            fetch()
        }

        updateDateText()
        updateEnergyToolbar()

        LOG.ENERGY("INIT END")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(STATE_CACHE, cache)
        outState.putInt(STATE_TYPE, type)
        outState.putInt(STATE_SELECTION, selection)
        outState.putLong(STATE_CALENDAR, calendar.timeInMillis)
        super.onSaveInstanceState(outState)
    }

    /**
     * Stores the flag first, then applies it on the main thread, posting when fetch calls it from
     * the Timer thread. The touch listener consumes every event while enabled is false, so the
     * graph cannot be touched during a load.
     */
    private fun enableWebview(enable: Boolean) {
        LOG.ENERGY("ENABLE WEBVIEW")
        enabled = enable

        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.isClickable = enabled
            webView.isFocusable = enabled
            webView.isFocusableInTouchMode = enabled

            webView.setOnTouchListener(View.OnTouchListener { v, event -> !enabled })
        } else
            webView.post {
                webView.isClickable = enabled
                webView.isFocusable = enabled
                webView.isFocusableInTouchMode = enabled

                webView.setOnTouchListener(View.OnTouchListener { v, event -> !enabled })
            }

        LOG.ENERGY("ENABLE WEBVIEW END")
    }

    override fun onPause() {
        super.onPause()
        webView.stopLoading()
    }

    /**
     * A lost connection moves the screen to the no-internet state; setState also blanks the
     * WebView.
     */
    @Subscribe
    fun OnEvent(event: NoConnectivityEvent) {
        this.setState(STATE.NO_INTERNET)
    }

    /**
     * Refetches through the debounce when the connection returns.
     */
    @Subscribe
    fun OnEvent(event: ConnectivityRestoredEvent) {
        this.getData()
    }

    /**
     * A step of -1 or 1 moves calendar by one unit of the selected period; a step of 0 resets it
     * to now. Each move is first tried on the copy temp, so a refused step leaves calendar
     * untouched. Example: in month mode with calendar in the current month, step 1 gives a later
     * month of the same year, or next year for December, and is refused.
     */
    private fun takeStep(step: Int) {
        if (step != 0) {
            val today = Calendar.getInstance()
            val temp = Calendar.getInstance()
            temp.time = calendar.time
            // A step outside the allowed range leaves the date unchanged
            run {
                when (selection) {
                    0 ///DAY
                    -> {
                        temp.add(Calendar.DAY_OF_MONTH, step)
                        // Refuses a forward day when the target's year, day of year or month
                        // passes today's, unless the target lies in an earlier year.
                        if (step > 0 && (temp.get(Calendar.YEAR) > today.get(Calendar.YEAR) || temp.get(Calendar.DAY_OF_YEAR) > today.get(Calendar.DAY_OF_YEAR) || temp.get(Calendar.MONTH) > today.get(Calendar.MONTH)) && temp.get(Calendar.YEAR) >= today.get(Calendar.YEAR))
                            return@run
                        // Backward moves compare only the year, so any day inside the minimum's
                        // year stays reachable.
                        if (step < 0 && temp.get(Calendar.YEAR) < minimum.get(Calendar.YEAR))
                            return@run
                        calendar.add(Calendar.DAY_OF_MONTH, step)
                    }
                    1 ///WEEK
                    -> {
                        temp.add(Calendar.WEEK_OF_YEAR, step)
                        if (step > 0 && ((temp.get(Calendar.YEAR) > today.get(Calendar.YEAR) || temp.get(Calendar.WEEK_OF_YEAR) > today.get(Calendar.WEEK_OF_YEAR)) && temp.get(Calendar.YEAR) >= today.get(Calendar.YEAR)))
                            return@run
                        if (step < 0 && temp.get(Calendar.YEAR) < minimum.get(Calendar.YEAR))
                            return@run
                        calendar.add(Calendar.WEEK_OF_YEAR, step)
                    }
                    2 ///MONTH
                    -> {
                        temp.add(Calendar.MONTH, step)
                        if (step > 0 && ((temp.get(Calendar.YEAR) > today.get(Calendar.YEAR) || temp.get(Calendar.MONTH) > today.get(Calendar.MONTH)) && temp.get(Calendar.YEAR) >= today.get(Calendar.YEAR)))
                            return@run
                        if (step < 0 && temp.get(Calendar.YEAR) < minimum.get(Calendar.YEAR))
                            return@run
                        calendar.add(Calendar.MONTH, step)
                    }
                    // YEAR checks the bounds on the year of calendar plus step.
                    3 ///YEAR
                    -> {
                        // Forward years are refused once calendar is already in the current year
                        // or later.
                        if (step > 0 && calendar.get(Calendar.YEAR) >= today.get(Calendar.YEAR))
                            return@run
                        if (step < 0 && calendar.get(Calendar.YEAR) + step < minimum.get(Calendar.YEAR))
                            return@run
                        calendar.add(Calendar.YEAR, step)
                    }
                    else -> {
                    }
                }
            }
        } else
            calendar.time = Date()
        // Runs on every path, refused steps included; the callers then call getData.
        updateDateText()
    }

    /**
     * Writes a label for calendar into dateText that depends on the period, using the first locale
     * of the configuration.
     */
    private fun updateDateText() {
        val today = Calendar.getInstance()
        val loc = if (Build.VERSION.SDK_INT >= 24) resources.configuration.locales.get(0) else resources.configuration.locale
        when (selection) {
            1 ///WEEK
            -> {
                // Relative week labels are used only within the current year.
                if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                    val todayWeek = today.get(Calendar.WEEK_OF_YEAR)
                    val calWeek = calendar.get(Calendar.WEEK_OF_YEAR)
                    if (todayWeek == calWeek) {
                        dateText.text = getString(R.string.this_week)
                        return
                    } else if (calWeek == todayWeek - 1) {
                        dateText.text = getString(R.string.last_week)
                        return
                    }
                }

                // The range runs from midnight on the locale's first day of the week to six days
                // later. With Monday first and calendar on a Thursday, start moves back three days
                // and end falls on the Sunday.
                val start = Calendar.getInstance()
                start.time = calendar.time
                start[Calendar.HOUR_OF_DAY] = 0
                start.clear(Calendar.MINUTE)
                start.clear(Calendar.SECOND)
                start.clear(Calendar.MILLISECOND)
                start[Calendar.DAY_OF_WEEK] = start.firstDayOfWeek

                val end = Calendar.getInstance()
                end.time = start.time
                end.add(Calendar.DATE, 6)

                val dateFormat = DateFormat.getDateInstance(SimpleDateFormat.MEDIUM, loc)
                dateText.text = String.format("%s - %s", dateFormat.format(start.time), dateFormat.format(end.time))
            }
            2 ///MONTH
            -> {
                val sdf: SimpleDateFormat
                // The year is left out for months of the current year.
                sdf = if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                    SimpleDateFormat("MMMM", loc)
                else
                    SimpleDateFormat("MMMM, yyyy", loc)
                dateText.text = sdf.format(calendar.time)
            }
            3 ///YEAR
            -> {
                val sdf = SimpleDateFormat("yyyy", loc)
                dateText.text = sdf.format(calendar.time)
            }
            else ///DAY
            -> {
                // DAY labels compare the year and the day of the year.
                val todayMonth = today.get(Calendar.DAY_OF_YEAR)
                val calDate = calendar.get(Calendar.DAY_OF_YEAR)
                val sameYear = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                if (sameYear && calDate == todayMonth)
                    dateText.text = resources.getString(R.string.today)
                else if (sameYear && calDate == todayMonth - 1)
                    dateText.text = resources.getString(R.string.yesterday)
                else {
                    val dateFormat = DateFormat.getDateInstance(SimpleDateFormat.LONG, loc)
                    dateText.text = dateFormat.format(calendar.time)
                }
            }
        }
    }

    /**
     * Periods beyond year carry no date, so the back and forward toolbar is hidden for them.
     */
    private fun updateEnergyToolbar() {
        if (selection > 3)
            energyToolbar.visibility = View.GONE
        else
            energyToolbar.visibility = View.VISIBLE
    }

    /**
     * Builds the startdate parameter for the first four periods and an empty string otherwise.
     * Example: a calendar on day 5 of month index 2 gives the four-digit year, then 03, 05 and
     * 000000.
     */
    private fun getDateString(): String {
        var result = ""
        // The two mandatory digits pad single-digit months and days with a leading zero.
        val df = DecimalFormat("#00.###")
        df.isDecimalSeparatorAlwaysShown = false
        if (selection <= 3) {
            result += "&startdate=" + String.format("%d", calendar.get(Calendar.YEAR))
            result += df.format((calendar.get(Calendar.MONTH) + 1).toLong())
            result += df.format(calendar.get(Calendar.DAY_OF_MONTH).toLong())
            result += "000000"
        }
        return result
    }

    /**
     * Runs on the main thread when init calls it, or on the Timer thread after getData. Without a
     * card model the type segment stays overview. The path and the parameters are joined in a
     * fixed order: type, full, period, lang, startdate, bgcolor.
     */
    private fun fetch() {
        LOG.ENERGY("LOAD PAGE BY TYPE")
        var typeString = "overview"
        cardModel?.let { typeString = ENERGY.getTypeString(type, it.extra) }
        val periodicity = ENERGY.getRangeString(selection)

        val lang = "&lang=" + LocaleHelper.getLanguage(this)

        val datestring = getDateString()

        LOG.ENERGY("DATE STRING: $datestring")
        val extra = getBackgroundColor()
        // Loading state and a disabled WebView come before the request, and stay until
        // onPageFinish sees a real page.
        setState(STATE.LOADING)
        enableWebview(false)
        val am = AccountGeneral.getInstance(this)
        connection.execute(this, am.server + "app/energy/graphs/" + typeString + "/full/" + periodicity + lang + datestring + extra)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        LOG.E("LOW MEMORY WARNING")
    }

    override fun onPageRedirect(view: WebView, url: String) {
        LOG.ENERGY("ON PAGE REDIRECT")
    }

    /**
     * Fires both for fetched pages and for the blank page that setState loads. Only a fetched
     * page, with emptiness false, returns the state to idle and re-enables touch.
     */
    override fun onPageFinish(view: WebView, url: String) {
        LOG.ENERGY("ON PAGE FINISH")
        if (!emptiness) {
            setState(STATE.IDLE)
            enableWebview(true)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
    /**
     * The position check keeps repeated selections of the same period, such as the one from
     * setSelection, from refetching. Labels update before the new fetch.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        if (selection != position) {
            selection = position
            updateDateText()
            updateEnergyToolbar()
            getData()
        }
    }

    /**
     * The refresh spinner is posted so it can be set from any thread, and it shows only for
     * LOADING. Any state other than IDLE or LOADING blanks the WebView and sets emptiness,
     * directly on the main thread or posted from another thread.
     */
    override fun setState(state: STATE) {
        mRefresh.post { mRefresh.isRefreshing = state === STATE.LOADING }
        if (state != STATE.IDLE && state != STATE.LOADING) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                emptiness = true
                webView.loadData("", "text/html; charset=utf-8", "UTF-8")
            } else
                webView.post {
                    emptiness = true
                    webView.loadData("", "text/html; charset=utf-8", "UTF-8")
                }
        }
        super.setState(state)
    }

    /**
     * Error code 2 maps to no internet; otherwise a 503 response maps to maintenance. Error code 4
     * leaves the state unchanged, and anything else shows the error state.
     */
    override fun onConnectionFailed(errorCode: Int, responseCode: Int) {
        LOG.ENERGY("ON CONNECTION FAILED ERROR: " + errorCode + " RESPONSE: " + responseCode)
        if (errorCode == 2)
            setState(STATE.NO_INTERNET)
        else if (responseCode == 503)
            setState(STATE.MAINTENANCE)
        else if (errorCode != 4)
            setState(STATE.ERROR)
    }

    /**
     * The body is read on the shared thread pool so the stream is never read on the main thread.
     */
    override fun onConnectionSuccess(response: InputStream?) {
        ParseStream().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response)
    }

    override fun onRefresh() {
        getData()
    }

    /**
     * Turns the response stream into a string in the background, then stores and displays it on
     * the main thread.
     */
    private inner class ParseStream : AsyncTask<InputStream, Void, String>() {

        override fun doInBackground(vararg params: InputStream): String {
            LOG.ENERGY("PARSE STREAM DO IN BACKGROUND")
            return General.getStringFromInputStream(params[0])
        }

        override fun onPostExecute(res: String?) {
            LOG.ENERGY("ON POST EXECUTE CACHE")
            cache = res
            // Clearing emptiness before loading lets onPageFinish set idle for this page.
            emptiness = false
            webView.loadDataWithBaseURL(null, res, "text/html", "UTF-8", null)
        }
    }

    override fun goBack() {
        takeStep(-1)
        getData()
    }

    override fun goForward() {
        takeStep(1)
        getData()
    }

    /**
     * A step of 0 jumps back to the current date before refetching.
     */
    override fun goEnd() {
        takeStep(0)
        getData()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_energy
    }

    /**
     * Cache and Selection are read both as saved-state keys and as intent extras in init.
     */
    companion object {
        private const val STATE_TYPE = "Type"
        private const val STATE_CACHE = "Cache"
        private const val STATE_SELECTION = "Selection"
        private const val STATE_CALENDAR = "Calendar"
    }
}
