/*
 * Renders and refreshes home-screen widgets that each show one scene name, keyed by widget id.
 * updateWidgets broadcasts this provider's widget ids under WIDGET_ID_KEY; onReceive sends that to
 * onUpdate and passes other intents to the base class. onUpdate reads the account count once and
 * builds each widget with createViews, using the layout from getLayout. A tap opens
 * SceneWidgetSendActivity with the widget id through createIntent.
 */
package com.cyreza.widgets.providers;

import android.accounts.Account;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.cyreza.dashboard.R;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.SceneWidgetModel;
import com.cyreza.widgets.activities.SceneWidgetSendActivity;

public class SceneWidgetProvider extends AppWidgetProvider {

	//Interesting how providers can be called from outside to update the AppWidgets of their category.
	public static final String WIDGET_ID_KEY = "SceneWidgetProvider";

	public static PendingIntent createIntent(Context context, int appWidgetId) {
		Intent intent = new Intent(context, SceneWidgetSendActivity.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// A per-widget data URI keeps the PendingIntents distinct even though every one uses
		// request code 0.
		intent.setData(ContentUris.withAppendedId(Uri.EMPTY, appWidgetId));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void updateWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		int ids[] = appWidgetManager.getAppWidgetIds(new ComponentName(context, SceneWidgetProvider.class));
		Intent updateIntent = new Intent(context, SceneWidgetProvider.class);
		updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		updateIntent.putExtra(WIDGET_ID_KEY, ids);
		context.sendBroadcast(updateIntent);
	}

	/**
	 * Takes the layout as a parameter, so the same widget ids and bindings work for any layout
	 * that holds them.
	 */
	public static RemoteViews createViews(Context context, SceneWidgetModel model, int accounts, int layout, PendingIntent pendingIntent) {
		RemoteViews views = new RemoteViews(context.getPackageName(), layout);

		// The account label is hidden for a null model or a single account, and shows the username
		// otherwise.
		if (model == null || accounts == 1) {
			views.setViewVisibility(R.id.widget_account, View.GONE);
		} else {
			views.setTextViewText(R.id.widget_account, model.user.username);
		}

		// With no model or scene only the title changes, to the error string.
		if (model == null || model.scene == null) {
			views.setTextViewText(R.id.widget_title, context.getString(R.string.error));
		} else {
			views.setTextViewText(R.id.widget_title, model.scene.name);
		}

		views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
		return views;
	}

	public static RemoteViews createViews(Context context, SceneWidgetModel model, int accounts, int layout) {
		return createViews(context, model, accounts, layout, createIntent(context, (model != null) ? model.widgetId:-1 ));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LOG.WIDGET("onReceive");
		if( intent.hasExtra(WIDGET_ID_KEY) ) {
			Bundle b = intent.getExtras();
			int ids[] = b.getIntArray(WIDGET_ID_KEY);
			// Only the first id is logged, or "null" for an empty array.
			LOG.WIDGET("Ids: " + (ids.length > 0 ? ids[0]:null));
			onUpdate(context, AppWidgetManager.getInstance(context), ids);
		} else {
			super.onReceive(context,intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		Account[] accounts = AccountGeneral.getInstance(context).getAccounts("com.cyreza.dashboard");
		for( int i : appWidgetIds ) {
			// Ids without a stored model render the error title.
			appWidgetManager.updateAppWidget(i, createViews(context, SceneWidgetModel.get(i), accounts.length, getLayout()));
		}
	}
	
	/**
	 * Instance method, so a subclass can override it to render the same widgets with another
	 * layout.
	 */
	public int getLayout() {
		return R.layout.widget_scene_layout_vertical;
	}
}
