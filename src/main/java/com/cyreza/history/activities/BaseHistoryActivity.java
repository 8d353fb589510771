/*
 * Shows the history of one or more device properties as a chart plus a list of readings, from
 * device, property, display-type and colour id arrays taken from saved state or the launching
 * intent. init builds PropertyItems from those ids, sets the titles, picks a chart data handler by
 * item count and history type, then calls onRefresh, which fetches the URL a subclass builds. Each
 * JSON result is parsed on a background AsyncTask into per-property chart entries and list rows.
 * The parsing flag and pendingResult let one parse run at a time. Subclasses supply entry
 * creation, the URL, the date picker and the calendar reset.
 */
package com.cyreza.history.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyreza.general.General;
import com.cyreza.general.PROPERTY;
import com.cyreza.general.TASK;
import com.cyreza.general.adapters.HistoryItemRecyclerAdapter;
import com.cyreza.general.adapters.MultiHistoryItemRecyclerAdapter;
import com.cyreza.general.objects.EnergyTabHandler;
import com.cyreza.general.objects.EnergyTabListener;
import com.cyreza.general.views.BaseSwipeRefreshLayout;
import com.cyreza.history.handlers.HistoryCombinedLineDataHandler;
import com.cyreza.history.handlers.HistoryCombinedMultiLineDataHandler;
import com.cyreza.history.handlers.HistoryDataHandler;
import com.cyreza.history.handlers.HistorySquareLineDataHandler;
import com.cyreza.items.properties.PropertyTemperatureSetHeatingControllerItem;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.LocaleHelper;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.core.activities.ResponsiveActivity;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * E is the chart entry type that subclasses build in addEntry; the activity's JsonObject type
 * parameter is the response type the Connect field is built for.
 */
public abstract class BaseHistoryActivity<E extends Entry>
        extends ResponsiveActivity<JsonObject>
        implements SwipeRefreshLayout.OnRefreshListener,
        DatePickerDialog.OnDateSetListener,
        EnergyTabListener
{
    /**
     * Lets publishProgress carry a list row and the index of the adapter array it belongs to from
     * the background thread to onProgressUpdate in one value.
     */
    public static class Wrapper {
        public int arrayNumber = 0;
        public HistoryItemRecyclerAdapter.PropertyHistoryItem item;

        public Wrapper(int arrayNumber, HistoryItemRecyclerAdapter.PropertyHistoryItem item) {
            this.arrayNumber = arrayNumber;
            this.item = item;
        }
    }

    /**
     * Bundle keys written by both onSaveInstanceState overloads and read back in init; a key
     * renamed in one place only would lose that value on restore.
     */
    private final String COLORS_KEY = "COLORS";
    private final String DEVICES_KEY = "DEVICES";
    private final String DISPLAY_TYPES_KEY = "DISPLAY_TYPES";
    private final String PROPERTIES_KEY = "PROPERTIES";
    private final String TIME_KEY = "TIME";
    /**
     * Built during field initialisation, passing this both as context and as the final argument,
     * with the concrete subclass's simple name rather than this base class's; its API version is
     * set in init before the first request.
     */
    private Connect<JsonObject> connection = new Connect<>(this, JsonObject.class, getClass().getSimpleName(), this);
    protected Locale locale;
    protected SimpleDateFormat simpleDateFormat, simpleDateFormat_title;
    /**
     * One inner list per entry of the devices array, filled by addEntry while parsing, sorted by
     * x, then handed to historyDataHandler; it can hold more lists than propertyItems has items
     * when a property id is not found.
     */
    protected ArrayList<ArrayList<E>> entryArrayList = new ArrayList<>();
    protected MultiHistoryItemRecyclerAdapter mAdapter;
    protected ArrayList<PropertyItem> propertyItems = new ArrayList<>();
    /**
     * True from ParseData.onPreExecute until its onPostExecute; while set, onConnectionSuccess
     * only stores the result instead of starting a second parse over the same lists.
     */
    protected boolean parsing = false;
    protected String mSubtitle;
    protected String mTitle;
    /**
     * Its time is what gets saved under TIME_KEY and restored in init.
     */
    protected Calendar calendar = Calendar.getInstance();
    protected Date endDate = new Date();
    protected Date startDate = new Date();
    private int[] colors;
    private BaseSwipeRefreshLayout mRefresh;
    private BaseSwipeRefreshLayout mBasicRefresh;
    private BaseSwipeRefreshLayout mChartRefresh;
    private LinearLayoutManager mManager;
    protected Calendar calendarToday;
    private int[] devices;
    private int[] properties;
    private int[] displayTypes;
    protected TextView emptyInfoTextView, emptyTitleTextView, tDate;
    private View dataContainer;
    protected HistoryDataHandler historyDataHandler;
    /**
     * Holds at most one result that arrived mid-parse; a newer one overwrites an older one, so
     * only the latest is parsed afterwards.
     */
    private JsonObject pendingResult;
    protected DatePickerDialog datePickerDialog;
    protected Animation menuAnim;

    public BaseHistoryActivity() {
        super();
    }

    /**
     * Throws if there are no items; in this class it is called only from setupDataHandler's
     * single-item branch, after the size has been checked.
     */
    public PropertyItem getPropertyItem() {
        return propertyItems.get(0);
    }

    @Override
    public int getIdleID() {
        return com.cyreza.dashboard.R.id.ptr_layout;
    }

    /**
     * Applies the same state to all three refresh layouts; any of them may be missing from a
     * subclass layout, which setRefresher tolerates.
     */
    public void setRefreshing(boolean refreshing) {
        setRefresher(mRefresh, refreshing);
        setRefresher(mBasicRefresh, refreshing);
        setRefresher(mChartRefresh, refreshing);
    }

    /**
     * Posts to the view when off the main thread, because ParseData.doInBackground calls setState,
     * which reaches this method from a worker thread.
     */
    private void setRefresher(final @Nullable BaseSwipeRefreshLayout sr, final boolean refreshing) {
        if (sr != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                sr.setRefreshing(refreshing);
            } else {
                sr.post(() -> sr.setRefreshing(refreshing));
            }
        }
    }

    /**
     * Zero means no options menu; a subclass returns a menu resource id to have
     * onCreateOptionsMenu inflate it.
     */
    public int getMenuId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuId() > 0) {
            getMenuInflater().inflate(getMenuId(), menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        LOG.ENERGY("ON OPTIONS ITEM SELECTED");
        // The toolbar up arrow closes the screen through finish, so it gets the same slide-down
        // transition.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // The transition is set right after super.finish so closing uses the card slide-out
        // animation instead of the default one.
        super.finish();
        overridePendingTransition(com.cyreza.dashboard.R.anim.card_popup_slide_bottom_in, com.cyreza.dashboard.R.anim.card_popup_slide_bottom_out);
    }

    @Override
    public void onDestroy() {
        // Matches the register call in init so the bus stops delivering to a destroyed activity.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the ids, colours and selected time are saved; property items, titles and fetched
        // data are rebuilt and fetched again in init.
        outState.putLong(TIME_KEY, calendar.getTimeInMillis());
        outState.putIntArray(DEVICES_KEY, devices);
        outState.putIntArray(PROPERTIES_KEY, properties);
        outState.putIntArray(DISPLAY_TYPES_KEY, displayTypes);
        outState.putIntArray(COLORS_KEY, colors);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putLong(TIME_KEY, calendar.getTimeInMillis());
        outState.putIntArray(DEVICES_KEY, devices);
        outState.putIntArray(PROPERTIES_KEY, properties);
        outState.putIntArray(DISPLAY_TYPES_KEY, displayTypes);
        outState.putIntArray(COLORS_KEY, colors);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Rebuilds propertyItems and entryArrayList from index-aligned arrays; displayTypes must be
     * non-null and at least as long as devices, and properties or colors are read at index i when
     * used. For devices {12, 12}, properties {40, 41}, displayTypes {0, 0} and colors null, two
     * empty entry lists and two items with no colour set are created. A null devices array leaves
     * both lists empty.
     */
    protected void setProperties(@Nullable int[] devices, @Nullable int[] properties, int[] displayTypes, @Nullable int[] colors) {
        this.devices = devices;
        this.properties = properties;
        this.displayTypes = displayTypes;
        this.colors = colors;
        propertyItems.clear();
        entryArrayList.clear();
        if (devices != null) {
            for (int i = 0; i < devices.length; i++) {
                entryArrayList.add(new ArrayList<>());
                int color = colors != null ? colors[i] : 0;
                // A display type of -2 shows the device's set-point mode property
                if (displayTypes[i] == -2) {
                    // Looks up the device's property of type "3" and wraps it as a set-point mode
                    // item; the cast needs PROPERTY.newProperty to return a
                    // PropertyTemperatureSetHeatingControllerItem for that model.
                    DeviceModel deviceModel = DeviceModel.get(devices[i]);
                    PropertyModel propertyModel = deviceModel.getPropertyByType("3");
                    PropertyItem item = PROPERTY.newSetPointModeProperty(this, (PropertyTemperatureSetHeatingControllerItem) PROPERTY.newProperty(this, null, propertyModel, propertyModel.name), deviceModel);
                    if (colors != null) {
                        item.setColor(color);
                    }
                    propertyItems.add(item);
                } else {
                    // An unknown property id still gets an entry list but no item, so later items
                    // shift to lower indexes than their entry lists.
                    PropertyModel p = PropertyModel.get(properties[i]);
                    if (p != null) {
                        PropertyItem item = PROPERTY.newProperty(this, null, p, p.name);
                        if (colors != null) {
                            item.setColor(color);
                        }
                        propertyItems.add(item);
                    }
                }
            }
        }
    }

    /**
     * Order matters here: views are found before setState, which touches mBasicRefresh,
     * dataContainer and tDate; setProperties runs before setTitles and setupDataHandler, which
     * read propertyItems; the adapter is sized by the item count; onRefresh comes last.
     */
    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);

        LOG.HISTORY("INIT " + this.toString());

        int[] devices = null;
        int[] properties = null;
        int[] displayTypes = null;
        int[] colors = null;
        // The saved time is restored whenever there is saved state, even if the id arrays are then
        // taken from the intent.
        if (savedInstanceState != null) {
            calendar.setTimeInMillis(savedInstanceState.getLong(TIME_KEY));
            devices = savedInstanceState.getIntArray(DEVICES_KEY);
            properties = savedInstanceState.getIntArray(PROPERTIES_KEY);
            displayTypes = savedInstanceState.getIntArray(DISPLAY_TYPES_KEY);
            colors = savedInstanceState.getIntArray(COLORS_KEY);
        }

        menuAnim = AnimationUtils.loadAnimation(this, com.cyreza.dashboard.R.anim.menu_in_popup);
        mRefresh = findViewById(com.cyreza.dashboard.R.id.ptr_layout);
        mBasicRefresh = findViewById(com.cyreza.dashboard.R.id.basic_refresh);
        mChartRefresh = findViewById(com.cyreza.dashboard.R.id.chart_refresh);
        RecyclerView mRecycler = findViewById(com.cyreza.dashboard.R.id.recyclerview);
        // Without an item animator, rows inserted at position 0 during parsing appear without
        // animating.
        mRecycler.setItemAnimator(null);
        emptyImage = empty.findViewById(com.cyreza.dashboard.R.id.empty_image);
        emptyTitleTextView = findViewById(com.cyreza.dashboard.R.id.empty_title);
        emptyInfoTextView = findViewById(com.cyreza.dashboard.R.id.empty_info);
        tDate = findViewById(com.cyreza.dashboard.R.id.date);
        findViewById(com.cyreza.dashboard.R.id.date_button).setOnClickListener(v -> BaseHistoryActivity.this.openCalendarPopup());

        new EnergyTabHandler(findViewById(com.cyreza.dashboard.R.id.energy_toolbar), this);
        Toolbar toolbar = findViewById(com.cyreza.dashboard.R.id.toolbar);

        // From Android N the first locale of the configuration list is used; older versions read
        // the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = getResources().getConfiguration().getLocales().get(0);
        else
            locale = getResources().getConfiguration().locale;
        // This activity-level format includes a numeric zone offset; ParseData uses its own UTC
        // format without one.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", locale);
        simpleDateFormat_title = new SimpleDateFormat("dd MMM yyyy", locale);
        ((TextView) findViewById(com.cyreza.dashboard.R.id.empty_image)).setText(com.cyreza.lib.core.R.string.mdi_cloud_outline_off);
        dataContainer = findViewById(com.cyreza.dashboard.R.id.data_container);
        BusProvider.getInstance().register(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(com.cyreza.dashboard.R.id.app_bar_layout).setPadding(0, General.getStatusBarHeight(this), 0, 0);
        }

        setState(STATE.LOADING);

        // Saved arrays are used only when all four are present; if the intent had no colours,
        // colors comes back null and the ids are read from the intent again.
        if (devices != null && properties != null && displayTypes != null && colors != null) {
            setProperties(devices, properties, displayTypes, colors);
        } else {
            setProperties(getIntent().getIntArrayExtra("Device_ID"), getIntent().getIntArrayExtra("Property_ID"), getIntent().getIntArrayExtra("DisplayType"), getIntent().getIntArrayExtra("Colors"));
        }

        setTitles();

        setupDataHandler();

        General.setToolbarTitleScrollable(toolbar);
        General.setToolbarSubTitleScrollable(toolbar);
        General.setupRefresh(this, mBasicRefresh, null);
        // The chart's refresh layout is not driven by the pull gesture, but setRefreshing still
        // shows its indicator.
        if (mChartRefresh != null) {
            General.setupRefresh(this, mChartRefresh, null);
            mChartRefresh.setEnabled(false);
        }

        loading.setBackgroundColor(ContextCompat.getColor(this, com.cyreza.lib.core.R.color.white_opaque));
        mRecycler.setHasFixedSize(true);
        General.setupRefresh(this, mRefresh, mRecycler);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mManager);
        mRecycler.addItemDecoration(new DividerItemDecoration(this, mManager.getOrientation()));
        // One adapter array per property item, matching the indexes ParseData publishes rows for.
        mAdapter = new MultiHistoryItemRecyclerAdapter(null, propertyItems.size());
        mAdapter.setLayoutId(com.cyreza.dashboard.R.layout.history_item);
        mRecycler.setAdapter(mAdapter);
        // Runs before onRefresh, so whatever calendar state the subclass sets is in place when
        // createUrl is called.
        resetCalendarAction();
        connection.setAPI(CONNECTIONS.API.V1);
        onRefresh();

        LOG.HISTORY("INIT END");
    }

    /**
     * True only with at least two items whose first two device models are equal; items after the
     * second are not compared.
     */
    private boolean sameDevice() {
        return propertyItems.size() > 1 && propertyItems.get(0).getModel().getDeviceModel().equals(propertyItems.get(1).getModel().getDeviceModel());
    }

    /**
     * One item, or several on the same device, gives the device name with an empty subtitle; items
     * on different devices give "device - property" for the first two, and later items are not
     * shown. With no items the state becomes ERROR and the title is left as it was.
     */
    protected void setTitles() {
        String title;
        String subTitle = "";
        if (propertyItems.size() != 0) {
            if (propertyItems.size() > 1) {
                if (sameDevice()) {
                    title = propertyItems.get(0).getModel().getDeviceModel().name;
                } else {
                    title = propertyItems.get(0).getModel().getDeviceModel().name + " - " + propertyItems.get(0).getName();
                    subTitle = propertyItems.get(1).getModel().getDeviceModel().name + " - " + propertyItems.get(1).getName();
                }
            } else {
                title = propertyItems.get(0).getModel().getDeviceModel().name;
            }
        } else {
            setState(STATE.ERROR);
            return;
        }

        setTitle(title);

        setSubTitle(subTitle);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitle = title.toString();
    }

    protected void setSubTitle(String subTitle) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setSubtitle(subTitle);
        mSubtitle = subTitle;
    }

    /**
     * More than one item uses the multi-line handler; a single item is chosen by its history type,
     * and any type other than LINE or SQUARE, like an empty list, leaves the handler unchanged,
     * null on first setup, so onRefresh does nothing.
     */
    public void setupDataHandler() {
        if (propertyItems.size() != 0) {
            if (propertyItems.size() > 1) {
                LOG.HISTORY("NEW COMB MULTILINE DATA HANDLER");
                historyDataHandler = new HistoryCombinedMultiLineDataHandler((CombinedChart) findViewById(com.cyreza.dashboard.R.id.chart), propertyItems);
            } else {
                PropertyItem item = propertyItems.get(0);
                PropertyItem.Type historyType = item.getHistoryType();
                LOG.HISTORY("setupDataHandler " + item.toString());

                switch (historyType) {
                    case LINE:
                        historyDataHandler = new HistoryCombinedLineDataHandler((CombinedChart) findViewById(com.cyreza.dashboard.R.id.chart), getPropertyItem());
                        break;
                    case SQUARE:
                        historyDataHandler = new HistorySquareLineDataHandler((CombinedChart) findViewById(com.cyreza.dashboard.R.id.chart), getPropertyItem());
                        break;
                }
            }
        }
        LOG.HISTORY("setupDataHandler " + historyDataHandler);
    }

    /**
     * The spinner runs only while LOADING. The basic refresh layout is shown and the data
     * container hidden for every state except IDLE. EMPTY and UNAVAILABLE also fill the empty
     * texts and both reach the base class as EMPTY. For UNAVAILABLE the info reads the unavailable
     * text, the shown date, a full stop, then " " and the please-try-again text. Off the main
     * thread the date is lower-cased; on it, it is not.
     */
    @Override
    public void setState(final STATE state) {
        setRefreshing(state == STATE.LOADING);

        if (mBasicRefresh != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (state != STATE.IDLE) {
                    mBasicRefresh.setVisibility(View.VISIBLE);
                    dataContainer.setVisibility(View.GONE);
                } else {
                    mBasicRefresh.setVisibility(View.GONE);
                    dataContainer.setVisibility(View.VISIBLE);
                }
            } else {
                mBasicRefresh.post(() -> {
                    if (state != STATE.IDLE) {
                        mBasicRefresh.setVisibility(View.VISIBLE);
                        dataContainer.setVisibility(View.GONE);
                    } else {
                        mBasicRefresh.setVisibility(View.GONE);
                        dataContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        if (state == STATE.EMPTY || state == STATE.UNAVAILABLE) {
            final int title = state == STATE.EMPTY ? com.cyreza.dashboard.R.string.history_empty_title : com.cyreza.dashboard.R.string.history_unavailable_title;
            final int text = state == STATE.EMPTY ? com.cyreza.dashboard.R.string.history_empty_text : com.cyreza.dashboard.R.string.history_unavailable_text;
            final String pleaseTry = (state == STATE.EMPTY ? "" : " " + getString(com.cyreza.dashboard.R.string.please_try_again_later));
            if (Looper.myLooper() == Looper.getMainLooper()) {
                final String info = getString(text) + " " + tDate.getText() + "." + pleaseTry;
                emptyTitleTextView.setText(title);
                emptyInfoTextView.setText(info);
            } else {
                emptyInfoTextView.post(() -> {
                    String info = getString(text) + " " + tDate.getText().toString().toLowerCase() + "." + pleaseTry;
                    emptyTitleTextView.setText(title);
                    emptyInfoTextView.setText(info);
                });
            }
            super.setState(STATE.EMPTY);
            return;
        }

        super.setState(state);
    }

    /**
     * Checked in order: error 2 gives NO_INTERNET, then code 503 MAINTENANCE, code 416
     * UNAVAILABLE, error 4 leaves the state unchanged, and anything else gives ERROR. For example
     * error 2 with code 503 gives NO_INTERNET because the error is tested first.
     */
    @Override
    public void onConnectionFailed(final int error, final int code) {
        LOG.HISTORY("ON CONNECTION FAILED ERROR: " + error + " RESPONSE: " + code);
        if (error == 2) setState(STATE.NO_INTERNET);
        else if (code == 503) setState(STATE.MAINTENANCE);
        else if (code == 416) setState(STATE.UNAVAILABLE);
        else if (error == 4) {
            return;
        } else setState(STATE.ERROR);
    }

    /**
     * Subclasses may override where the entries are read from; a missing "historyentries" yields
     * null, which ParseData treats as an empty result.
     */
    public JsonArray entryJsonArray(JsonObject result) {
        return result.getAsJsonArray("historyentries");
    }

    /**
     * Called on the background thread with an index into propertyItems, the time in ms since the
     * requested start, the parsed value and the entry's Date as extra data; it should add to
     * entryArrayList at that index.
     */
    public abstract void addEntry(int propertyArrayIndex, long ts, float value, Object data);

    @Override
    public void onConnectionSuccess(JsonObject result) {
        if (parsing) {
            pendingResult = result;
            return;
        }
        // ParseData keeps these same Date objects, not copies, and reads their times when it runs.
        new ParseData(this, startDate, endDate, result).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
    }

    public abstract void openCalendarPopup();

    public abstract void resetCalendarAction();

    public abstract String createUrl();

    /**
     * onPreExecute clears the old data on the main thread, doInBackground fills entry lists and
     * publishes rows, onProgressUpdate inserts rows into the adapter, and onPostExecute hands the
     * entries to the chart handler.
     */
    private class ParseData extends AsyncTask<Void, Wrapper, Void> {
        Context context;
        Date sDate, eDate;
        JsonObject json;

        ParseData(Context context, Date sDate, Date eDate, JsonObject result) {
            this.context = context;
            this.sDate = sDate;
            this.eDate = eDate;
            this.json = result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set here on the main thread, before the background work starts, so a result arriving
            // now is queued in pendingResult.
            parsing = true;
            int index = 0;
            for (ArrayList<E> ms : entryArrayList) {
                ms.clear();
                mAdapter.clear(index);
                index++;
            }
            // Reinitialises one array per property item after clearing, so rows published later
            // find their arrays.
            mAdapter.initArrays(propertyItems.size());
            resetCalendarAction();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Two passes over the entries: the first finds the earliest and latest timestamps, the
            // second converts each entry into a chart entry and a list row.
            if (json != null) {
                JsonArray historyItems = entryJsonArray(json);
                // Get start and end time of received data.
                Calendar stC = Calendar.getInstance();
                // Get individual received logs.
                Calendar calendar = Calendar.getInstance();
                Locale loc = new Locale(LocaleHelper.INSTANCE.getLanguage(context));
                // The trailing Z is stripped before parsing and the zone set to UTC, so every
                // timestamp is read as UTC while list rows are formatted in the default zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                DateFormat titleSimpleDateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, loc);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                if (historyItems == null || historyItems.size() == 0) {
                    setState(STATE.EMPTY);
                } else {
                    LOG.HISTORY("ADDING ITEMS");

                    // Sentinels so the first parsed date sets both bounds; if no timestamp parses,
                    // these extremes are what reach the handler.
                    Date startDate = new Date(Long.MAX_VALUE);
                    Date endDate = new Date(Long.MIN_VALUE);
                    for (JsonElement item : historyItems) {
                        JsonObject entry = item.getAsJsonObject();
                        try {
                            Date d = simpleDateFormat.parse(entry.get("timestamp").getAsString().replace("Z", ""));
                            if (d.before(startDate)) startDate.setTime(d.getTime());
                            if (d.after(endDate)) endDate.setTime(d.getTime());
                        } catch (Exception e) {
                            LOG.HISTORY("DT parse ex: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    stC.setTime(startDate);
                    // First and last x come from the data received, while start and end time come
                    // from the requested range passed to this task.
                    historyDataHandler.setFirstXentry(stC.getTimeInMillis());
                    historyDataHandler.setStartTime(sDate.getTime());
                    stC.setTime(endDate);
                    historyDataHandler.setLastXentry(stC.getTimeInMillis());
                    historyDataHandler.setEndTime(eDate.getTime());

                    for (JsonElement item : historyItems) {
                        JsonObject entry = item.getAsJsonObject();
                        try {
                            // When a timestamp does not parse, calendar keeps the previous entry's
                            // time, or the current time for the first entry, and the entry is
                            // still added.
                            calendar.setTime(simpleDateFormat.parse(entry.get("timestamp").getAsString().replace("Z", "")));
                        } catch (Exception e) {
                            LOG.HISTORY("dt parse ex: " + e.getMessage());
                            e.printStackTrace();
                        }

                        String value = entry.get("value").getAsString();
                        int propertyId = entry.get("property").getAsInt();
                        // id is the position in propertyItems; an entry goes to every item with a
                        // matching property id, and entries matching none are skipped.
                        int id = 0;
                        for (PropertyItem pIt : propertyItems) {
                            if (pIt.getModel().property_id == propertyId) {
                                // x is the offset from the requested start; an entry 90 minutes
                                // after sDate gives 5,400,000.
                                addEntry(id, calendar.getTimeInMillis() - sDate.getTime(), pIt.getFloatValue(value), calendar.getTime());

                                HistoryItemRecyclerAdapter.PropertyHistoryItem historyItem = new HistoryItemRecyclerAdapter.PropertyHistoryItem(
                                        pIt.getIconStringId(),
                                        titleSimpleDateFormat.format(calendar.getTime()),
                                        pIt.getValue(value, true),
                                        PROPERTY.getIconFontPath(pIt)
                                );

                                // Rows go to the UI thread through onProgressUpdate, since the
                                // adapter must not be touched here.
                                publishProgress(new Wrapper(id, historyItem));
                            }
                            id++;
                        }
                    }
                }
            } else {
                // A null result sets ERROR; the empty lists are still sorted and onPostExecute
                // still runs.
                setState(STATE.ERROR);
            }

            // Sorted by x with the chart library's comparator so the handler receives ascending x
            // whatever order the server used.
            for (ArrayList<E> entries : entryArrayList) {
                Collections.sort(entries, new EntryXComparator());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Wrapper... values) {
            super.onProgressUpdate(values);
            // Each row is inserted at position 0 of its array, so the last entry parsed ends up
            // first; the list is then scrolled to the top and the state set to IDLE on the first
            // row.
            mAdapter.addToArray(values[0].arrayNumber, 0, values[0].item);
            mManager.scrollToPosition(0);
            setState(STATE.IDLE);
        }

        @Override
        protected void onPostExecute(Void item) {
            super.onPostExecute(item);
            LOG.HISTORY("onPostExecute ");
            setRefreshing(false);
            // Runs on the main thread after all entries are added and sorted, so the handler gets
            // complete lists.
            historyDataHandler.setDataEntries(entryArrayList);
            parsing = false;
            if (pendingResult != null) {
                JsonObject next = pendingResult;
                // Cleared before re-entering onConnectionSuccess so the queued result is parsed
                // once and the parsing flag, already false, lets it start.
                pendingResult = null;
                onConnectionSuccess(next);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Without a property item there is no handler to ask, and the screen stays in ERROR.
        if (historyDataHandler == null) {
            setRefreshing(false);
            return;
        }
        // The subclass builds the URL; the result arrives in onConnectionSuccess or
        // onConnectionFailed.
        setRefreshing(true);
        String url = createUrl();
        LOG.HISTORY("url: " + url);
        connection.execute(this, url);
    }

    @Override
    public void onRetry() {
        // After the base class handles the retry, the history is fetched again.
        super.onRetry();
        onRefresh();
    }
}
