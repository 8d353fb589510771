/*
 * Draws account widgets. Each widget shows the saved user's username and opens
 * AccountWidgetSendActivity when tapped. AccountWidgetFragment calls createViews for the first
 * drawing. onUpdate later redraws each widget whose UserWidgetModel is stored and leaves the rest
 * as they are.
 */
package com.cyreza.widgets.providers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.cyreza.dashboard.R;
import com.cyreza.lib.models.UserWidgetModel;
import com.cyreza.widgets.activities.AccountWidgetSendActivity;

public class AccountWidgetProvider extends AppWidgetProvider {
    public static PendingIntent createIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, AccountWidgetSendActivity.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The per-widget data URI keeps different widgets' PendingIntents apart while they share
        // request code 0. With equal intents, FLAG_UPDATE_CURRENT would overwrite one widget's id
        // extra with another's.
        intent.setData(ContentUris.withAppendedId(Uri.EMPTY, appWidgetId));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static RemoteViews createViews(Context context, UserWidgetModel model, PendingIntent pendingIntent) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_account_layout);
        views.setTextViewText(R.id.widget_title, model.user.username);
        views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
        return views;
    }

    public static RemoteViews createViews(Context context, UserWidgetModel model) {
        return createViews(context, model, createIntent(context, model.widgetId));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            UserWidgetModel model = UserWidgetModel.get(appWidgetId);
            // Widgets with no saved model are skipped and not redrawn.
            if (model == null)
                continue;
            RemoteViews views = createViews(context, model);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
