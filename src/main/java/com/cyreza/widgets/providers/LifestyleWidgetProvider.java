/*
 * Renders and refreshes home-screen widgets that each show one lifestyle, keyed by widget id.
 * updateWidgets broadcasts to this provider with all its widget ids under WIDGET_ID_KEY; onReceive
 * routes that straight to onUpdate and hands any other intent to the base class. onUpdate counts
 * the app's accounts once, then builds each widget's views with createViews from the model stored
 * for its id. Tapping a widget opens LifestyleWidgetSendActivity through the PendingIntent from
 * createIntent, which carries that widget's id.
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
import android.view.View;
import android.widget.RemoteViews;

import com.cyreza.dashboard.R;
import com.cyreza.general.LIFESTYLE;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.LifestyleWidgetModel;
import com.cyreza.widgets.activities.LifestyleWidgetSendActivity;

public class LifestyleWidgetProvider extends AppWidgetProvider {
	
	//Interesting how providers can be called from outside to update the AppWidgets of their category.
	public static final String WIDGET_ID_KEY = "LifestyleWidgetProvider";
	
	public static PendingIntent createIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, LifestyleWidgetSendActivity.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Appending the widget id to the data URI makes each widget's intent distinct for
        // PendingIntent matching, so with request code 0 and FLAG_UPDATE_CURRENT the widgets don't
        // share and overwrite one PendingIntent.
        intent.setData(ContentUris.withAppendedId(Uri.EMPTY, appWidgetId));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	public static void updateWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		
		// Ids of every widget currently placed for this provider; the broadcast carries all of
		// them.
		int ids[] = appWidgetManager.getAppWidgetIds(new ComponentName(context, LifestyleWidgetProvider.class));
		Intent updateIntent = new Intent(context, LifestyleWidgetProvider.class);
		updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// Ids go under WIDGET_ID_KEY rather than the framework's ids extra, so that onReceive
		// takes its own branch.
		updateIntent.putExtra(WIDGET_ID_KEY, ids);
		context.sendBroadcast(updateIntent);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LOG.WIDGET("onReceive");
		if( intent.hasExtra(WIDGET_ID_KEY) ) {
			int ids[] = intent.getExtras().getIntArray(WIDGET_ID_KEY);
			// Logs only the first id, or "null" when the array is empty.
			LOG.WIDGET("Ids: " + (ids.length > 0 ? ids[0]:null));
			onUpdate(context, AppWidgetManager.getInstance(context), ids);
		} else {
			super.onReceive(context,intent);
		}
	}
	
	public static RemoteViews createViews(Context context, LifestyleWidgetModel model, int accounts, PendingIntent pendingIntent) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_lifestyle_layout);
		
		// The account label is hidden when there is no model or exactly one account; with 2
		// accounts it shows the model's username.
		if( model == null || accounts == 1 ) {
			views.setViewVisibility(R.id.widget_account, View.GONE);
		} else {
			views.setTextViewText(R.id.widget_account, model.user.username);
		}
		
		// A missing model or lifestyle gives the problem icon and the error string in place of the
		// title.
		if( model == null || model.lifestyle == null) {
			views.setImageViewResource(R.id.widget_imageview, R.drawable.ic_problem);
			views.setTextViewText(R.id.widget_title, context.getString(R.string.error));
		}else {
			views.setTextViewText(R.id.widget_title, model.lifestyle.name);
			views.setImageViewResource(R.id.widget_imageview, LIFESTYLE.toResource(model.lifestyle.lifestyle_id,true));
		}
		
		// The whole layout is the click target, so a tap anywhere fires the intent.
		views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
		
		return views;
	}
	
	public static RemoteViews createViews(Context context, int accounts, LifestyleWidgetModel model) {
		// A null model still gets an intent, built with widget id -1.
		return createViews(context, model, accounts, createIntent(context, (model != null) ? model.widgetId:-1 ));
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		Account[] accounts = AccountGeneral.getInstance(context).getAccounts("com.cyreza.dashboard");
		for( int i : appWidgetIds ) {
			// Each id is looked up separately; an id with no stored model renders the error state.
			appWidgetManager.updateAppWidget(i, createViews(context, accounts.length, LifestyleWidgetModel.get(i)));
		}
	}
}
