package com.cyreza.smoke;

import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.cyreza.standin.server.StandInServer;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.async.future.Future;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IonTest {
    @Test public void ion() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Ion.getDefault(RuntimeEnvironment.getApplication()).configure().setLogging("ION", android.util.Log.VERBOSE);
        javax.net.ssl.SSLContext ctx = com.koushikdutta.async.AsyncSSLSocketWrapper.getDefaultSSLContext();
        System.out.println("CTX " + ctx.getProvider() + " " + ctx.getProtocol());
        javax.net.ssl.SSLEngine eng = ctx.createSSLEngine("server.example", 443);
        eng.setUseClientMode(true);
        System.out.println("ENG " + eng.getClass());
        eng.beginHandshake();
        System.out.println("HS " + eng.getHandshakeStatus());
        System.out.println("ASSERT " + com.koushikdutta.async.AsyncSSLSocketWrapper.class.desiredAssertionStatus());
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT " + t.getName()); e.printStackTrace(System.out); });
        StandInServer s = StandInServer.start();
        try {
            final boolean[] cb = new boolean[1];
            com.koushikdutta.async.AsyncServer.getDefault().connectSocket("server.example", 443, (ex, sock) -> { System.out.println("RAWCONNECT " + ex); });
            com.koushikdutta.async.AsyncSSLSocketWrapper.connectSocket(com.koushikdutta.async.AsyncServer.getDefault(), "server.example", 443, (ex, sock) -> { System.out.println("SSLCONNECT " + ex + " " + sock); });
            Thread.sleep(3000);
            Future<String> f = Ion.with(RuntimeEnvironment.getApplication()).load("https://server.example/app/data/").asString();
            int i0 = 0; for (int i = 0; i < 300 && !f.isDone(); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); i0 = i; }
            System.out.println("DONE " + f.isDone() + " after " + i0);
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                if (false) System.out.println("THREAD " + e.getKey().getName());
                for (StackTraceElement el : e.getValue()) System.out.println("    at " + el);
            }
            if (f.isDone()) { try { System.out.println("RESULT " + f.get().substring(0, 200)); } catch (Exception e) { e.printStackTrace(System.out); } }
        } finally { s.stop(); }
    }
}
