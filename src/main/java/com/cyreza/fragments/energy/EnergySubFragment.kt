/*
 * Shows energy graphs as server-rendered HTML in a WebView, for a chosen range (day, week, month
 * or year) and a date the user steps through. Spinner choices, the step buttons, swipe refresh and
 * connectivity events all go through fetchData, which waits 500 ms before fetch() builds the URL
 * and starts the connection. A successful response is read into a string by ParseStream off the
 * main thread and loaded into the WebView, which is shown only once the page finishes and no error
 * state has come in. The calendar and range are saved and restored with the instance state, and
 * restoring them starts the first fetch.
 */
package com.cyreza.fragments.energy

import android.os.AsyncTask
import android.os.Bundle
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cyreza.dashboard.R
import com.cyreza.fragments.ResponsiveFragment
import com.cyreza.general.ENERGY
import com.cyreza.general.General
import com.cyreza.lib.conn.events.ConnectivityRestoredEvent
import com.cyreza.general.listeners.SimpleWebViewListener
import com.cyreza.general.objects.EnergyTabHandler
import com.cyreza.general.objects.EnergyTabListener
import com.cyreza.general.objects.SimpleWebViewClient
import com.cyreza.general.objects.TitleHolder
import com.cyreza.general.views.BaseSwipeRefreshLayout
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.conn.connections.Connect
import com.cyreza.lib.conn.connections.InputStreamConnect
import com.cyreza.lib.conn.events.NoConnectivityEvent
import com.cyreza.lib.core.LocaleHelper
import com.cyreza.lib.core.STATE
import com.cyreza.lib.core.listeners.SimpleConnectionListener
import com.squareup.otto.Subscribe

import java.io.InputStream
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class EnergySubFragment: ResponsiveFragment(),
        ParseStreamListener,
        TitleHolder,
        SwipeRefreshLayout.OnRefreshListener,
        SimpleConnectionListener<InputStream>,
        AdapterView.OnItemSelectedListener,
        SimpleWebViewListener,
        EnergyTabListener {

    companion object {
        /**
         * Bundle keys; STATE_TYPE is also the key read from the fragment arguments to pick the
         * graph type.
         */
        private const val STATE_TIME_IN_MILLIS = "TimeInMillis"
        private const val STATE_SELECTION = "Selection"
        private const val STATE_TYPE = "Type"
    }

    /**
     * True after any state other than IDLE or LOADING has blanked the WebView, so onPageFinish
     * keeps it hidden; parseComplete sets it back to false before loading real content.
     */
    private var emptyness = false
    /**
     * Current touch state of the WebView; the touch listener reads it, so it must be set before
     * the listener runs.
     */
    private var enabled = false
    private var webView: WebView? = null
    private var dateText: TextView? = null
    /**
     * Spinner position of the time range: 0 day, 1 week, 2 month, 3 year, as used by takeStep,
     * updateDateText and getDateString.
     */
    var range: Int = 0
    private var type: Int = 0
    private var mContainer: RelativeLayout? = null
    private var webClient: SimpleWebViewClient? = null
    private var energyToolbar: View? = null
    private var mRefreshLayout: BaseSwipeRefreshLayout? = null
    /**
     * Created in onViewCreated with this fragment as listener; cancelled before each new request
     * and when the view is destroyed.
     */
    private var connection: Connect<InputStream>? = null
    /**
     * Debounce timer for fetchData; a new one replaces the cancelled old one on every call.
     */
    private var timer: Timer? = null

    override fun onDestroyView() {
        // The WebView is taken out of its container and has its client cleared before destroy(),
        // and the connection and debounce timer are cancelled so no request or scheduled fetch
        // runs after the views are released.
        super.onDestroyView()
        mContainer?.removeView(webView)
        webView?.webViewClient = null
        webView?.removeAllViews()
        webView?.destroy()
        webView = null
        dateText = null
        energyToolbar = null
        webClient = null
        mRefreshLayout = null
        connection?.cancel()
        timer?.cancel()
        timer = null
        connection = null
        mContainer = null
    }

    /**
     * The date the graph shows; takeStep moves it and onSaveInstanceState stores it as
     * milliseconds.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Earliest year that backward steps may reach; only its YEAR field is compared.
     */
    private val minimum: Calendar = Calendar.getInstance()

    init {
        minimum.set(2010, 0, 1)
    }

    override fun getTitle(): String {
        return getString(R.string.energy)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_refresh) {
            refresh()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // On a fresh start the bundle is null and the calendar keeps the current time and range
        // stays 0.
        savedInstanceState?.let {
            val time = it.getLong(STATE_TIME_IN_MILLIS)
            calendar.timeInMillis = time
            range = it.getInt(STATE_SELECTION)
        }

        // Runs after onViewCreated, so type from the arguments and the connection already exist;
        // this first load skips the 500 ms debounce.
        fetch()
        updateDateText()
        updateEnergyToolbar()
        LOG.ENERGY("INIT END")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading?.setBackgroundColor(ContextCompat.getColor(view.context, com.cyreza.lib.core.R.color.white_opaque))
        setNewState(STATE.LOADING)
        setHasOptionsMenu(true)
        // Results come back through onConnectionSuccess and onConnectionFailed on this fragment.
        connection = InputStreamConnect(view.context, javaClass.simpleName, this)
        // init energy tab
        EnergyTabHandler(view.findViewById(R.id.energy_toolbar), this)
        // refresh
        mRefreshLayout = view.findViewById<BaseSwipeRefreshLayout>(R.id.ptr_layout)
        General.setupRefresh(this, mRefreshLayout, null)
        type = arguments?.getInt(STATE_TYPE) ?: 0

        loading?.findViewById<View?>(R.id.loading_progress)?.visibility = View.GONE
        loading?.findViewById<TextView?>(R.id.loading_text)?.textSize = 18f

        // create webView
        webView = WebView(view.context)
        // The WebView is created in code and added at index 0, beneath the other children of the
        // container, and stays GONE until onPageFinish reveals it.
        webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView?.visibility = View.GONE
        webView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mContainer = view.findViewById<RelativeLayout>(com.cyreza.lib.core.R.id.container)
        mContainer?.addView(webView, 0)
        webClient = SimpleWebViewClient(this)
        webView?.webViewClient = webClient
        webView?.setBackgroundColor(ContextCompat.getColor(view.context, com.cyreza.lib.core.R.color.bnx_bg_color_light))
        dateText = view.findViewById<TextView?>(R.id.energy_date)
        energyToolbar = view.findViewById<View?>(R.id.energy_toolbar)

        val webSettings = webView?.settings
        webSettings?.run {
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            // Cached pages are used when present, even if stale; the network is used only on a
            // cache miss.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            domStorageEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            useWideViewPort = true
            saveFormData = true
        }
    }

    /**
     * Clears the pull-to-refresh spinner after 3000 ms whatever the request is doing; the task
     * cancels its own Timer so the thread ends, and the UI change is posted to the main thread.
     */
    private fun runTimer() {
        val refreshTimer = Timer()
        refreshTimer.schedule(object: TimerTask(){
            override fun run() {
                refreshTimer.cancel()
                activity?.runOnUiThread {
                    mRefreshLayout?.isRefreshing = false
                }
            }
        }, 3000)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        LOG.ENERGY("ON CREATE OPTIONS MENU")
        // Clearing first keeps items from other fragments or an earlier inflate from piling up.
        menu.clear()
        inflater.inflate(R.menu.product_graph, menu)

        val spinnerItem = menu.findItem(R.id.action_time_select)
        val view = spinnerItem.actionView
        val timeSelect = view.findViewById<Spinner>(com.cyreza.lib.core.R.id.spinner)
        context?.let { it ->
            val adapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(it, R.array.activity_energy_style_title_array, R.layout.spinner_dropdown_item_white)
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_black_on_white)
            timeSelect.adapter = adapter
            // The selection is set to the saved range before the listener is attached;
            // onItemSelected also ignores a position equal to range, so repeated callbacks do not
            // refetch.
            timeSelect.setSelection(range)
            timeSelect.onItemSelectedListener = this
            LOG.ENERGY("ON CREATE OPTIONS MENU END")
            animateMenu()
        }
    }

    /**
     * Manual refresh from the menu: shows the spinner, starts the 3-second timer to hide it, then
     * fetches.
     */
    fun refresh() {
        mRefreshLayout?.isRefreshing = true
        runTimer()
        fetchData()
    }

    /**
     * Debounces requests: each call cancels the running connection and any pending timer, so of
     * several calls within 500 ms only the last one runs fetch(). fetch() then runs on the Timer
     * thread, which is why enableWebView checks the looper.
     */
    private fun fetchData() {
        LOG.ENERGY("GET DATA")
        setNewState(STATE.LOADING)
        connection?.cancel()
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                fetch()
            }
        }, 500)
    }

    override fun goBack() {
        takeStep(-1)
        fetchData()
    }

    override fun goForward() {
        takeStep(1)
        fetchData()
    }

    override fun goEnd() {
        takeStep(0)
        fetchData()
    }

    /**
     * Moves the calendar backward/forward in time
     * @param step -1 for backward, 1 for forward, 0 for now
     */
    private fun takeStep(step: Int) {
        if (step == 0) {
            calendar.time = Date()
        } else {
            val now = Calendar.getInstance()
            val temp = Calendar.getInstance()
            temp.time = calendar.time

            when (range) {
                0 -> {
                    // day
                    temp.add(Calendar.DAY_OF_MONTH, step)

                    // Going forward is allowed while the target is in this year and its day and
                    // month are not after today, or its year is earlier. Going back is allowed
                    // while the target's year is at least the minimum year.
                    when {
                        // Example for the day range: with today as day 100 of this year and
                        // calendar on day 100, temp lands on day 101, the DAY_OF_YEAR check fails
                        // and the step forward is rejected; from day 99 it is accepted.
                        step > 0 &&
                                (temp[Calendar.YEAR] == now[Calendar.YEAR] &&
                                        temp[Calendar.DAY_OF_YEAR] <= now[Calendar.DAY_OF_YEAR] &&
                                        temp[Calendar.MONTH] <= now[Calendar.MONTH] ||
                                temp[Calendar.YEAR] < now[Calendar.YEAR]) ||
                                step < 0 && temp[Calendar.YEAR] >= minimum[Calendar.YEAR] -> {
                            calendar.add(Calendar.DAY_OF_MONTH, step)
                        }
                    }
                }
                1 -> {
                    // week
                    temp.add(Calendar.WEEK_OF_YEAR, step)

                    when {
                        // Going forward is allowed while the target week is in this year and not
                        // after the current week, or its year is earlier.
                        step > 0 && (temp[Calendar.YEAR] == now[Calendar.YEAR] &&
                                temp[Calendar.WEEK_OF_YEAR] <= now[Calendar.WEEK_OF_YEAR] ||
                                temp[Calendar.YEAR] < now[Calendar.YEAR]) ||
                                step < 0 && temp[Calendar.YEAR] >= minimum[Calendar.YEAR] -> {
                            calendar.add(Calendar.WEEK_OF_YEAR, step)
                        }
                    }
                }
                2 -> {
                    // month
                    temp.add(Calendar.MONTH, step)

                    when {
                        // Going forward is allowed while the target month is in this year and not
                        // after the current month, or its year is earlier.
                        step > 0 && (temp[Calendar.YEAR] == now[Calendar.YEAR] &&
                                temp[Calendar.MONTH] <= now[Calendar.MONTH] ||
                                temp[Calendar.YEAR] < now[Calendar.YEAR]) ||
                                step < 0 && temp[Calendar.YEAR] >= minimum[Calendar.YEAR] -> {
                            calendar.add(Calendar.MONTH, step)
                        }
                    }
                }
                3 -> {
                    // year
                    when {
                        // Year is checked on calendar itself: forward only while its year is below
                        // the current year, back only while year plus step stays at or above the
                        // minimum year.
                        step > 0 && calendar[Calendar.YEAR] < now[Calendar.YEAR] ||
                                step < 0 && calendar[Calendar.YEAR] + step >= minimum[Calendar.YEAR] -> {
                            calendar.add(Calendar.YEAR, step)
                        }
                    }
                }
            }
        }
        updateDateText()
    }

    /**
     * Writes the label for the selected range to dateText: relative words for the current and
     * previous day or week, otherwise a locale-formatted date or span.
     */
    private fun updateDateText() {
        val now: Calendar = Calendar.getInstance()
        val currentLocale = Locale.getDefault()

        when (range) {
            1 -> {
                // week
                if (calendar[Calendar.YEAR] == now[Calendar.YEAR]) {
                    val week = now[Calendar.WEEK_OF_YEAR]
                    val calWeek = calendar[Calendar.WEEK_OF_YEAR]

                    when (calWeek) {
                        week -> {
                            dateText?.text = getString(R.string.this_week)
                            return
                        }
                        week - 1 -> {
                            dateText?.text = getString(R.string.last_week)
                            return
                        }
                    }
                }

                // Builds the span from the first day of the locale's week at midnight to six days
                // later; for a week starting on Monday the text reads Monday's date " - " Sunday's
                // date.
                val dateFrom = Calendar.getInstance()
                dateFrom.time = calendar.time
                dateFrom[Calendar.HOUR_OF_DAY] = 0
                dateFrom.clear(Calendar.MINUTE)
                dateFrom.clear(Calendar.SECOND)
                dateFrom.clear(Calendar.MILLISECOND)
                dateFrom[Calendar.DAY_OF_WEEK] = dateFrom.firstDayOfWeek
                val dateTo = Calendar.getInstance()
                dateTo.time = dateFrom.time
                dateTo.add(Calendar.DAY_OF_MONTH, 6)
                val format = DateFormat.getDateInstance(DateFormat.MEDIUM, currentLocale)
                dateText?.text = format.format(dateFrom.time) + " - " + format.format(dateTo.time)
            }
            2 -> {
                // month
                val format: SimpleDateFormat = if (now[Calendar.YEAR] == calendar[Calendar.YEAR]) {
                    SimpleDateFormat("MMMM", currentLocale)
                } else {
                    SimpleDateFormat("MMMM, yyyy", currentLocale)
                }
                dateText?.text = format.format(calendar.time)
            }
            3 -> {
                // year
                val format = SimpleDateFormat("yyyy", currentLocale)
                dateText?.text = format.format(calendar.time)
            }
            else -> {
                // day
                val dayOfYear = now[Calendar.DAY_OF_YEAR]
                val cal = calendar[Calendar.DAY_OF_YEAR]
                val sameYear = calendar[Calendar.YEAR] == now[Calendar.YEAR]
                when {
                    sameYear && cal == dayOfYear -> dateText?.text = getString(R.string.today)
                    // On the first day of the year, dayOfYear - 1 is 0 and matches nothing, so the
                    // previous day gets the full date format.
                    sameYear && cal == dayOfYear - 1 -> dateText?.text = getString(R.string.yesterday)
                    else -> {
                        val format = DateFormat.getDateInstance(DateFormat.LONG, currentLocale)
                        dateText?.text = format.format(calendar.time)
                    }
                }
            }
        }
    }

    private fun updateEnergyToolbar() {
        // Ranges above 3 hide the step toolbar; for them getDateString also sends no start date.
        if (range > 3) {
            energyToolbar?.visibility = View.GONE
        } else {
            energyToolbar?.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the startdate query part as year, two-digit month and two-digit day followed by six
     * zeros; month index 2 and day 5 add "0305000000" after the year. The month is +1 because
     * Calendar months start at 0.
     */
    private fun getDateString(): String {
        val df = DecimalFormat("#00.###")
        df.isDecimalSeparatorAlwaysShown = false
        var dateStr = ""
        if (range <=3 ) {
            val year = String.format("%d", calendar[Calendar.YEAR])
            dateStr = "&startdate=$year"
            dateStr += df.format((calendar[Calendar.MONTH] + 1).toLong())
            dateStr += df.format(calendar[Calendar.DAY_OF_MONTH].toLong())
            dateStr += "000000"
        }
        return dateStr
    }

    private fun getBackgroundColor(): String {
        // Adds a background colour parameter only when the branded_webview resource flag is true.
        return if (resources.getBoolean(R.bool.branded_webview))
            "&bgcolor=" + getString(R.string.branded_webview_color)
        else ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the same keys that onViewStateRestored reads back.
        outState.let {
            it.putLong(STATE_TIME_IN_MILLIS, calendar.timeInMillis)
            it.putInt(STATE_SELECTION, range)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Builds the graph URL from the server, type, range, language, start date and optional colour,
     * marks the state as loading and blocks touches on the WebView, then starts the request. No
     * request is made when the fragment has no activity; the language falls back to "en" in that
     * case.
     */
    private fun fetch() {
        val currentActivity = activity
        val lang = if (currentActivity != null) LocaleHelper.getLanguage(currentActivity) else "en"
        LOG.ENERGY("LOAD PAGE BY TYPE")
        val typeString = ENERGY.getTypeString(type, 0)
        val rangeStr = ENERGY.getRangeString(range)
        val language = "&lang=$lang"
        val date = getDateString()
        LOG.ENERGY("DATE STRING: $date")
        val bgColor = getBackgroundColor()
        setNewState(STATE.LOADING)
        enableWebView(false)
        activity?.let {
            val url  = AccountGeneral.getInstance(it).getServer() +
                    "app/energy/graphs/$typeString/full/$rangeStr" +
                    language +
                    date +
                    bgColor
            LOG.ENERGY(url)
            connection?.execute(it, url)
        }
    }

    private fun enableWebView(value: Boolean) {
        // Touch settings are applied on the main thread only; calls from the Timer thread are
        // posted to the WebView and repeat there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            enabled = value
            webView?.run {
                isClickable = enabled
                isFocusable = enabled
                isFocusableInTouchMode = enabled
                // The listener returns true while disabled, which consumes every touch so the
                // graph cannot be used during a load.
                setOnTouchListener { _, _ -> !enabled }
            }
        } else {
            webView?.post {
                enableWebView(value)
            }
        }
    }

    // -----------------------------------------------------
    // EVENTS
    // -----------------------------------------------------

    @Subscribe
    fun onEvent(event: NoConnectivityEvent) {
        setNewState(STATE.NO_INTERNET)
    }

    @Subscribe
    fun onEvent(event: ConnectivityRestoredEvent) {
        // Connectivity coming back reloads through the debounced path.
        fetchData()
    }

    // -----------------------------------------------------
    // II. WEBViewClient
    // -----------------------------------------------------

    override fun onPageRedirect(view: WebView, url: String) {
        LOG.ENERGY("ON PAGE REDIRECT")
    }

    override fun onPageFinish(view: WebView, url: String) {
        LOG.ENERGY("ON PAGE FINISH")
        // A finish for the blank page loaded after an error is ignored here, so the error view
        // stays in front.
        if (!emptyness) {
            webView?.visibility = View.VISIBLE
            setNewState(STATE.IDLE)
            enableWebView(true)
        }
    }

    // -----------------------------------------------------
    // II. STATE CHANGES
    // -----------------------------------------------------

    override fun stateChangeAction(state: STATE) {
        super.stateChangeAction(state)
        // The refresh spinner tracks the loading state; any state other than IDLE or LOADING also
        // blanks the WebView and sets emptyness so the next page finish leaves it hidden.
        mRefreshLayout?.isRefreshing = (state == STATE.LOADING)
        if (state != STATE.IDLE && state != STATE.LOADING) {
            emptyness = true
            webView?.loadData("","text/html; charset=utf-8", "UTF-8")
        }
    }


    // -----------------------------------------------------
    // II. TIME SELECTION
    // -----------------------------------------------------

    override fun onItemSelected(parent: AdapterView<*>?, view: View, p: Int, id: Long) {
        // Changing range keeps the current calendar date; only the label, toolbar and data are
        // refreshed.
        if (range != p) {
            range = p
            updateDateText()
            updateEnergyToolbar()
            fetchData()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // NOP
    }

    // -----------------------------------------------------
    // II. ConnectionListener
    // -----------------------------------------------------

    override fun onConnectionFailed(errorCode: Int, responseCode: Int) {
        LOG.ENERGY("ON CONNECTION FAILED ERROR: $errorCode RESPONSE: $responseCode")
        // Checks run in order: error code 2 gives NO_INTERNET before the response code is looked
        // at, then 503 gives MAINTENANCE, and any other code except error code 4 gives ERROR.
        // Error code 4 with a 503 still gives MAINTENANCE; with any other response it leaves the
        // current state unchanged.
        when {
            errorCode == 2 -> {
                setNewState(STATE.NO_INTERNET)
            }
            responseCode == 503 -> {
                setNewState(STATE.MAINTENANCE)
            }
            // error code 4 does not switch to the error state
            errorCode != 4 -> {
                setNewState(STATE.ERROR)
            }
        }
    }

    override fun onConnectionSuccess(`object`: InputStream?) {
        // The stream is read on the thread pool executor, not the serial default executor.
        val parseHtml = ParseStream(this)
        parseHtml.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, `object`)
    }

    override fun onRefresh() {
        fetchData()
    }

    // -----------------------------------------------------
    // ENERGY PARSE COMPLETE LISTENER
    // -----------------------------------------------------

    override fun parseComplete(res: String) {
        // Reset before loading, so onPageFinish for this content shows the WebView and sets IDLE.
        emptyness = false
        webView?.loadDataWithBaseURL(null, res, "text/html", "UTF-8", null)
    }

    override fun getLayoutID(): Int {
        return R.layout.energy_webview_layout
    }

    override fun getIdleID(): Int {
        return 0
    }

    // Reads the response stream into a string off the main thread
    private class ParseStream
    /**
     * Holds the listener weakly so the task does not keep the fragment alive; a listener that is
     * gone when the task ends gets no callback.
     */
    constructor(callback: ParseStreamListener) : AsyncTask<InputStream, Void, String>() {
        var listenerRef: WeakReference<ParseStreamListener> = WeakReference(callback)

        override fun doInBackground(vararg params: InputStream?): String {
            LOG.ENERGY("PARSE STREAM DO IN BACKGROUND")

            return try {
                // A null stream, and any exception while reading, yields an empty string, which is
                // still passed to parseComplete.
                if (params.first() == null) {
                    return ""
                }

                val resp = try {
                    General.getStringFromInputStream(params[0])
                } finally {
                    // The stream is closed in finally whether reading succeeded or not; a failing
                    // close is only logged.
                    try {
                        params[0]?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                resp
            } catch (t: Exception) {
                t.printStackTrace()
                ""
            }
        }

        override fun onPostExecute(res: String) {
            LOG.ENERGY("ON POST EXECUTE CACEE")
            listenerRef.get()?.parseComplete(res)
        }
    }
}
