// Host part for tests and the start: runs the main looper while background work (AsyncTask, Ion, the
// stand-in server) answers, and lets a user act on screens that the app starts.
package com.cyreza.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.dashboard.WelcomeActivity;
import com.cyreza.lib.accounts.AuthenticatorActivity;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private Host() {}

    /** Runs the main looper until the condition holds or the time is up; tells which. */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
        if (next == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the login screen from the welcome screen's login button, as a user does. */
    public static AuthenticatorActivity openLogin(WelcomeActivity welcome) {
        welcome.findViewById(R.id.login_button).performClick();
        return (AuthenticatorActivity) startNext(welcome);
    }

    /** Logs in from the welcome screen as a user does, and returns the home screen the app opens then. */
    public static HomeActivity signIn(String user, String password) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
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

    /** Runs the service the app started last of this class, as Android would: listed as running, created, started. */
    public static <T extends android.app.Service> T startService(Class<T> type) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent, last = null;
        while ((intent = shadowOf(app).getNextStartedService()) != null)
            if (type.getName().equals(intent.getComponent().getClassName())) last = intent;
        if (last == null) return null;
        android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningServiceInfo> running = new java.util.ArrayList<>(am.getRunningServices(Integer.MAX_VALUE));
        android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
        info.service = last.getComponent();
        info.started = true;
        running.add(info);
        shadowOf(am).setServices(running);
        return Robolectric.buildService(type, last).create().startCommand(0, 1).get();
    }
}
