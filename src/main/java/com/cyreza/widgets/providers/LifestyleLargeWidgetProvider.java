/*
 * Draws the large lifestyle widget, whose three buttons each open LifestyleWidgetSendActivity with
 * their own action and lifestyle id extra for that widget. createViews wires the buttons and shows
 * the username only when the account count isn't 1. onUpdate redraws each widget that has a saved
 * LifestyleWidgetModel, counting accounts once per batch. LifestyleWidgetFragment uses the same
 * builder for the first drawing.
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
import android.view.View;
import android.widget.RemoteViews;

import com.cyreza.dashboard.R;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.LifestyleWidgetModel;
import com.cyreza.widgets.activities.LifestyleWidgetSendActivity;

public class LifestyleLargeWidgetProvider extends AppWidgetProvider {
    /**
     * Actions of the three buttons. Because they differ, the three button intents of one widget
     * stay distinct.
     */
    public static String ACTION_WIDGET_HOME = "ActionReceiverHome";
    public static String ACTION_WIDGET_AWAY = "ActionReceiverAway";
    public static String ACTION_WIDGET_SLEEP = "ActionReceiverSleep";

    public static PendingIntent createIntent(Context context, int appWidgetId, int lifestyleId, String action) {
        Intent intent = new Intent(context, LifestyleWidgetSendActivity.class);
        intent.setAction(action);
        // The action plus the per-widget data URI make each button of each widget its own
        // PendingIntent under the shared request code 0. With identical intents,
        // FLAG_UPDATE_CURRENT would leave every button carrying the last LifestyleId written.
        intent.setData(ContentUris.withAppendedId(Uri.EMPTY, appWidgetId));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // createViews passes 1, 5 and 9 here, one value per button.
        intent.putExtra("LifestyleId", lifestyleId);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static RemoteViews createViews(Context context, LifestyleWidgetModel model, int accountSize, PendingIntent pendingIntent) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_lifestyle_layout_large);
        // Exactly one account hides the account label. Any other count shows the model's username.
        if (accountSize == 1)
            views.setViewVisibility(R.id.widget_account, View.GONE);
        else
            views.setTextViewText(R.id.widget_account, model.user.username);
        views.setOnClickPendingIntent(androidx.appcompat.R.id.home, createIntent(context, model.widgetId, 1, ACTION_WIDGET_HOME));
        views.setOnClickPendingIntent(R.id.away, createIntent(context, model.widgetId, 5, ACTION_WIDGET_AWAY));
        views.setOnClickPendingIntent(R.id.sleep, createIntent(context, model.widgetId, 9, ACTION_WIDGET_SLEEP));
        return views;
    }

    public static RemoteViews createViews(Context context, int accountSize, LifestyleWidgetModel model) {
        return createViews(context, model, accountSize, null);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AccountGeneral accountGeneral = AccountGeneral.getInstance(context);
        Account[] accounts = accountGeneral.getAccounts("com.cyreza.dashboard");
        for (int appWidgetId : appWidgetIds) {
            LifestyleWidgetModel model = LifestyleWidgetModel.get(appWidgetId);
            // Widgets with no saved model are skipped and keep their current views.
            if (model == null)
                continue;
            RemoteViews views = createViews(context, accounts.length, model);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
