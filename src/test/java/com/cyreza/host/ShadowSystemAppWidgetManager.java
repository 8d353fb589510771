// Host part: the system's app-widget service keeps one store of widgets for the whole device. Robolectric's
// ShadowAppWidgetManager keeps widgets per manager instance and every context gets its own instance, so
// here every context gets the application's manager, as every caller reaches the one service on a device.
package com.cyreza.host;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class ShadowSystemAppWidgetManager extends ShadowAppWidgetManager {

    @Implementation
    protected static AppWidgetManager getInstance(Context context) {
        return (AppWidgetManager) RuntimeEnvironment.getApplication().getSystemService(Context.APPWIDGET_SERVICE);
    }
}
