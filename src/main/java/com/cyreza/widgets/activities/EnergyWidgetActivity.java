/*
 * Displays a widget's energy graph full-screen as server-rendered HTML in a WebView. init resolves
 * the widget model, account, graph type and range, builds the WebView and range spinner, then
 * fetches once. Later reloads from the spinner, refresh, tab steps and restored connectivity go
 * through getData, which waits 500 ms before fetch. fetch turns type, range, language, calendar
 * date and optional colour into a URL for the connection, and a successful stream is read off the
 * main thread and loaded as HTML. setState, the parse task and onPageFinish share the emptyness
 * flag so that a blank error page never returns the screen to idle.
 */
package com.cyreza.widgets.activities;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyreza.general.ENERGY;
import com.cyreza.general.General;
import com.cyreza.lib.conn.events.ConnectivityRestoredEvent;
import com.cyreza.general.listeners.SimpleWebViewListener;
import com.cyreza.general.objects.EnergyTabListener;
import com.cyreza.general.objects.SimpleWebViewClient;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.AccountConnect;
import com.cyreza.lib.conn.connections.InputStreamAccountConnect;
import com.cyreza.lib.conn.events.NoConnectivityEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.LocaleHelper;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.core.activities.ResponsiveActivity;
import com.cyreza.lib.models.EnergyWidgetModel;
import com.cyreza.widgets.providers.EnergyWidgetProvider;
import com.squareup.otto.Subscribe;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lifecycle, spinner, swipe-refresh and tab callbacks all funnel into getData or fetch, and the
 * download is reported back through onConnectionSuccess and onConnectionFailed.
 */
public class EnergyWidgetActivity extends ResponsiveActivity<InputStream> implements SimpleWebViewListener, AdapterView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, EnergyTabListener {
    /**
     * Stays 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, when the launching intent
     * carries no widget id, and then no model is loaded.
     */
    public int                      widgetId             = 0;
    /**
     * The date the graph starts from; it is moved by takeStep, sent by getDateString and kept
     * across recreation as epoch millis.
     */
    private Calendar                calendar;
    /**
     * Created once in init; getData cancels any request still running on it before scheduling the
     * next fetch.
     */
    private AccountConnect<InputStream> connection;
    /**
     * Whether the WebView takes touches; the touch listener reads it at each event, so changing it
     * takes effect without replacing the listener.
     */
    private   boolean               enabled              = false;
    /**
     * True while the WebView shows the blank page loaded by setState for an error-like state;
     * onPageFinish then leaves that state in place instead of switching to IDLE.
     */
    private   boolean               emptyness            = false;

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Index of the range chosen in the spinner; takeStep treats 0 to 3 as day, week, month and
     * year, and getDateString adds a start date only for those.
     */
    private int selection;

    /**
     * Graph type code, -1 until it is set from saved state, the intent or the model.
     */
    private int type = -1;

    /**
     * These keys name the saved-state entries and, for type and selection, also the intent extras
     * read in init.
     */
    private static final String STATE_SELECTION = "Selection";
    private static final String STATE_TYPE      = "Type";
    private static final String STATE_CALENDAR  = "Calendar";

    public EnergyWidgetModel   model;
    private Timer              timer;

    private SimpleWebViewClient webClient;
    private WebView             webView;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a page that is still loading once the activity leaves the foreground.
        if (webView != null) webView.stopLoading();


    }

    /**
     * Closes the screen from a view click, using the animation-free finish below.
     */
    public void onBackPressed(View view) {
        finish();
    }

    public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
        // Ignores a callback for the position already held, such as the spinner reporting the
        // selection set in init, so no duplicate request is made.
        if (selection != position) {
            selection = position;
            // Without a widget model the new range only affects this screen; with one it is also
            // saved and pushed to the widget.
            if (model != null) updateEnergyModel(position);
            getData();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Disables the exit animation for every way this activity closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        getData();
    }

    /**
     * Debounces reloads: each call cancels the pending timer and the running request, and fetch
     * runs 500 ms after the last call on the timer's thread. Three taps within that window
     * therefore send one request.
     */
    private void getData() {

        LOG.ENERGY("GET DATA");
        // Loading is shown at once, even though the request starts only after the delay.
        setState(STATE.LOADING);

        if (connection != null) {
            LOG.ENERGY("CANCELLING CONNECTION");
            connection.cancel();
        }
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                fetch();
            }
        }, 500L);
    }

    /**
     * Returns an extra query parameter carrying the branded colour when the branded_webview flag
     * is set, otherwise an empty string that fetch appends unchanged.
     */
    private String getBackgroundColor() {
        if (getResources().getBoolean(com.cyreza.dashboard.R.bool.branded_webview)) {
            return "&bgcolor=" + getString(com.cyreza.dashboard.R.string.branded_webview_color);
        }
        else return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LOG.ENERGY("ON OPTIONS ITEM SELECTED");
        switch (item.getItemId()) {

            case (com.cyreza.dashboard.R.id.action_refresh):
                getData();
                return true;

            case (android.R.id.home):
                finish();
                return true;

            default:
                // Any other item is left unhandled for the framework.
                return false;
        }
    }

    @Subscribe
    public void OnEvent(NoConnectivityEvent event) {
        // Goes through setState, which also blanks the WebView for this state.
        setState(STATE.NO_INTERNET);
    }

    @Subscribe
    public void OnEvent(ConnectivityRestoredEvent event) {
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        // Cancelling the timer keeps a pending fetch from running after teardown; the bus is left
        // first so that connectivity events stop triggering getData.
        if (timer != null) timer.cancel();
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPageRedirect(WebView view, String url) {

        LOG.ENERGY("ON PAGE REDIRECT");
    }

    @Override
    public void onPageFinish(WebView view, String url) {
        LOG.ENERGY("ON PAGE FINISH");
        // A blank page loaded for an error state also lands here; only a page loaded by
        // parseStream, which clears emptyness, makes the screen idle and touchable.
        if (!emptyness) {
            setState(STATE.IDLE);

            enableWebview(true);
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        LOG.ENERGY("INIT");
        // Registered here and unregistered in onDestroy, so connectivity events reach this screen
        // only while it exists.
        BusProvider.getInstance().register(this);
        Bundle data = getIntent().getExtras();

        if (data != null) {
            widgetId = data.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // model is loaded only for a valid widget id, and stays null when the widget has none.
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            model = EnergyWidgetModel.get(widgetId);
        }

        TextView title = findViewById(androidx.media.R.id.title);
        if (title != null && model != null) {
            title.setText(ENERGY.getTypeName(this, model.type));
        }

        final Account account = AccountGeneral.getInstance(this).getAccount(model != null ? model.user : null, "com.cyreza.dashboard");

        connection = new InputStreamAccountConnect(this, account, getClass().getSimpleName(), this);


        calendar = Calendar.getInstance();

        LOG.ENERGY("CALENDAR:" + calendar.getTime().toString());

        if (loading != null) loading.setBackgroundColor(ContextCompat.getColor(this, com.cyreza.lib.core.R.color.white_opaque));
        // The WebView is built on the application context and added at index 0 of the holder, so
        // it is drawn beneath the holder's other children.
        webView = new WebView(getApplicationContext());
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewGroup.LayoutParams webviewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webviewParams);
        ((RelativeLayout) findViewById(com.cyreza.dashboard.R.id.holder)).addView(webView, 0);


        // The client reports page finish and redirects back to this activity through
        // SimpleWebViewListener.
        webClient = new SimpleWebViewClient(this);
        webView.setWebViewClient(webClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Saved state wins over the intent, and an intent extra wins over the widget model. A
        // negative extra counts as absent, so type stays -1 and selection stays 0 when no source
        // supplies a value.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt(STATE_TYPE);
            selection = savedInstanceState.getInt(STATE_SELECTION, 0);
            calendar.setTimeInMillis(savedInstanceState.getLong(STATE_CALENDAR));
        } else {
            int incType = getIntent().getIntExtra(STATE_TYPE, -1);
            if (incType >= 0) {
                type = incType;
            } else if (model != null) {
                type = model.type;
            }
            int incSelection = getIntent().getIntExtra(STATE_SELECTION, -1);
            if (incSelection >= 0) {
                selection = incSelection;
            } else if (model != null) {
                selection = model.range;
            }
        }

        Spinner spinner = findViewById(com.cyreza.lib.core.R.id.spinner);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this, com.cyreza.dashboard.R.array.wizard_energy_style_title_array, com.cyreza.dashboard.R.layout.spinner_dropdown_item_right);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The selection is applied before the listener is attached, and onItemSelected also skips
        // the unchanged position.
        spinner.setSelection(selection);
        spinner.setOnItemSelectedListener(this);

        // The first load calls fetch directly, skipping the 500 ms delay of getData.
        fetch();

        LOG.ENERGY("INIT END");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_TYPE, type);
        outState.putInt(STATE_SELECTION, selection);
        // The calendar is stored as epoch millis and reapplied in init, so the displayed period
        // survives recreation.
        outState.putLong(STATE_CALENDAR, calendar.getTimeInMillis());
        super.onSaveInstanceState(outState);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void enableWebview(boolean enable) {
        LOG.ENERGY("ENABLE WEBVIEW");
        this.enabled = enable;
        // View changes must run on the main thread, so a call from the timer thread is posted to
        // the WebView instead. While disabled, the listener returns true, which consumes every
        // touch and blocks both scrolling and taps.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.setClickable(this.enabled);
            webView.setFocusable(this.enabled);
            webView.setFocusableInTouchMode(this.enabled);
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return !EnergyWidgetActivity.this.enabled;
                }
            });

        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.setClickable(enabled);
                    webView.setFocusable(enabled);
                    webView.setFocusableInTouchMode(enabled);
                    webView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return !EnergyWidgetActivity.this.enabled;
                        }
                    });
                }
            });

        }
        LOG.ENERGY("ENABLE WEBVIEW END");
    }

    /**
     * Move to a date
     *
     * @param date 0: current date 1: one day/week/month/year forward -1: one day/week/month/year back
     */
    public void takeStep(int date) {
        // A negative step is always applied, but a positive one only if the shifted date does not
        // pass the current day, week, month or year. For example, with selection 2 and the
        // calendar in the current month, +1 gives next month, whose MONTH exceeds the current one
        // in the same year, so nothing moves. Selections above 3 leave the calendar unchanged.
        if (date == 0) {
            calendar.setTime(new Date());
        } else {
            // newDate is a trial copy; calendar itself moves only when the test passes.
            Calendar newDate = Calendar.getInstance();
            Calendar nowDate = Calendar.getInstance();
            newDate.setTime(calendar.getTime());
            switch (selection) {
                case 0:
                    newDate.add(Calendar.DATE, date);
                    if ((date > 0 && (newDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR) && newDate.get(Calendar.DAY_OF_YEAR) <= nowDate.get(Calendar.DAY_OF_YEAR) && newDate.get(Calendar.MONTH) <= nowDate.get(Calendar.MONTH)) || newDate.get(Calendar.YEAR) < nowDate.get(Calendar.YEAR))
                            || date < 0) {
                        calendar.add(Calendar.DATE, date);
                    }
                    break;
                case 1:
                    newDate.add(Calendar.WEEK_OF_YEAR, date);
                    if ((date > 0 && (newDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR) && newDate.get(Calendar.WEEK_OF_YEAR) <= nowDate.get(Calendar.WEEK_OF_YEAR) || newDate.get(Calendar.YEAR) < nowDate.get(Calendar.YEAR))) || date < 0) {
                        calendar.add(Calendar.WEEK_OF_YEAR, date);
                    }
                    break;
                case 2:
                    newDate.add(Calendar.MONTH, date);
                    if ((date > 0 && (newDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR) && newDate.get(Calendar.MONTH) <= nowDate.get(Calendar.MONTH) || newDate.get(Calendar.YEAR) < nowDate.get(Calendar.YEAR))) || date < 0) {
                        calendar.add(Calendar.MONTH, date);
                    }
                    break;
                case 3:
                    // The year range tests the calendar itself, not a shifted copy: forward is
                    // allowed only while its year is before the current one.
                    if ((date > 0 && (calendar.get(Calendar.YEAR) < nowDate.get(Calendar.YEAR))) || date < 0) {
                        calendar.add(Calendar.YEAR, date);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the start date as year, two-digit month and two-digit day followed by six zeros. For
     * example, YEAR y with MONTH 2 and DATE 5 gives &startdate=y0305000000, because MONTH is
     * zero-based and the pattern pads to two digits.
     */
    private String getDateString() {
        DecimalFormat df = new DecimalFormat("#00.###");
        df.setDecimalSeparatorAlwaysShown(false);
        String date = "";
        // Selections above 3 send no start date.
        if (selection <= 3) {
            date += "&startdate=" + String.format("%d", calendar.get(Calendar.YEAR));
            date += df.format(calendar.get(Calendar.MONTH) + 1);
            date += df.format(calendar.get(Calendar.DATE));
            date += "000000";
        }
        return date;
    }

    /**
     * Runs on the main thread from init and on the timer thread from getData, which is why
     * setState and enableWebview handle both.
     */
    private void fetch() {

        LOG.ENERGY("LOAD PAGE BY TYPE");
        String strType = ENERGY.getTypeString(type, -1);
        String strSelection = ENERGY.getRangeString(selection);
        String language = "&lang=" + LocaleHelper.INSTANCE.getLanguage(this);
        String strDate = getDateString();
        LOG.ENERGY("DATE STRING: " + strDate);
        String backgroundColor = getBackgroundColor();

        setState(STATE.LOADING);
        // Touches stay blocked until onPageFinish for the new page.
        enableWebview(false);

        // The parts are joined with no separators of their own; each optional part carries its own
        // leading &.
        String request = AccountGeneral.getInstance(this).getServer() + "app/energy/graphs/" + strType + "/full/" + strSelection + language + strDate + backgroundColor;

        LOG.WIDGET(request);


        // The result arrives through onConnectionSuccess or onConnectionFailed.
        connection.execute(this,request);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LOG.E("LOW MEMORY WARNING");
        LOG.E("LOW MEMORY WARNING");
        LOG.E("LOW MEMORY WARNING");
    }

    @Override
    public void setState(final STATE state) {

        // Any state other than idle or loading replaces the page with an empty one and flags it,
        // so the previous graph is not left on screen.
        if (state != STATE.IDLE && state != STATE.LOADING) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                emptyness = true;
                webView.loadData("", "text/html; charset=utf-8", "UTF-8");
            } else webView.post(new Runnable() {
                @Override
                public void run() {
                    emptyness = true;
                    webView.loadData("", "text/html; charset=utf-8", "UTF-8");
                }
            });
        }
        super.setState(state);

    }

    @Override
    public void onConnectionFailed(int error, int response) {
        LOG.ENERGY("ON CONNECTION FAILED ERROR: " + error + " RESPONSE: " + response);

        // Error 2 maps to no internet and a 503 response to maintenance. Error 4 changes no state,
        // so loading stays set, and anything else becomes the error state.
        if (error == 2) setState(STATE.NO_INTERNET);
        else if (response == 503) setState(STATE.MAINTENANCE);
        else if(error != 4)setState(STATE.ERROR);

    }

    @Override
    public void onConnectionSuccess(InputStream response) {
        // Reading the stream into a string runs on the shared pool, off the main thread.
        new parseStream().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
    }

    @Override
    public void goBack() {
        // Each tab step moves the calendar first, then reloads through the debounced getData.
        takeStep(-1);
        getData();
    }

    @Override
    public void goForward() {
        takeStep(1);
        getData();
    }

    @Override
    public void goEnd() {
        // Step 0 resets the calendar to the current time.
        takeStep(0);
        getData();
    }

    @Override
    public int getLayoutID() {
        return com.cyreza.dashboard.R.layout.activity_widget_energy;
    }

    /**
     * Called only when a model exists. It saves the new range and asks the widget provider to
     * redraw on the thread pool, passing the number of accounts of this account type.
     */
    void updateEnergyModel(int position) {
        model.range = position;
        model.save();
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        int count = AccountGeneral.getInstance(this).getAccounts("com.cyreza.dashboard").length;

        new EnergyWidgetProvider.UpdateEnergy(getApplicationContext(), manager, model, count).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Converts the downloaded stream to HTML text in the background, then loads it into the
     * WebView on the main thread.
     */
    private class parseStream extends AsyncTask<InputStream, Void, String> {
        private parseStream() {
        }

        protected String doInBackground(InputStream... result) {
            LOG.ENERGY("PARSESTREAM DO IN BACKGROUND");
            return General.getStringFromInputStream(result[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            LOG.ENERGY("ON POST EXECUTE CACEE");

            // Cleared before loading, so that the following onPageFinish treats this page as real
            // content.
            emptyness = false;
            webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);

        }
    }


}
