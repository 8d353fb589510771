/*
 * Shows a server-rendered energy graph for one device in a WebView, with a menu spinner that picks
 * the range and an energy toolbar that steps the shown date back, forward or to now. Spinner
 * changes, refresh gestures and date steps all go through getData, which turns on the loading
 * state, cancels any pending request and timer, and schedules fetch after 500 ms. fetch builds the
 * request URL from the server, device id, range, language, start date and optional background
 * colour, and hands it to the InputStreamConnect. On success ParseStream reads the stream on a
 * worker thread, stores the HTML in cache and loads it; on failure a small error page is shown
 * instead. The cached HTML, the selection and the calendar time are saved in the instance state,
 * so a recreated view can show the cache without a new request.
 */
package com.cyreza.fragments.product

import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cyreza.dashboard.R
import com.cyreza.fragments.ResponsiveFragment
import com.cyreza.general.ENERGY
import com.cyreza.general.General
import com.cyreza.general.activities.ProductActivity
import com.cyreza.general.listeners.SimpleWebViewListener
import com.cyreza.general.objects.EnergyTabHandler
import com.cyreza.general.objects.EnergyTabListener
import com.cyreza.general.objects.SimpleWebViewClient
import com.cyreza.general.views.BaseSwipeRefreshLayout
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.conn.connections.Connect
import com.cyreza.lib.conn.connections.InputStreamConnect
import com.cyreza.lib.core.LocaleHelper
import com.cyreza.lib.core.listeners.SimpleConnectionListener
import com.cyreza.lib.models.DeviceModel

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

/**
 * The fragment is its own listener for pull-to-refresh, connection results, spinner selection,
 * WebView page events and toolbar tab steps, so all those callbacks land in the methods below.
 */
class GraphFragment : ResponsiveFragment(), SwipeRefreshLayout.OnRefreshListener, SimpleConnectionListener<InputStream>, AdapterView.OnItemSelectedListener, SimpleWebViewListener, EnergyTabListener, View.OnTouchListener{

    /**
     * Resolved in onViewCreated from the "DeviceID" argument; while it is null, fetch sends no
     * request.
     */
    private var device: DeviceModel? = null
    /**
     * Debounce timer for getData; replaced on each call and cancelled in onDestroyView.
     */
    private var timer: Timer? = null
    private var webView: WebView? = null
    /**
     * Spinner index: 0 is day, 1 week, 2 month and 3 year, as takeStep and updateDateText treat
     * them; any value above 3 hides the toolbar and sends no start date.
     */
    private var selection: Int = 0
    /**
     * Last graph HTML received; the initial empty string makes onViewCreated fetch instead of
     * loading from cache.
     */
    private var cache: String? = ""
    private var mRefreshLayout: BaseSwipeRefreshLayout? = null
    private var connect: Connect<InputStream>? = null
    /**
     * The date that is shown and sent; set to now in onViewCreated, then overwritten from saved
     * state when there is one.
     */
    private var calendar: Calendar? = null
    /**
     * Lower bound for backward date steps; only its year is ever compared.
     */
    private val minimum = Calendar.getInstance().apply {
        set(2010, 0, 1)
    }
    private var loadingView: View? = null
    private var mProgressView: View? = null

    private var energyToolbar: View? = null
    private var energyTabber: View? = null
    private var toolbarText: TextView? = null

    override fun getIdleID(): Int = 0
    override fun getLayoutID(): Int = R.layout.fragment_product_graph

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // The connection is created once per fragment instance, and passing this routes its
        // results to onConnectionSuccess and onConnectionFailed.
        if(connect == null){
            connect = InputStreamConnect(activity, javaClass.simpleName, this)
        }
    }
    private fun setProgressView(view: View?){
        mProgressView = view
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause")
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away so that no scheduled fetch fires afterwards.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(TAG, "onActivityCreated")

        setHasOptionsMenu(true)
    }

    /**
     * Looks up the progress view; if it is a ViewStub, only its layout resource is set and it is
     * not inflated here. The result is stored either way.
     */
    private fun internalSetupProgressBar(view: View) {
        Log.d(TAG, "internalSetupProgressBar")
        mProgressView = view.findViewById(getProgressBarId())
        // When the view is null, the safe cast yields null and nothing is set.
        if(mProgressView == null || mProgressView is ViewStub){
            (mProgressView as? ViewStub)?.setLayoutResource(getProgressBarViewStubLayoutId())
        }
        setProgressView(mProgressView)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes any items already in the menu, so only this fragment's graph menu
        // is shown.
        menu.clear()
        inflater.inflate(R.menu.product_graph, menu)

        // Time Spinner
        val item = menu.findItem(R.id.action_time_select)
        val actionView = item.actionView

        val spinner = actionView.findViewById<AppCompatSpinner>(R.id.spinner)

        val adapter = ArrayAdapter.createFromResource(actionView.context, R.array.activity_energy_style_title_array, R.layout.spinner_dropdown_item_white)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_black_on_white)
        spinner.adapter = adapter

        // Restore the style.
        spinner.setSelection(selection)
        // The listener is attached after the selection is restored, and onItemSelected ignores the
        // already-selected position, so restoring the spinner never triggers a reload.
        spinner.onItemSelectedListener = this
        animateMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument falls back to -1 for the lookup.
        device = DeviceModel.get(arguments?.getInt("DeviceID", -1) ?: -1)

        // Date is set current, but in case the Bundle contains the value this will be overwritten.
        calendar = Calendar.getInstance()
        LOG.ENERGY(calendar?.toString())
        LOG.ENERGY(calendar?.time?.toString())

        loadingView = view.findViewById(R.id.loading)
        context?.let{ loadingView?.setBackgroundColor(ContextCompat.getColor(view.context, R.color.white_opaque)) }
        loadingView?.findViewById<View>(R.id.loading_progress)?.visibility = View.GONE
        (loadingView?.findViewById<View>(R.id.loading_text) as TextView).textSize = 18f

        if (activity != null) {
            // This cast requires the host to be a ProductActivity; with any other activity type
            // the nullable cast would throw.
            energyToolbar = (activity as ProductActivity?)?.energyToolbar
            energyTabber = view.findViewById(R.id.tabber)
            // This fragment is passed as the EnergyTabListener, whose goBack, goForward and goEnd
            // step the date.
            EnergyTabHandler(energyToolbar, this)
            toolbarText = energyToolbar?.findViewById(R.id.energy_date)
        }

        // Saved state wins over intent extras. The calendar is restored only from saved state, and
        // getLong yields 0 when the key is absent.
        if (savedInstanceState != null) {
            cache = savedInstanceState.getString(STATE_CACHE)
            selection = savedInstanceState.getInt(STATE_SELECTION, 0)
            calendar?.timeInMillis = savedInstanceState.getLong(STATE_CALENDAR)
        } else {
            // On first creation, the cache and selection may come from the host intent's extras,
            // which use the same keys as the saved state.
            cache = activity?.intent?.getStringExtra(STATE_CACHE)
            selection = activity?.intent?.getIntExtra(STATE_SELECTION, 0) ?: 0
        }
        // The label and toolbar visibility depend on selection, so they are updated only after it
        // is known.
        updateDateText()

        updateEnergyToolbar()

        // Webview
        webView = view.findViewById(R.id.fragment_product_graph_webview)
        webView?.let {webview ->
            webview.settings?.let{
                // JavaScript is enabled for the served graph page; SimpleWebViewClient reports
                // page events back to onPageRedirect and onPageFinish.
                it.javaScriptEnabled = true
            }
            webview.webViewClient = SimpleWebViewClient(this)
            webview.setBackgroundColor(ContextCompat.getColor(view.context, R.color.bnx_bg_color_light))
        }

        // Swipe to refresh layout
        mRefreshLayout = view.findViewById(R.id.ptr_layout)
        General.setupRefresh(this, mRefreshLayout, webView)

        internalSetupProgressBar(view)

        // Only a cache longer than one character is reused; null, empty or single-character values
        // trigger a fetch.
        if ((cache?.length ?: 0) > 1) {
            webView?.loadDataWithBaseURL(null, cache, "text/html", "UTF-8", null)
        } else {
            fetch()
        }
    }

    /**
     * Returns an "&bgcolor=" query part only when the branded flag is set, otherwise an empty
     * string. resources and getString throw IllegalStateException when the fragment is not
     * attached to a context; that case is caught and yields the empty string.
     */
    private fun getBackgroundColor(): String {
        var bgHexColor = ""
        try {
            val brandedWebview = resources.getBoolean(R.bool.branded_webview)
            if (brandedWebview) {
                bgHexColor = "&bgcolor=" + getString(R.string.branded_webview_color)
            }
        }catch (error: IllegalStateException){
        }
        return bgHexColor
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putString(STATE_CACHE, cache)
        savedInstanceState.putInt(STATE_SELECTION, selection)
        // The calendar is stored as epoch milliseconds, or 0 when it is null.
        savedInstanceState.putLong(STATE_CALENDAR, calendar?.timeInMillis ?: 0L)
        super.onSaveInstanceState(savedInstanceState)
    }

    fun refresh(){
        // Goes through the debounced getData, so a quick repeat of refresh sends only one request.
        getData()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return if (item.itemId == R.id.action_refresh) {
            refresh()
            true
        } else super.onOptionsItemSelected(item)
    }
    override fun onRefresh() {
        LOG.ENERGY("Pulled to refresh start")
        refresh()
    }
    override fun onPageRedirect(view: WebView, url: String) {
        LOG.ENERGY("PAGE REDIRECTED: $url")
    }
    override fun onPageFinish(view: WebView, url: String) {
        LOG.ENERGY("PAGE FINISHED: $url")
        // Fires for cached pages and error pages too, so every load path ends by hiding the
        // loading state.
        setLayoutLoading(false)
    }
    private fun setLayoutLoading(value: Boolean){
        // The change is posted to the refresh layout's queue because fetch calls this from the
        // Timer thread, and views must be changed on the UI thread. If mRefreshLayout is null,
        // nothing is posted.
        mRefreshLayout?.post {
            mRefreshLayout?.isRefreshing = value
            loadingView?.visibility = if(value){
                View.VISIBLE
            }else{
                View.GONE
            }
        }
    }
    override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // A callback for the position already shown is ignored; a new one updates the label and
        // toolbar, then reloads.
        if (position != selection) {
            Log.d(TAG, "onItemSelected :$position")
            selection = position
            updateDateText()
            updateEnergyToolbar()
            getData()
        }
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onConnectionFailed(errorCode: Int, responseCode: Int) {

        // Error code 500 shows "No Data available"; any other code shows the generic message.
        // cache is left untouched, so saved state keeps the last good graph.
        val error = if(errorCode == 500){
            "No Data available"
        }else{
            "Couldn't load graph"
        }
        val data = """
            <!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 4.01 Transitional//EN">
            <html>
            <head>
            <title>YOUR DOCUMENT</title>
            <meta http-equiv="Content-Type" content="text/html; charset=iso-8859-1">
            </head>
            <body>
            <table height="100%" width="100%">
            <tr>
             <td align="center">$error</td>
            </tr>
            </table>
            </body>
            </html>
            """.trimIndent()
        // Posted so the WebView is used on its own thread; loading is turned off here as well.
        webView?.post {
            webView?.loadData(data, "text/html; charset=utf-8", "UTF-8")
            setLayoutLoading(false)
        }
    }
    override fun onConnectionSuccess(response: InputStream) {
        LOG.ENERGY("ON CONNECTION SUCCESS")
        // Weak references let the task finish without keeping the fragment or WebView alive. The
        // thread pool executor keeps it from waiting behind other AsyncTasks on the default serial
        // executor.
        ParseStream(cache, webView).apply { fragmentWeakReference = WeakReference(this@GraphFragment) }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response)
    }

    private fun updateEnergyToolbar() {
        // Only acts when the toolbar exists; it and the tabber are hidden for selections above 3,
        // matching dateString, which sends no start date then.
        energyToolbar?.let {
            if (selection > 3) {
                it.visibility = View.GONE
                energyTabber?.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                energyTabber?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Debounces loads: each call cancels the previous request and timer, so a run of quick steps
     * sends only the last request, 500 ms after the final call. fetch then runs on the Timer's
     * background thread.
     */
    private fun getData() {
        LOG.ENERGY("GET DATA")
        setLayoutLoading(true)
        connect?.cancel()
        timer?.cancel()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    fetch()
                }
            }, 500)
        }
    }

    /**
     * For selections 0 to 3, builds "&startdate=" followed by the year, a two-digit month, a
     * two-digit day and "000000". The month gets +1 because Calendar months start at 0. The
     * "#00.###" pattern pads to two digits, so 5 March of year Y gives "&startdate=Y0305000000".
     * Above 3, the result is empty.
     */
    private val dateString: String
        get() {
            LOG.ENERGY(calendar.toString())
            var dateString = ""
            val df = DecimalFormat("#00.###")
            df.isDecimalSeparatorAlwaysShown = false

            if (selection <= 3) {
                dateString += "&startdate=" + String.format("%d", calendar?.get(Calendar.YEAR) ?: 1900)
                dateString += df.format((calendar?.get(Calendar.MONTH) ?: 0) + 1)
                dateString += df.format(calendar?.get(Calendar.DAY_OF_MONTH) ?: 1L) + "000000"
            }

            return dateString
        }

    private fun fetch() {
        // The language falls back to "en" when the fragment has no activity.
        val lang: String = activity?.let { LocaleHelper.getLanguage(it) } ?: "en"
        LOG.ENERGY("LOAD PAGE BY TYPE")
        val rangeType = ENERGY.getRangeString(selection)
        val langString =  "&lang=$lang"
        val date = dateString
        LOG.ENERGY("DATE STRING: $date")
        val bgColor = getBackgroundColor()
        setLayoutLoading(true)
        // The URL is server + "app/energy/graphs/product/" + device id + "/full/" + range string,
        // followed directly by the lang, startdate and bgcolor parts. Nothing is sent while device
        // is null.
        device?.let {
            val account = AccountGeneral.getInstance(activity)
            LOG.ENERGY(account.server + "app/energy/graphs/product/" + it.device_id + "/full/" + rangeType + langString + date + bgColor)
            connect?.execute(context, AccountGeneral.getInstance(activity).server + "app/energy/graphs/product/" + it.device_id + "/full/" + rangeType + langString + date + bgColor)
        }
    }

    /**
     * direction 0 jumps to now. ±1 moves by the selection's unit only if the trial date in
     * otherDay passes its bound, so calendar changes only on an allowed step. For selections above
     * 3, no step is taken and only the label is refreshed.
     */
    private fun takeStep(direction: Int) {

        if (direction == 0) {
            calendar?.time = Date()
        } else if (calendar != null) {

            val today = Calendar.getInstance()
            val otherDay = Calendar.getInstance()
            otherDay.time = calendar?.time
            when (selection) {
                0 -> {
                    otherDay.add(Calendar.DATE, direction)
					// A forward day step is allowed only if the stepped day is in this year and its
					// day-of-year and month do not pass today's, or if its year is earlier. A
					// backward step is allowed while the stepped year is at least the year of
					// minimum. For example, if today is 15 March, 14 March can step to 15 March
					// but 15 March cannot step to 16 March.
					if (direction > 0 && (otherDay[Calendar.YEAR] == today[Calendar.YEAR] && otherDay[Calendar.DAY_OF_YEAR] <= today[Calendar.DAY_OF_YEAR] && otherDay[Calendar.MONTH] <= today[Calendar.MONTH] || otherDay[Calendar.YEAR] < today[Calendar.YEAR]) || direction < 0 && otherDay[Calendar.YEAR] >= minimum[Calendar.YEAR]) {
                        calendar?.add(Calendar.DATE, direction)
                    }
                }
                1 -> {
                    otherDay.add(Calendar.WEEK_OF_YEAR, direction)
					// Same rule as the day branch, but it compares week-of-year only: a forward
					// step is allowed up to the current week of this year, or anywhere in an earlier year.
					if (direction > 0 && (otherDay[Calendar.YEAR] == today[Calendar.YEAR] && otherDay[Calendar.WEEK_OF_YEAR] <= today[Calendar.WEEK_OF_YEAR] || otherDay[Calendar.YEAR] < today[Calendar.YEAR]) || direction < 0 && otherDay[Calendar.YEAR] >= minimum[Calendar.YEAR]) {
                        calendar?.add(Calendar.WEEK_OF_YEAR, direction)
                    }
                }
                2 -> {
                    otherDay.add(Calendar.MONTH, direction)
					// Same rule as the day branch, but it compares months only: a forward step is
					// allowed up to the current month of this year, or anywhere in an earlier year.
					if (direction > 0 && (otherDay[Calendar.YEAR] == today[Calendar.YEAR] && otherDay[Calendar.MONTH] <= today[Calendar.MONTH] || otherDay[Calendar.YEAR] < today[Calendar.YEAR]) || direction < 0 && otherDay[Calendar.YEAR] >= minimum[Calendar.YEAR]) {
                        calendar?.add(Calendar.MONTH, direction)
                    }
                }
                // The year step compares calendar's own year: forward only while it is before this
                // year, backward only while it is above the minimum's year. Stepping back
                // therefore stops at the minimum's year, while the day, week and month branches
                // may enter that year from the next one.
                3 -> if (direction > 0 && (calendar?.get(Calendar.YEAR) ?: 0) < today[Calendar.YEAR] || direction < 0 && (calendar?.get(Calendar.YEAR) ?: 0) > minimum[Calendar.YEAR]) {
                    calendar?.add(Calendar.YEAR, direction)
                }
            }
        }
        // The label is refreshed even when a step was refused.
        updateDateText()
    }

    private fun updateDateText() {
        val today = Calendar.getInstance()
        // On API 24 and later, the first locale of the configuration's list is used.
        val locale: Locale = if (Build.VERSION.SDK_INT >= 24) {
            resources.configuration.locales[0]
        } else{
            resources.configuration.locale
        }

        calendar?.let {
            when (selection) {
                1 -> {
                    val sameYear = it.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    if (sameYear &&
                            today.get(Calendar.WEEK_OF_YEAR) == it.get(Calendar.WEEK_OF_YEAR)) {
                        toolbarText?.text = getString(R.string.this_week)
                    } else if (sameYear && it.get(Calendar.WEEK_OF_YEAR) == today.get(Calendar.WEEK_OF_YEAR) - 1) {
                        toolbarText?.text = getString(R.string.last_week)
                    } else {

                        // The format comes from a string resource, with "d MMM." used when there
                        // is no activity.
                        val timeFormat = SimpleDateFormat(activity?.getString(R.string.date_format_day) ?: "d MMM.", locale)
                        val startWeek = Calendar.getInstance()
                        startWeek.time = it.time
                        startWeek[Calendar.HOUR_OF_DAY] = 0
                        startWeek.clear(Calendar.MINUTE)
                        startWeek.clear(Calendar.SECOND)
                        startWeek.clear(Calendar.MILLISECOND)
                        // Setting DAY_OF_WEEK moves to the locale's first day of the same week;
                        // the end date is six days later, so the range spans seven days.
                        startWeek[Calendar.DAY_OF_WEEK] = startWeek.firstDayOfWeek
                        val endWeek = Calendar.getInstance()
                        endWeek.time = startWeek.time
                        endWeek.add(Calendar.DAY_OF_MONTH, 6)

                        toolbarText?.let {tv ->
                            tv.text = timeFormat.format(startWeek.time) + " - " + timeFormat.format(endWeek.time)
                        }
                    }
                }
                2 -> {
                    // For the current year only the month name is shown; for other years the year
                    // is added.
                    val timeFormat: SimpleDateFormat = if (it.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                        SimpleDateFormat("MMMM", locale)
                    } else {
                        SimpleDateFormat("MMMM, yyyy", locale)
                    }
                    toolbarText?.text = timeFormat.format(it.time)
                }
                3 -> {
                    val timeFormat = SimpleDateFormat("yyyy", locale)
                    toolbarText?.text = timeFormat.format(it.time)
                }
                else -> {
                    // Covers selection 0 and any value above 3. "Today" and "yesterday" need the
                    // same year, so on 1 January the previous day shows as a full date.
                    val sameYear = it.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    val staticDay = it.get(Calendar.DAY_OF_YEAR)
                    val todayDay = today.get(Calendar.DAY_OF_YEAR)
                    when {
                        sameYear && staticDay == todayDay -> toolbarText?.text = resources.getString(R.string.today)
                        sameYear && staticDay == todayDay - 1 -> toolbarText?.text = resources.getString(R.string.yesterday)
                        else -> {
                            val format = DateFormat.getDateInstance(DateFormat.LONG, locale)
                            toolbarText?.text = format.format(it.time)
                        }
                    }
                }
            }
        }
    }

    override fun goBack() {
        // goBack, goForward and goEnd each step the date first, then reload through the debounced
        // getData.
        takeStep(-1)
        getData()
    }

    override fun goForward() {
        takeStep(1)
        getData()
    }

    override fun goEnd() {
        takeStep(0)
        getData()
    }

    /**
     * Its own cache field is a separate copy; the fragment's cache is updated through the weak
     * reference, and only while the WebView is still alive.
     */
    private class ParseStream constructor(var cache: String?, mWebView: WebView?): AsyncTask<InputStream, Void, String>() {

        var webViewWeakReference: WeakReference<WebView> = WeakReference(mWebView)
        var fragmentWeakReference: WeakReference<GraphFragment>? = null

        override fun doInBackground(vararg response: InputStream): String {
            LOG.ENERGY("PARSE STREAM DO IN BACKGROUND")
            // Reads only the first stream, wholly into a string, on the worker thread.
            return General.getStringFromInputStream(response[0])
        }

        override fun onPostExecute(res: String) {
            // Runs on the main thread. If the WebView has been collected, the result is dropped
            // and neither cache is updated.
            webViewWeakReference.get()?.let {
                cache = res
                fragmentWeakReference?.get()?.cache = res
                LOG.ENERGY("ON POST EXECUTE STREAM")
                it.loadDataWithBaseURL(null, res, "text/html", "UTF-8", null)
            }
        }
    }

    private fun getProgressBarId(): Int {
        return R.id.progressbar
    }
    private fun getProgressBarViewStubLayoutId(): Int {
        return R.layout.base_withlist_progress
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Consumes every touch event.
        return true
    }

    /**
     * The same keys are used for the saved-state Bundle and for the host intent's extras.
     */
    companion object {
        private const val TAG = "GraphFragment"
        private const val STATE_CACHE = "Cache"
        private const val STATE_SELECTION = "Selection"
        private const val STATE_CALENDAR = "Calendar"
    }
}
