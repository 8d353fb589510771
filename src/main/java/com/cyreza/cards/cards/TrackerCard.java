/*
 * Shows a dashboard card that charts one or more device properties over the last day. The
 * constructor registers the card with the event bus and builds one property item, one stored
 * history model and one empty chart entry list for each device bridge of the card model, all at
 * the same index. Binding a view holder fills the legend, picks a chart data handler and calls
 * refreshData. refreshData either reads stored entries through GetLocalData and then
 * ParseLocalData, or requests the range from the server and parses the reply in ParseData, which
 * rewrites the stored history. All three tasks fill the shared entry lists, and their main-thread
 * step hands those lists to the data handler.
 */
package com.cyreza.cards.cards;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.activeandroid.ActiveAndroid;
import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.cards.cards.base.NativeCardViewType;
import com.cyreza.cards.viewholders.CardChartViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.general.PROPERTY;
import com.cyreza.general.TASK;
import com.cyreza.general.events.CardEditEvent;
import com.cyreza.history.activities.HistoryMultiLineChartActivity;
import com.cyreza.history.handlers.HistoryCombinedLineDataHandler;
import com.cyreza.history.handlers.HistoryCombinedMultiLineDataHandler;
import com.cyreza.history.handlers.HistoryDataHandler;
import com.cyreza.history.handlers.HistorySquareLineDataHandler;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.HistoryEntryModel;
import com.cyreza.lib.models.HistoryModel;
import com.cyreza.wizard.activities.TrackerWizard;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The card is its own connection listener, so every server reply for a fetch arrives in
 * onConnectionSuccess or onConnectionFailed below.
 */
public class TrackerCard<HOLDER extends CardChartViewHolder> extends NativeCard<HOLDER> implements SimpleConnectionListener<JsonObject> {
    /**
     * Set when a database or network load starts and cleared when its parse task finishes or the
     * request fails or cannot be built; refreshData starts nothing while it is set.
     */
    private boolean busy = false;
    /**
     * Set once a parse task has handed data to the handler; after that, refreshData goes to the
     * network instead of re-reading the database.
     */
    private boolean isDrawn = false;

    /**
     * Chart, progress view and layout come from the most recently bound holder, and setLoading
     * reads the last two, so they are only usable after onBindViewHolder has run.
     */
    private Chart chart;
    /**
     * Created lazily by setupDataHandler; its kind depends on how many property items there are
     * and on the first item's history type.
     */
    private HistoryDataHandler historyDataHandler;
    private View progressView;
    private ConstraintLayout chartLayout;

    /**
     * Index i here, in propertyItems, in historyModels and in entryArrayList refers to the same
     * tracked property, and the parse tasks rely on that alignment.
     */
    private ArrayList<DeviceBridgeModel> bridges = new ArrayList<>();

    /**
     * One chart entry list per bridge; x is milliseconds since the start of the range, y the
     * property value, and the entry data is its timestamp.
     */
    private ArrayList<ArrayList<Entry>> entryArrayList = new ArrayList<>();

    /**
     * May hold null for a bridge with no stored history; checkHistoryModels and timeDiff both
     * account for that.
     */
    private ArrayList<HistoryModel> historyModels = new ArrayList<>();

    private ArrayList<PropertyItem> propertyItems = new ArrayList<>();

    public TrackerCard(final Context context, final int viewType, final CardModel cardModel) {
        super(context, viewType, cardModel);
        init(context, cardModel);
    }

    public TrackerCard(final Context context, final CardModel cardModel) {
        super(context, cardModel);
        init(context, cardModel);
    }

    /**
     * Called once from each constructor; it replaces bridges but appends to the three other lists,
     * so each list ends with one element per bridge.
     */
    public void init(final Context context, final CardModel model) {
        BusProvider.getInstance().register(this);

        bridges = model.deviceBridges();

        for (DeviceBridgeModel deviceBridgeModel : bridges) {
            // The bridge's color is applied to the item; the legend lines and the chart activity
            // later read the item's set color.
            PropertyItem propertyItem = PROPERTY.newProperty(context, this, deviceBridgeModel.mainProperty, "trackerProperty");
            propertyItem.setColor(deviceBridgeModel.color);
            propertyItems.add(propertyItem);

            // If this yields null, checkHistoryModels later returns false and refreshData goes
            // straight to the network.
            HistoryModel historyModel = HistoryModel.get(deviceBridgeModel);
            historyModels.add(historyModel);

            entryArrayList.add(new ArrayList<Entry>());
        }
    }

    @Override
    public String getDefaultName() {
        return this.getContext().getString(R.string.product_properties);
    }

    @Override
    public Class getEditClass() {
        return TrackerWizard.class;
    }

    /**
     * Both are rewritten by createUrl on every network fetch and passed to ParseData in
     * onConnectionSuccess, so parsing uses the range of the latest request.
     */
    private Calendar startDate = Calendar.getInstance();
    private Calendar endDate = Calendar.getInstance();

    /**
     * Compares the device models of only the first two items; with zero or one item it returns
     * false. It decides whether the legend labels can omit the device name.
     */
    private boolean sameDevice() {
        if (propertyItems.size() > 1)
            return propertyItems.get(0).getModel().getDeviceModel().equals(propertyItems.get(1).getModel().getDeviceModel());
        else
            return false;
    }

    private void setIconFont(final PropertyItem propertyItem, final TextView textView) {
        CalligraphyUtils.applyFontToTextView(getContext(),
                textView,
                PROPERTY.getIconFontPath(propertyItem));
    }

    @Override
    public void onBindViewHolder(final HOLDER holder) {
        super.onBindViewHolder(holder);
        LOG.HISTORY("BIND VIEW HOLDER");

        // The tag is set once per chart view, as the card id followed by the name, so id 7 and
        // name "Temp" give "7Temp".
        if (holder.chart.getTag() == null) {
            LOG.HISTORY("BIND VIEW HOLDER " + cardModel.getId() + cardModel.name);
            holder.chart.setTag(cardModel.getId()+cardModel.name);
        }
        chartLayout = (ConstraintLayout) holder.chartLayout;
        progressView = holder.progressView;

        // The legend shows at most the first two property items; any further items are charted but
        // get no legend entry.
        if (propertyItems != null && !propertyItems.isEmpty()) {

            setIconFont(propertyItems.get(0), holder.icon);
            holder.icon.setText(propertyItems.get(0).getIconStringId());
            // With one item, or two items from the same device, the label is the property name
            // alone; otherwise it reads "device - property".
            if (propertyItems.size() == 1 || sameDevice())
                holder.property.setText(propertyItems.get(0).getName());
            else
                holder.property.setText(String.format("%s - %s",
                        propertyItems.get(0).getModel().getDeviceModel().name,
                        propertyItems.get(0).getName()));
            holder.legend.setOnClickListener((View v) -> onLegendItemClick(propertyItems.get(0)));
            holder.line.setBackgroundColor(propertyItems.get(0).getSetColor());

            // Both branches below differ only in the second label, which carries the device name
            // when the two items come from different devices.
            if (propertyItems.size() > 1) {
                setIconFont(propertyItems.get(1), holder.iconTwo);

                if (sameDevice()) {
                    holder.iconTwo.setText(propertyItems.get(1).getIconStringId());
                    holder.propertyTwo.setText(propertyItems.get(1).getName());
                    holder.lineTwo.setBackgroundColor(propertyItems.get(1).getSetColor());
                    holder.legendTwo.setVisibility(View.VISIBLE);
                    holder.legendTwo.setOnClickListener((View v) -> onLegendItemClick(propertyItems.get(1)));
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.swapIcon.setVisibility(View.VISIBLE);
                    holder.swapIcon.setOnClickListener((View v) -> swapItems());

                } else {
                    holder.iconTwo.setText(propertyItems.get(1).getIconStringId());
                    holder.propertyTwo.setText(String.format("%s - %s",
                            propertyItems.get(1).getModel().getDeviceModel().name,
                            propertyItems.get(1).getName()));
                    holder.lineTwo.setBackgroundColor(propertyItems.get(1).getSetColor());
                    holder.legendTwo.setVisibility(View.VISIBLE);
                    holder.legendTwo.setOnClickListener((View v) -> onLegendItemClick(propertyItems.get(1)));
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.swapIcon.setVisibility(View.VISIBLE);
                    holder.swapIcon.setOnClickListener((View v) -> swapItems());
                }
            } else {
                // With a single item, this undoes the legend click listener set above and removes
                // the legend background.
                holder.legend.setBackgroundResource(0);
                holder.legend.setOnClickListener(null);
                holder.legendTwo.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                holder.swapIcon.setVisibility(View.GONE);
            }
            holder.legendParent.setVisibility(View.VISIBLE);
        } else
            holder.legendParent.setVisibility(View.GONE);

        holder.itemView.setOnClickListener((View v) -> onCardClick());

        // The chart ignores touch, so taps reach the card's own click listener instead of the
        // chart's gestures.
        holder.chart.setTouchEnabled(false);

        chart = holder.chart;
        chart.name = cardModel.name;

        // The handler outlives a recycled holder; on a later bind only the chart it draws on is
        // swapped.
        if (historyDataHandler == null) {
            historyDataHandler = setupDataHandler(chart);
        } else {
            historyDataHandler.setChart(chart);
        }

        // A bind passes false, so cached history may be used instead of a network request.
        refreshData(false);
    }

    /**
     * Toggles between chart and progress view; it needs chartLayout and progressView from a bind.
     */
    private void setLoading(final boolean value) {
        if (value) {
            chartLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        } else {
            chartLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        LOG.HISTORY("REFRESH");
        // A refresh asked for by the user always goes to the network and shows the progress view.
        refreshData(true);
    }

    /**
     * Returns true as soon as one non-null model's request date gives General.timeDiff below 1
     * against now, and false when every model is null or older.
     */
    private boolean timeDiff() {
        for (HistoryModel historyModel : historyModels) {
            if (historyModel == null)
                continue;
            float time = General.timeDiff(Calendar.getInstance().getTime(), historyModel.requestdate);
            if (time < 1)
                return true;
        }
        return false;
    }

    /**
     * True only when there is exactly one history model per property item and none is null; with
     * no items and no models it is also true, since both sizes are zero.
     */
    private boolean checkHistoryModels() {
        if (historyModels != null && historyModels.size() == propertyItems.size()) {
            for (HistoryModel historyModel : historyModels) {
                if (historyModel == null)
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A forced refresh, missing or null history models, or no recent model shows the progress view
     * and fetches from the network. Otherwise the first load reads the database, and a later call,
     * after isDrawn is set, fetches from the network without showing the progress view.
     */
    private void refreshData(final boolean forceRefresh) {
        if (!busy) {
            if (forceRefresh || !checkHistoryModels() || !timeDiff()) {
                setLoading(true);
                fetchFromInternet();
            } else {
                if (!isDrawn)
                    fetchFromDatabase();
                else
                    fetchFromInternet();
            }
        } else
            LOG.D("Busy");
    }

    private void fetchFromDatabase() {
        LOG.HISTORY(cardModel.name + " fetchFromDatabase");
        // Cleared again in ParseLocalData.onPostExecute once the stored entries have been handed
        // to the handler.
        busy = true;
        new GetLocalData().executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
    }

    private void fetchFromInternet() {
        // If no bind has created the handler yet, it is created here and tagged with the card id.
        if (historyDataHandler != null) {
            LOG.HISTORY(historyDataHandler.toString() + " fetchFromInternet");
        } else {
            historyDataHandler = setupDataHandler(chart);
            try {
                historyDataHandler.tag = String.valueOf(cardModel.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        busy = true;

        // Built with this card as listener, so the reply lands in onConnectionSuccess or
        // onConnectionFailed.
        Connect connect = new Connect<>(getContext(), JsonObject.class, this.getClass().getSimpleName(), this);
        connect.setAPI(CONNECTIONS.API.V1);

        // createUrl returns null when there is no handler; then no request is made and the flags
        // are reset at once, so the card is not left busy.
        String url = createUrl();
        if (url != null) {
            LOG.HISTORY(url);
            connect.execute(getContext(), url);
        } else {
            setLoading(false);
            busy = false;
        }
    }

    /**
     * Returns any existing handler unchanged. Otherwise two or more items get a multi-line
     * handler, and one item gets a line or square handler chosen by its history type. With no
     * items, or a type matching neither case, it returns the current handler, which is null. The
     * chart must be a CombinedChart, because every branch casts to it.
     */
    private HistoryDataHandler setupDataHandler(final Chart chart) {
        if (historyDataHandler == null && propertyItems != null && !propertyItems.isEmpty()) {
            if (propertyItems.size() > 1) {
                HistoryCombinedMultiLineDataHandler historyCombinedMultiLineDataHandler = new HistoryCombinedMultiLineDataHandler((CombinedChart) chart, propertyItems);
                historyCombinedMultiLineDataHandler.enableZoomCircle(false);
                historyCombinedMultiLineDataHandler.enableAnimation(false);
                return historyCombinedMultiLineDataHandler;
            } else {
                switch (propertyItems.get(0).getHistoryType()) {
                    case LINE -> {
                        HistoryCombinedLineDataHandler historyCombinedLineDataHandler = new HistoryCombinedLineDataHandler((CombinedChart) chart, propertyItems.get(0));
                        historyCombinedLineDataHandler.enableZoomCircle(false);
                        historyCombinedLineDataHandler.enableAnimation(false);
                        return historyCombinedLineDataHandler;
                    }
                    case SQUARE -> {
                        HistorySquareLineDataHandler historySquareLineDataHandler = new HistorySquareLineDataHandler((CombinedChart) chart, propertyItems.get(0));
                        historySquareLineDataHandler.enableZoomCircle(false);
                        historySquareLineDataHandler.enableAnimation(false);
                        return historySquareLineDataHandler;
                    }
                }
            }
        }
        return historyDataHandler;
    }

    /**
     * Drops the handler and clears bridges, history models and entry lists; propertyItems keeps
     * its contents.
     */
    @Override
    public void remove() {
        historyDataHandler = null;
        bridges.clear();
        historyModels.clear();
        entryArrayList.clear();
    }

    /**
     * Returns true only for the three menu ids handled here, and false for any other id.
     */
    @Override
    public boolean onMenuItem(int menuItemId) {
        switch (menuItemId) {
            case R.id.action_refresh:
                this.refresh();
                return true;
            case R.id.action_edit:
                this.edit();
                return true;
            case R.id.action_remove:
                createRemoveDialog();
                return true;
        }
        return false;
    }

    /**
     * Only swaps the saved positions of the first two bridges and posts a CardEditEvent; the lists
     * in this card are not reordered here.
     */
    private void swapItems() {
        if (bridges.size() > 1) {
            bridges.get(0).position = 1;
            bridges.get(0).save();

            bridges.get(1).position = 0;
            bridges.get(1).save();

            BusProvider.getInstance().post(new CardEditEvent(cardModel.getId()));
        }
    }

    /**
     * With items, it opens the multi-line chart with four int arrays that hold one slot per item
     * in list order; with no items, it opens the editor instead.
     */
    private void onCardClick() {
        LOG.D("onCardClick");
        if (propertyItems.size() != 0) {
            Intent intent = new Intent(getContext(), HistoryMultiLineChartActivity.class);

            int[] displayTypes = new int[propertyItems.size()];
            int[] deviceIds = new int[propertyItems.size()];
            int[] propertyIds = new int[propertyItems.size()];
            int[] colors = new int[propertyItems.size()];

            for (int i = 0; i < propertyItems.size(); i++) {
                PropertyItem propertyItem = propertyItems.get(i);
                displayTypes[i] = propertyItem.getModel().displayType;
                deviceIds[i] = propertyItem.getModel().device.device_id;
                propertyIds[i] = propertyItem.getModel().property_id;
                colors[i] = propertyItem.getSetColor();
            }

            intent.putExtra("DisplayType", displayTypes);
            intent.putExtra("Device_ID", deviceIds);
            intent.putExtra("Property_ID", propertyIds);
            intent.putExtra("Colors", colors);

            getContext().startActivity(intent);
        } else {
            edit();
        }
    }

    /**
     * Sends single-element arrays under the same keys as onCardClick, without colors, to the
     * history screen of the item's own type.
     */
    private void onLegendItemClick(final PropertyItem propertyItem) {
        Intent intent = new Intent(getContext(), propertyItem.getHistoryClass());
        intent.putExtra("DisplayType", new int[]{propertyItem.getModel().displayType});
        intent.putExtra("Device_ID", new int[]{propertyItem.getModel().device.device_id});
        intent.putExtra("Property_ID", new int[]{propertyItem.getModel().property_id});
        getContext().startActivity(intent);
    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.CHART;
    }

    public String createUrl() {
        // The Z pattern writes the zone offset of the device's default time zone, such as +0200,
        // after the local time.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

        // The requested range covers the last day, ending at the next whole minute.
        final Calendar endCalendar = Calendar.getInstance();
        // For example, a current time of 14:37:25.500 is cut to 14:37:00 and then moved to
        // 14:38:00 for the end; going back one day then gives 14:38:00 on the previous day for the
        // start.
        endCalendar.clear(Calendar.SECOND);
        endCalendar.clear(Calendar.MILLISECOND);
        endCalendar.add(Calendar.MINUTE, 1);
        endDate.setTime(endCalendar.getTime());
        String end = inputFormat.format(endCalendar.getTime());

        endCalendar.add(Calendar.DATE, -1);
        startDate.setTime(endCalendar.getTime());
        String start = inputFormat.format(endCalendar.getTime());


        // The handler gets the range in milliseconds before it builds the URL, and the start and
        // end fields have already been updated as a side effect.
        if (historyDataHandler != null) {
            historyDataHandler.setStartTime(startDate.getTimeInMillis());
            historyDataHandler.setEndTime(endDate.getTimeInMillis());
            return historyDataHandler.getUrl(start, end);
        } else {
            LOG.HISTORY("historyDataHandler == null");
            return null;
        }
    }

    @Override
    public void onConnectionFailed(int resultCode, int code) {
        busy = false;
        setLoading(false);
    }

    @Override
    public void onConnectionSuccess(JsonObject object) {
        // Calendar.getTime returns new Date objects, so a later createUrl call does not change the
        // range this parse task uses.
        new ParseData(startDate.getTime(), endDate.getTime(), object)
                .executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int getMenuResource() {
        return R.menu.card_energy_menu;
    }

    /**
     * Models that have no stored entries get an empty list, so a list's position in the result is
     * its bridge index.
     */
    private class GetLocalData extends AsyncTask<Void, Void, List<List<HistoryEntryModel>>> {
        @Override
        protected List<List<HistoryEntryModel>> doInBackground(Void... voids) {
            List<List<HistoryEntryModel>> lists = new ArrayList<>();
            for (HistoryModel historyModel : historyModels) {
                // One list is added per history model, in historyModels order, so list positions
                // match bridge indexes.
                List<HistoryEntryModel> historyEntryModels = HistoryEntryModel.get(historyModel);
                lists.add(historyEntryModels != null ? historyEntryModels : new ArrayList<HistoryEntryModel>());
            }
            return lists;
        }

        @Override
        protected void onPostExecute(List<List<HistoryEntryModel>> lists) {
            super.onPostExecute(lists);
            // Started with the default serial executor, not the thread pool used for the other
            // tasks.
            new ParseLocalData().execute(lists);
        }
    }

    private class ParseLocalData extends AsyncTask<List<List<HistoryEntryModel>>, Void, Void> {

        private boolean empty = true;

        /**
         * Appends to list i, so i must be below the number of bridges set up in init.
         */
        public void addEntry(final int i, final float x, final float y, final Object data) {
            entryArrayList.get(i).add(new Entry(x, y, data));
        }

        @Override
        protected Void doInBackground(final List<List<HistoryEntryModel>>... params) {
            // Entries are appended to whatever the lists already hold; only ParseData clears them,
            // in its onPreExecute.
            if (params[0] != null && params[0].size() != 0) {
                empty = false;
                LOG.HISTORY("ADDING ITEMS");
                int count = 0;
                for (List<HistoryEntryModel> historyEntryModels : params[0]) {
                    for (HistoryEntryModel historyEntryModel : historyEntryModels) {
                        // The x value is the entry date minus its model's start date, so a start
                        // of 10:00 and an entry at 10:05 give 300000. count advances once per
                        // list, even an empty one, to keep list and bridge indexes aligned.
                        addEntry(count, historyEntryModel.date.getTime() - historyEntryModel.historyModel.startdate.getTime(), historyEntryModel.value, historyEntryModel.date);
                    }
                    count++;
                }
                LOG.HISTORY("ADDED " + count + " ITEMS");
            } else {
                LOG.HISTORY("EMPTY");
                empty = true;
            }
            // Sorted by x because the chart library expects the entries of a data set in ascending
            // x order.
            for (ArrayList<Entry> entryArrayList : entryArrayList) {
                Collections.sort(entryArrayList, new EntryXComparator());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The drawn range comes from the first history model's start and request dates; if
            // there is no handler, nothing is drawn but the flags are still reset.
            if (historyDataHandler != null) {
                if (historyModels.get(0) != null) {
                    historyDataHandler.setStartTime(historyModels.get(0).startdate.getTime());
                    historyDataHandler.setEndTime(historyModels.get(0).requestdate.getTime());
                }

                // The multi-line handler takes all lists, while the single-property handlers take
                // only the first.
                if (historyDataHandler instanceof HistoryCombinedMultiLineDataHandler) {
                    historyDataHandler.setDataEntries(entryArrayList);
                } else
                    historyDataHandler.setData(entryArrayList.get(0));

                isDrawn = true;
            }

            busy = false;
            setLoading(false);
        }
    }

    private class ParseData extends AsyncTask<Void, Void, Void> {

        boolean empty = true;
        JsonObject json;
        Date sDate;
        Date eDate;

        ParseData(Date sDate, Date eDate, JsonObject json) {
            this.sDate = sDate;
            this.eDate = eDate;
            this.json = json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground; clearing the lists makes the network
            // reply replace any locally loaded entries.
            busy = true;
            for (ArrayList<Entry> entryArrayList : entryArrayList) {
                entryArrayList.clear();
            }
        }

        public JsonArray entryJsonArray(final JsonObject jsonObject) {
            // Gson returns null when the member is absent, which the size check in doInBackground
            // treats as an empty reply.
            return jsonObject.getAsJsonArray("historyentries");
        }

        public void addEntry(final int i, final float x, final float y, final Object data) {
            entryArrayList.get(i).add(new Entry(x, y, data));
        }


        @Override
        protected Void doInBackground(Void... params) {
            if (json != null) {
                JsonArray jsonArray = entryJsonArray(json);

                Calendar calendar = Calendar.getInstance();
                // requestDate starts as the time this task began, and that time is stored as the
                // request date of each history model below.
                Calendar requestDate = Calendar.getInstance();

                // For each bridge, the first transaction reuses the history model at the same
                // index, clearing its entries and updating its range, or creates a new one; it
                // then saves the model and stores it back at that index.
                ActiveAndroid.beginTransaction();
                try {
                    int i = 0;
                    HistoryModel historyModel;
                    for (DeviceBridgeModel bridge : bridges) {
                        try {
                            // When the list is shorter than the bridges, the catch grows it by one
                            // placeholder, so the set call below has a slot at index i.
                            historyModel = historyModels.get(i);
                        } catch (Exception e) {
                            historyModels.add(new HistoryModel());
                            historyModel = null;
                        }

                        if (historyModel == null)
                            historyModel = new HistoryModel(bridge, sDate, requestDate.getTime());
                        else {
                            historyModel.clearEntries();
                            historyModel.update(sDate, requestDate.getTime());
                        }
                        historyModel.save();
                        historyModels.set(i, historyModel);
                        i++;
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }

                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                // The trailing Z is removed before parsing, and the text is read as UTC to match
                // it.
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                if (jsonArray != null && jsonArray.size() != 0) {
                    empty = false;
                    LOG.HISTORY("ADDING ITEMS");
                    ActiveAndroid.beginTransaction();

                    // Sentinels at the extremes make the first parsed timestamp replace both;
                    // unparseable timestamps are logged and skipped in this first pass.
                    Date start = new Date(Long.MAX_VALUE);
                    Date end = new Date(Long.MIN_VALUE);

                    for (JsonElement jsonElement : jsonArray) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        try {
                            Date timeStamp = inputFormat.parse(jsonObject.get("timestamp").getAsString().replace("Z", ""));
                            if (timeStamp.before(start))
                                start.setTime(timeStamp.getTime());
                            if (timeStamp.after(end))
                                end.setTime(timeStamp.getTime());
                        } catch (Exception e) {
                            LOG.HISTORY(e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    calendar.setTime(start);
                    if (historyDataHandler == null) {
                        // With no handler, this ends the transaction opened above without marking
                        // it successful, and the lists stay empty.
                        ActiveAndroid.endTransaction();
                        return null;
                    } else
                        historyDataHandler.setFirstXentry(calendar.getTimeInMillis());

                    historyDataHandler.setStartTime(sDate.getTime());

                    calendar.setTime(end);
                    historyDataHandler.setLastXentry(calendar.getTimeInMillis());
                    historyDataHandler.setEndTime(eDate.getTime());

                    // In this second pass a timestamp that fails to parse leaves requestDate at
                    // the previous entry's time, or at the task's start time for the first entry.
                    try {
                        for (JsonElement jsonElement : jsonArray) {
                            JsonObject jsonObject = jsonElement.getAsJsonObject();

                            try {
                                Date timeStamp = inputFormat.parse(jsonObject.get("timestamp").getAsString().replace("Z", ""));
                                requestDate.setTime(timeStamp);
                            } catch (ParseException e) {
                                LOG.HISTORY(e.getMessage());
                                e.printStackTrace();
                            }

                            // The value is matched by property id against every item, so an id
                            // shared by two items adds the entry to both lists. The x value is
                            // milliseconds since sDate, so a range starting at 12:00 and an entry
                            // at 12:10 give 600000. The entry is saved only when its history model
                            // has a database id.
                            final String propertyValue = jsonObject.get("value").getAsString();
                            final int propertyId = jsonObject.get("property").getAsInt();
                            int i = 0;
                            for (PropertyItem propertyItem : propertyItems) {
                                if (propertyItem.getModel().property_id == propertyId) {
                                    float value = propertyItem.getFloatValue(propertyValue);
                                    addEntry(i, requestDate.getTimeInMillis() - sDate.getTime(), value, requestDate.getTime());

                                    HistoryModel historyModel = historyModels.get(i);
                                    if (historyModel.getId() != null) {
                                        HistoryEntryModel historyEntryModel = new HistoryEntryModel(historyModel, requestDate.getTime(), requestDate.getTimeInMillis() - sDate.getTime(), value);
                                        historyEntryModel.save();
                                    }
                                }
                                i++;
                            }
                        }
                        // Success is marked only if the loop ends without an exception; otherwise
                        // the saved entries of this pass are rolled back, while the in-memory
                        // lists keep what was added.
                        ActiveAndroid.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        ActiveAndroid.endTransaction();
                    }

                } else {
                    LOG.HISTORY("EMPTY");
                    empty = true;
                }
            } else {
                LOG.HISTORY("ERROR JSON == NULL");
            }
            // Sorting runs for every outcome, including an empty or null reply.
            for (ArrayList<Entry> entryArrayList : entryArrayList) {
                Collections.sort(entryArrayList, new EntryXComparator());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (historyDataHandler != null) {
                // This checks the number of lists, not entries, so it is zero only when there are
                // no bridges or remove has cleared them.
                if (entryArrayList.size() != 0) {
                    if (historyDataHandler instanceof HistoryCombinedMultiLineDataHandler) {
                        historyDataHandler.setDataEntries(entryArrayList);
                    } else
                        historyDataHandler.setData(entryArrayList.get(0));
                }

                // Redraws on the main thread; isDrawn then sends later non-forced refreshes to the
                // network.
                chart.invalidate();
                isDrawn = true;
            }

            busy = false;
            setLoading(false);
        }
    }
}
