// Test host part for home-screen widgets: the launcher's side (widget ids, the configure activity
// it starts, taps on a widget) and a user's picks in the widget wizards.
package com.cyreza.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.cyreza.host.Host;
import com.cyreza.items.CheckableItem;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.robolectric.Shadows.shadowOf;

public final class Widgets {

    private Widgets() {}

    public static ShadowAppWidgetManager manager() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** A new widget of the provider on the home screen, as the launcher adds it before configuring it. */
    public static int add(Class<? extends AppWidgetProvider> provider, int initialLayout) {
        return manager().createWidget(provider, initialLayout);
    }

    /** The configure activity the launcher starts for a new widget id. */
    public static <T extends Activity> ActivityController<T> configure(Class<T> wizard, int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        intent.setClassName(RuntimeEnvironment.getApplication(), wizard.getName());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<T> c = Robolectric.buildActivity(wizard, intent).setup();
        shown.put(c.get(), c);
        return c;
    }

    private static final java.util.Map<Activity, ActivityController<?>> shown = new java.util.HashMap<>();

    /** Destroys a finished wizard, as Android does once it is gone from the screen. */
    private static void closeIfFinished(Activity wizard) {
        ActivityController<?> c = shown.get(wizard);
        if (c == null || !wizard.isFinishing()) return;
        shown.remove(wizard);
        c.pause().stop().destroy();
    }

    /** Taps the row with this name in the wizard's shown list, once the list holds it. */
    public static void pick(Activity wizard, String name) {
        int[] at = {-1};
        ListView[] list = {null};
        boolean found = Host.runUntil(() -> {
            list[0] = null;
            at[0] = -1;
            find(wizard.getWindow().getDecorView(), name, list, at);
            return at[0] >= 0;
        }, 20000);
        if (!found) throw new IllegalStateException("no row " + name + " in " + rows(wizard.getWindow().getDecorView()));
        ListView l = list[0];
        l.performItemClick(l.getAdapter().getView(at[0], null, l), at[0], l.getAdapter().getItemId(at[0]));
        Host.run(100);
        closeIfFinished(wizard);
    }

    private static String rows(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof ListView && ((ListView) v).getAdapter() != null)
            for (int i = 0; i < ((ListView) v).getAdapter().getCount(); i++)
                if (((ListView) v).getAdapter().getItem(i) instanceof CheckableItem)
                    sb.append(((CheckableItem<?>) ((ListView) v).getAdapter().getItem(i)).getName()).append(';');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(rows(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static void find(View v, String name, ListView[] list, int[] at) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListAdapter a = ((ListView) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++)
                if (a.getItem(i) instanceof CheckableItem && name.equals(((CheckableItem<?>) a.getItem(i)).getName())) {
                    list[0] = (ListView) v;
                    at[0] = i;
                    return;
                }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount() && at[0] < 0; i++)
                find(((ViewGroup) v).getChildAt(i), name, list, at);
    }

    /** Destroys the screens still open, at the end of a test. */
    public static void closeAll() {
        for (ActivityController<?> c : shown.values()) c.pause().stop().destroy();
        shown.clear();
    }

    /** The widget as the home screen shows it now. */
    public static View view(int widgetId) {
        return manager().getViewFor(widgetId);
    }

    /** Taps a view of the widget, as a user on the home screen does; returns the activity it opens. */
    public static Activity tap(int widgetId, int viewId) {
        view(widgetId).findViewById(viewId).performClick();
        Host.run(50);
        return nextActivity();
    }

    public static Activity nextActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, next).setup();
            shown.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
