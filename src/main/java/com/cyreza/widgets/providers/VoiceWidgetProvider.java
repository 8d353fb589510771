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
import com.cyreza.widgets.wizards.VoiceWidgetActivity;

/**
 * The voice widget: a tap opens VoiceWidgetActivity, which takes the current account. There is
 * nothing to configure and no model.
 */
public class VoiceWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, VoiceWidgetActivity.class);
            // The data URI carries the widget id, so each widget gets its own PendingIntent.
            intent.setData(ContentUris.withAppendedId(Uri.EMPTY, appWidgetId));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_voice_layout);
            views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
