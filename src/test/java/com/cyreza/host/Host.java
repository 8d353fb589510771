// Host part for tests and the start: runs the main looper while background work (AsyncTask, Ion, the
// stand-in server) answers, lets a user act on screens that the app starts, and ends a test as the process ends.
package com.cyreza.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.dashboard.WelcomeActivity;
import com.cyreza.general.TASK;
import com.cyreza.lib.accounts.AuthenticatorActivity;
import com.cyreza.lib.core.BusProvider;
import com.koushikdutta.ion.Ion;
import com.squareup.otto.Bus;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private Host() {}

    /**
     * Runs the main looper until the condition holds or the time is up; tells which. Its clock moves with real time,
     * so delayed work runs when due.
     */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper for a while, letting posted and delayed work happen. */
    public static void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** The next activity the app started, created and shown as Android would. */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : show(next);
    }

    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();
    private static Application shownOf;

    /**
     * Creates and shows the activity of the Intent as Android would: the screens shown here that have finished are
     * paused before it shows, then stopped and destroyed, so none stays on the app's event bus.
     */
    public static Activity show(Intent intent) {
        List<ActivityController<? extends Activity>> finished = finished();
        for (ActivityController<? extends Activity> c : finished) c.pause();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
            shown.add(next);
            for (ActivityController<? extends Activity> c : finished) c.stop().destroy();
            return next.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screens shown here that have finished, taken off the list of shown ones. */
    private static List<ActivityController<? extends Activity>> finished() {
        Application app = RuntimeEnvironment.getApplication();
        if (shownOf != app) {
            shown.clear();
            shownOf = app;
        }
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> c : shown) if (c.get().isFinishing()) finished.add(c);
        shown.removeAll(finished);
        return finished;
    }

    /** Opens the login screen from the welcome screen's login button, as a user does. */
    public static AuthenticatorActivity openLogin(WelcomeActivity welcome) {
        welcome.findViewById(R.id.login_button).performClick();
        return (AuthenticatorActivity) startNext(welcome);
    }

    /** Logs in from the welcome screen as a user does, and returns the home screen the app opens then. */
    public static HomeActivity signIn(String user, String password) {
        WelcomeActivity welcome = (WelcomeActivity) show(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        AuthenticatorActivity login = openLogin(welcome);
        submitLogin(login, user, password);
        if (!runUntil(login::isFinishing, 20000)) throw new IllegalStateException("login did not finish");
        run(200);
        return (HomeActivity) startNext(welcome);
    }

    /** Types the name and password into the login screen and presses its submit button. */
    public static void submitLogin(AuthenticatorActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.accountName)).setText(user);
        ((EditText) login.findViewById(R.id.accountPassword)).setText(password);
        View submit = login.findViewById(R.id.submit);
        submit.performClick();
    }

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static Application servicesOf;
    private static int startId;

    /** Starts and stops the services the app asked for, as the system does: one instance per service. */
    public static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) {
            services.clear();
            servicesOf = app;
        }
        Intent next;
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(next.getComponent().getClassName());
            if (c != null) c.destroy();
            listRunningServices(app);
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            String name = next.getComponent() != null ? next.getComponent().getClassName()
                    : app.getPackageManager().resolveService(next, 0).serviceInfo.name; // an implicit Intent, as the system resolves it
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                    c = Robolectric.buildService(type, next).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, c);
                listRunningServices(app);
            }
            c.get().onStartCommand(next, 0, ++startId);
        }
    }

    /** Running services are listed by the ActivityManager, as on a device (Ion drops the requests of services it finds stopped). */
    private static void listRunningServices(Application app) {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            info.pid = android.os.Process.myPid();
            info.started = true;
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /** Runs the main looper and the services the app starts until the condition holds or the time is up. */
    public static boolean runWithServicesUntil(BooleanSupplier done, long millis) {
        return runUntil(() -> {
            startServices();
            return done.getAsBoolean();
        }, millis);
    }

    /** The running service of this class, once the app has started it. */
    public static <T extends Service> T startService(Class<T> type) {
        startServices();
        ServiceController<? extends Service> c = services.get(type.getName());
        return c == null ? null : type.cast(c.get());
    }

    /**
     * Ends a test as the app's process ends, so that nothing of it reaches the next test in this JVM (the methods of
     * a test class share one, with the app's statics: its database, its event bus): the screens that finished are
     * destroyed, the timers of the services it runs stop, the work under way (AsyncTasks on their pools, Ion's
     * requests, what their answers start through the main looper) finishes, and no screen or object stays on the
     * event bus. Tests call it before the server stops.
     */
    public static void end() {
        for (ActivityController<? extends Activity> c : finished()) c.pause().stop().destroy();
        try {
            if (servicesOf == RuntimeEnvironment.getApplication())
                for (ServiceController<? extends Service> c : services.values())
                    for (Field f : c.get().getClass().getDeclaredFields())
                        if (ExecutorService.class.isAssignableFrom(f.getType())) {
                            f.setAccessible(true);
                            ((ExecutorService) f.get(c.get())).shutdownNow();
                        }
            services.clear();
            long[] quiet = {System.currentTimeMillis()};
            runUntil(() -> {
                if (busy()) quiet[0] = System.currentTimeMillis();
                return System.currentTimeMillis() - quiet[0] > 1000;
            }, 60000);
            shown.clear();
            for (String name : new String[]{"handlersByType", "producersByType"}) {
                Field f = Bus.class.getDeclaredField(name);
                f.setAccessible(true);
                ((Map<?, ?>) f.get(BusProvider.getInstance())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the app's background work is under way: an AsyncTask on either pool, or a request of an Ion instance. */
    @SuppressWarnings("unchecked")
    private static boolean busy() {
        for (Executor e : new Executor[]{AsyncTask.THREAD_POOL_EXECUTOR, TASK.THREAD_POOL_EXECUTOR}) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) e;
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return true;
        }
        try {
            Field instances = Ion.class.getDeclaredField("instances"), inFlight = Ion.class.getDeclaredField("inFlight");
            instances.setAccessible(true);
            inFlight.setAccessible(true);
            List<Ion> ions;
            synchronized (Ion.class) {
                ions = new ArrayList<>(((Map<String, Ion>) instances.get(null)).values());
            }
            for (Ion ion : ions)
                synchronized (ion) {
                    for (Object group : new ArrayList<>(((Map<Object, ?>) inFlight.get(ion)).keySet()))
                        if (ion.getPendingRequestCount(group) > 0) return true;
                }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (ConcurrentModificationException e) {
            return true;
        }
        return false;
    }

    /** Lets the main looper's clock run on by this much, so work posted with a delay happens (e.g. a drawer item's switch). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
