// The start: starts the stand-in server, then the app's launcher activity under Robolectric as Android would,
// follows the screens the app opens, and shows where it lands: the activity, its visible texts and a screenshot.
// With an account of the stand-in's data (name and password), it logs in through the app's own login screen.
// A dialog the screen shows is printed and drawn over it.
package com.cyreza.host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.cyreza.dashboard.SplashActivity;
import com.cyreza.dashboard.WelcomeActivity;
import com.cyreza.lib.accounts.AuthenticatorActivity;
import com.cyreza.standin.server.StandInServer;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class Start {
    public static void main(String[] args) {
        // The session runs in Robolectric's sandbox, under its own class loader: hand the account over as a property.
        System.setProperty("start.account", String.join("\n", args));
        System.exit(new JUnitCore().run(Request.method(Session.class, "run")).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            String[] account = System.getProperty("start.account", "").split("\n");
            StandInServer server = StandInServer.start();
            try {
                Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
                screen = follow(screen);
                if (account.length == 2 && screen instanceof WelcomeActivity) {
                    AuthenticatorActivity login = Host.openLogin((WelcomeActivity) screen);
                    Host.submitLogin(login, account[0], account[1]);
                    // A refused login leaves the user on the login screen, with the app's dialog on it.
                    Host.runUntil(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != null, 20000);
                    screen = login.isFinishing() ? follow(screen) : login;
                }
                Host.run(3000);
                show(screen);
            } finally {
                server.stop();
            }
        }

        /** Lets the app run and opens each screen it starts, until it starts no other. */
        static Activity follow(Activity screen) {
            for (Activity next = screen; next != null; ) {
                screen = next;
                Host.run(1500);
                next = Host.startNext(screen);
            }
            return screen;
        }

        static void show(Activity screen) throws Exception {
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getName());
            texts(root);
            Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            root.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View box = dialog.getWindow().getDecorView();
                System.out.println("Dialog:");
                texts(box);
                canvas.drawColor(0x99000000); // the system dims the screen behind a dialog
                canvas.translate((shot.getWidth() - box.getWidth()) / 2f, (shot.getHeight() - box.getHeight()) / 2f);
                box.draw(canvas);
            }
            String file = System.getProperty("start.screenshot", "screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + new java.io.File(file).getAbsolutePath());
        }

        static void texts(View v) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
