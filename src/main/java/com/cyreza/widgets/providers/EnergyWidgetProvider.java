/*
 * Draws energy widgets and refreshes their figures from the server. createViews renders an
 * EnergyWidgetModel as type name, range name, formatted value, type icon and, when the account
 * count isn't 1, the username. onUpdate and EnergyWidgetFragment start one UpdateEnergy task per
 * widget. The task builds a date-range URL, sends it through AccountConnect and, on success, sums
 * the returned entries into the model, saves it and redraws. Failures, null responses and
 * onPostExecute redraw from whatever the model currently holds.
 */
package com.cyreza.widgets.providers;

import android.accounts.Account;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.cyreza.dashboard.R;
import com.cyreza.general.ENERGY;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.conn.connections.AccountConnect;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.EnergyWidgetModel;
import com.cyreza.widgets.activities.EnergyWidgetActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EnergyWidgetProvider extends AppWidgetProvider {
    public static PendingIntent createIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, EnergyWidgetActivity.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // A per-widget data URI keeps each widget's PendingIntent separate under the shared
        // request code 0. Otherwise, FLAG_UPDATE_CURRENT would overwrite one widget's id extra
        // with another's.
        intent.setData(ContentUris.withAppendedId(Uri.EMPTY, appWidgetId));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static RemoteViews createViews(Context context, EnergyWidgetModel model, int accountSize, PendingIntent pendingIntent) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_energy_layout);
        views.setTextViewText(R.id.widget_title, ENERGY.getTypeName(context, model.type));
        // Exactly one account hides the account label. Any other count, 0 included, shows the
        // username.
        if (accountSize == 1)
            views.setViewVisibility(R.id.widget_account, View.GONE);
        else
            views.setTextViewText(R.id.widget_account, model.user.username);
        views.setTextViewText(R.id.widget_range, ENERGY.getRangeName(context, model.range));
        views.setTextViewText(R.id.widget_value, parseValue(model.type, model.value));
        views.setImageViewResource(R.id.widget_imageview, ENERGY.getResourceByType(model.type));
        views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
        return views;
    }

    /**
     * Type 3 gets up to two decimals and a kWh suffix, while types 4 and 5 get up to three
     * decimals and m³, all with the default locale's separator. For example, 12.5 with type 3
     * gives "12.5 kWh" and 7.0 with type 4 gives "7 m³". Any other type falls back to
     * String.valueOf, so 7.0 shows as "7.0".
     */
    public static String parseValue(int type, double value) {
        switch (type) {
            case 3:
                return new DecimalFormat("#.## kWh").format(value);
            case 4:
            case 5:
                return new DecimalFormat("#.### m\u00B3").format(value);
        }
        return String.valueOf(value);
    }

    public static RemoteViews createViews(Context context, int accountSize, EnergyWidgetModel model) {
        return createViews(context, model, accountSize, createIntent(context, model.widgetId));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AccountGeneral accountGeneral = AccountGeneral.getInstance(context);
        // Accounts are counted once for the whole batch. Each widget with a saved model then gets
        // its own task on AsyncTask's default serial executor.
        Account[] accounts = accountGeneral.getAccounts("com.cyreza.dashboard");
        for (int appWidgetId : appWidgetIds) {
            EnergyWidgetModel model = EnergyWidgetModel.get(appWidgetId);
            if (model == null)
                continue;
            new UpdateEnergy(context, appWidgetManager, model, accounts.length).execute();
        }
    }

    /**
     * Refreshes one widget. The task is also the connection listener, so the request's callbacks
     * arrive on this same instance and share its model, widget manager and account count.
     */
    public static class UpdateEnergy extends AsyncTask<Void, Void, Void> implements SimpleConnectionListener<JsonObject> {
        /**
         * Held weakly so that a pending task doesn't keep the context alive. Each callback checks
         * it and returns quietly when it is gone.
         */
        WeakReference<Context> contextWeakReference;
        AppWidgetManager appWidgetManager;
        EnergyWidgetModel model;
        int accountSize;

        AccountGeneral accountGeneral;
        Account account;
        SimpleDateFormat sdf;
        Locale locale;

        public UpdateEnergy(Context context, AppWidgetManager appWidgetManager, EnergyWidgetModel model, int accountSize) {
            super();
            contextWeakReference = new WeakReference<Context>(context);
            this.appWidgetManager = appWidgetManager;
            this.model = model;
            this.accountSize = accountSize;
            accountGeneral = AccountGeneral.getInstance(context);
            // The account is resolved once, on the constructing thread, from the model's user.
            // createUrl and the request both reuse it.
            account = accountGeneral.getAccount(model.user, "com.cyreza.dashboard");

            // Android N and later take the first configured locale, while older versions read the
            // single locale field. The locale only feeds the date formatter below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            // The Z in the pattern makes every timestamp end with the numeric zone offset, such as
            // +0200.
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", locale);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // If the context has been collected, no request is sent and the widget is left
            // untouched.
            Context context = contextWeakReference.get();
            if (context == null)
                return null;
            AccountConnect request = new AccountConnect(context, account, JsonObject.class, "UpdateEnergy", this);
            request.setAPI(CONNECTIONS.API.V1);
            request.execute(createUrl());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Context context = contextWeakReference.get();
            if (context == null)
                return;
            // Redraws from the model as it currently stands, which may still be the earlier saved
            // value. parse redraws again once a new total is stored.
            appWidgetManager.updateAppWidget(model.widgetId, createViews(context, accountSize, model));
        }

        @Override
        public void onConnectionFailed(int errorCode, int error) {
            Context context = contextWeakReference.get();
            if (context == null)
                return;
            appWidgetManager.updateAppWidget(model.widgetId, createViews(context, accountSize, model));
        }

        @Override
        public void onConnectionSuccess(JsonObject response) {
            // A null body is handled like a failure and redraws the stored value.
            if (response != null)
                parse(response);
            else {
                Context context = contextWeakReference.get();
                if (context == null)
                    return;
                appWidgetManager.updateAppWidget(model.widgetId, createViews(context, accountSize, model));
            }
        }

        /**
         * Adds up the value of each element in the energyentries array, so an empty array gives 0.
         * The total is saved before the context check, so later onUpdate runs start from it even
         * when no redraw happens now.
         */
        void parse(JsonObject json) {
            double value = 0;
            JsonArray array = json.get("energyentries").getAsJsonArray();
            for (JsonElement entry : array) {
                value += entry.getAsJsonObject().get("value").getAsDouble();
            }
            model.value = value;
            model.save();
            Context context = contextWeakReference.get();
            if (context == null)
                return;
            appWidgetManager.updateAppWidget(model.widgetId, createViews(context, accountSize, model));
        }

        String createUrl() {
            // The end date is tomorrow. After calendarToString cuts it to midnight, the range ends
            // at the start of tomorrow and so covers all of today.
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, 1);
            Calendar start = getStartCalendar();
            String range = getRangeString();
            String type = ENERGY.getProductTypes(model.type);
            String data = ENERGY.getDataTypes(model.type);
            // The URL has the form server + "api/v1/energyentries/" + range segment + start + "/"
            // + end + "/?producttype_id=…&datatype_id=…". Range 3, for example, puts "year/"
            // before the two dates.
            return accountGeneral.getServer(account) + "api/v1/energyentries/" + range + calendarToString(start) + "/" + calendarToString(end) +
                    "/?producttype_id=" + type + "&datatype_id=" + data;
        }

        /**
         * Only ranges 0 and 3 have their own segments, minute/ and year/. Ranges 1, 2, 4, 5 and
         * any other value request day/.
         */
        String getRangeString() {
            switch (model.range) {
                case 0:
                    return "minute/";
                case 3:
                    return "year/";
                default:
                    return "day/";
            }
        }

        /**
         * Range start before truncation: 1 is the latest Monday, today included, whatever day
         * the default locale starts weeks on, 2 the first of the month, 3 the first of January, 4 seven days back, 5
         * thirty days back. Any other range starts today.
         */
        Calendar getStartCalendar() {
            Calendar cal = Calendar.getInstance();
            switch (model.range) {
                case 1:
                    // Thursday has DAY_OF_WEEK 5, so (5 + 5) % 7 = 3 days back. Sunday is 1,
                    // giving 6 days back, and Monday is 2, giving 0.
                    cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                    break;
                case 2:
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                case 3:
                    // Calendar months start at 0, so this is the first of January. The time of day
                    // remains until calendarToString clears it.
                    cal.set(cal.get(Calendar.YEAR), 0, 1);
                    break;
                case 4:
                    cal.add(Calendar.DAY_OF_MONTH, -7);
                    break;
                case 5:
                    cal.add(Calendar.DAY_OF_MONTH, -30);
                    break;
            }
            return cal;
        }

        /**
         * Works on a copy so the caller's calendar is not changed. Setting the hour to 0 and
         * clearing minute, second and millisecond gives local midnight, so 15:42:10 becomes
         * 00:00:00 followed by the zone offset.
         */
        public String calendarToString(Calendar calendar) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(calendar.getTime());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.clear(Calendar.MINUTE);
            cal.clear(Calendar.SECOND);
            cal.clear(Calendar.MILLISECOND);
            return sdf.format(cal.getTime());
        }
    }
}
