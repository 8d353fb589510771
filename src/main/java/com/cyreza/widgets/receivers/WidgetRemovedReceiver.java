/*
 * On a widget-removed broadcast, deletes the stored scene and lifestyle widget rows for that id,
 * so cleanup works without knowing which kind of widget it was.
 */
package com.cyreza.widgets.receivers;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.activeandroid.query.Delete;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.LifestyleWidgetModel;
import com.cyreza.lib.models.SceneWidgetModel;

public class WidgetRemovedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LOG.WIDGET("onReceive WIDGET_REMOVED");
		int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		// A missing id extra defaults to INVALID_APPWIDGET_ID, and then nothing is deleted.
		if( widgetId != AppWidgetManager.INVALID_APPWIDGET_ID ) {
			new Delete().from(SceneWidgetModel.class).where("WidgetId = ?", widgetId).executeSingle();
			new Delete().from(LifestyleWidgetModel.class).where("WidgetId = ?", widgetId).executeSingle();
		}
	}
}
