// Host part: the system's app-widget service keeps one store of widgets for the whole device. Robolectric's
// ShadowAppWidgetManager keeps widgets per manager instance and every context gets its own instance, so
// here every context gets the application's manager, as every caller reaches the one service on a device.
// The service also knows the provider of each widget the launcher added, which Robolectric leaves unset.
package com.cyreza.host;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@Implements(AppWidgetManager.class)
public class ShadowSystemAppWidgetManager extends ShadowAppWidgetManager {

    @Implementation
    protected static AppWidgetManager getInstance(Context context) {
        return (AppWidgetManager) RuntimeEnvironment.getApplication().getSystemService(Context.APPWIDGET_SERVICE);
    }

    @Implementation
    protected AppWidgetProviderInfo getAppWidgetInfo(int appWidgetId) {
        AppWidgetProviderInfo info = super.getAppWidgetInfo(appWidgetId);
        Map<Integer, ?> widgets = ReflectionHelpers.getField(this, "widgetInfos");
        if (info == null && widgets.containsKey(appWidgetId)) {
            info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(RuntimeEnvironment.getApplication(), getAppWidgetProviderFor(appWidgetId).getClass());
        }
        return info;
    }
}
