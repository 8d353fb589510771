/*
 * Drives the app's install and remove wizards from sign-in to the gateway sync against a local
 * server that each test starts fresh. Each screen is opened with startForResult, which pops the
 * app's next start request and shows it, and is closed with returnResult, which hands its result
 * back up the chain of screens. Page plays the wizard's WebView by fetching the page the app
 * loaded, with the app's headers, and calling the app's JSInterface as the page's onload would.
 * next() presses the wizard's Next button and steps the clock so the pager's move finishes. The
 * assertions read and change the server's house data directly, and check its log of requests.
 */
package com.cyreza.install;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.home.ProductsTest;
import com.cyreza.host.Host;
import com.cyreza.install.wizards.InstallWizardActivity;
import com.cyreza.install.wizards.RemoveWizardActivity;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.standin.server.StandInServer;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Install a product, remove one, each ending in the gateway synchronisation. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    /**
     * Started before each test and stopped after it; the tests read and change its house data, its
     * gateway and its maintenance flag directly.
     */
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    /** Starts the activity the app asked for with a result, as Android would; the request stays for the result. */
    static Activity startForResult(Activity from, Intent[] request) {
        // Pops the next request the app made with startActivityForResult; the assertion fails when
        // the app asked for none.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(next);
        // The one-slot array returns the request Intent to the caller, which must pass it back to
        // returnResult so the result matches its request code.
        request[0] = next.intent;
        return Host.show(next.intent);
    }

    /** Hands a finished activity's result back to the one that started it. */
    static void returnResult(Activity from, Intent request, Activity finished) {
        // Only a finishing activity has a final result code and intent to hand back.
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Searches depth-first, children in order, and returns the first WebView found, or null when
     * the tree has none.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /**
     * What the WebView does with the install page (Robolectric's fetches nothing): GET the url the app
     * loaded with its headers, and run the page's onload, which reports to the app's JSInterface.
     * A later "javascript:activateButton(..)" from the app moves the page on to the step it names.
     */
    class Page {
        final WebView web;
        /**
         * url is the last address loaded, query included; html is that page's body and is read
         * again when the page moves on a step.
         */
        String url, html;
        /**
         * The headers the app passed to loadUrl, set by open() and reused for every later step, so
         * load() must not run before open().
         */
        Map<String, String> headers;

        Page(WebView web) { this.web = web; }

        void load(String address) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            // The request carries the app's headers, as the WebView would send them.
            for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
            assertEquals(address, 200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            url = address;
            // Finds the first report('state','text',true|false) call that ends at a closing double
            // quote (the onload attribute); for example report('done','ok',true)" calls
            // changeInstallState("done", "ok", true).
            Matcher m = Pattern.compile("report\\('(\\w+)','([^']*)',(true|false)\\)\"").matcher(html);
            assertTrue(html, m.find());
            Object js = shadowOf(web).getJavascriptInterface("JSInterface");
            // Reflection reaches the object the app registered as JSInterface; getMethod finds
            // only a public changeInstallState taking (String, String, boolean).
            Method change = js.getClass().getMethod("changeInstallState", String.class, String.class, boolean.class);
            change.invoke(js, m.group(1), m.group(2), Boolean.parseBoolean(m.group(3)));
        }

        /** Loads the page the app asked the WebView for. */
        void open(String expected) throws Exception {
            ShadowWebView shadow = shadowOf(web);
            // Waits up to 20000 of Host's run time for the app to load a url containing the
            // expected part; on failure the message lists the server's requests.
            assertTrue(String.valueOf(server.requests), Host.runUntil(() -> shadow.getLastLoadedUrl() != null && shadow.getLastLoadedUrl().contains(expected), 20000));
            headers = shadow.getLastAdditionalHttpHeaders();
            load(shadow.getLastLoadedUrl());
        }

        /** Runs the app's javascript:activateButton(..) call: the page moves to its next step. */
        void runActivate() throws Exception {
            ShadowWebView shadow = shadowOf(web);
            // The arguments of the app's activateButton call are not read; only the fact that the
            // app made it counts, and the next step comes from the current page.
            assertTrue(Host.runUntil(() -> String.valueOf(shadow.getLastLoadedUrl()).startsWith("javascript:activateButton("), 5000));
            Matcher m = Pattern.compile("location.search='(\\?step=\\w+)'").matcher(html);
            assertTrue(m.find());
            // Drops the query from the first '?' and adds the page's next one:
            // ".../product/7/?step=a" with location.search='?step=b' in its html loads
            // ".../product/7/?step=b".
            load(url.replaceFirst("\\?.*$", "") + m.group(1));
        }
    }

    boolean requested(String method, String path) {
        // The server's threads append to requests, so the list is read under its own lock.
        synchronized (server.requests) {
            // A request matches when it starts with the method and a space and ends with the path,
            // so a POST to ".../products/7/" does not count as a POST to ".../products/".
            for (String r : server.requests) if (r.startsWith(method + " ") && r.endsWith(path)) return true;
        }
        return false;
    }

    /**
     * Same depth-first search as webView(), for the wizard's ViewPager.
     */
    static androidx.viewpager.widget.ViewPager pager(View v) {
        if (v instanceof androidx.viewpager.widget.ViewPager) return (androidx.viewpager.widget.ViewPager) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            androidx.viewpager.widget.ViewPager p = pager(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    /** Presses Next; the pager's page move runs its frames (Robolectric draws none, a device runs computeScroll each frame). */
    static void next(Activity wizard) {
        View next = wizard.findViewById(R.id.wizard_next_button);
        // Next must already be enabled; a click on a disabled button would do nothing and hide a
        // stuck step.
        assertTrue(next.isEnabled());
        next.performClick();
        androidx.viewpager.widget.ViewPager pager = pager(wizard.getWindow().getDecorView());
        // Forty steps of ProductsTest.advance(16), each followed by computeScroll, give the
        // pager's scroller the frames it needs to reach the new page; with no pager only the clock
        // moves.
        for (int i = 0; i < 40; i++) {
            ProductsTest.advance(16);
            if (pager != null) pager.computeScroll();
        }
    }

    @Test public void installAProductThroughTheWizardAndSyncTheGateway() throws Exception {
        // House 2 on the server is the one whose pending products and devices are checked below.
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        RecyclerView products = ProductsTest.openProducts(home, 51);

        // First a removal left on its page: the product stays through the install's sync.
        shadowOf(home).clickMenuItem(R.id.action_uninstall);
        Intent[] toRemove = new Intent[1];
        // Opens the removal list from the menu; its product list must load before a row can be
        // picked.
        RemoveProductsActivity remove = (RemoveProductsActivity) startForResult(home, toRemove);
        RecyclerView mine = remove.findViewById(R.id.recyclerview);
        assertTrue(Host.runUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() > 0, 10000));
        // Time is advanced before the click so the list's rows are laid out and can be found by
        // name.
        ProductsTest.advance(200);
        ProductsTest.row(mine, "Desk lamp").performClick();
        Intent[] toCancel = new Intent[1];
        RemoveWizardActivity cancelled = (RemoveWizardActivity) startForResult(remove, toCancel);
        // The removal wizard opens product 51's page and is then backed out of, so product 51 must
        // still be there after the install's sync.
        new Page(webView(cancelled.getWindow().getDecorView())).open("install/app/deinstall/product/51/");
        // Each back press finishes one screen, and its result goes to the screen that started it,
        // from the wizard to the list to home.
        cancelled.onBackPressed();
        returnResult(remove, toCancel[0], cancelled);
        remove.onBackPressed();
        returnResult(home, toRemove[0], remove);

        shadowOf(home).clickMenuItem(R.id.action_install);
        Intent[] toInstall = new Intent[1];
        InstallProductsActivity install = (InstallProductsActivity) startForResult(home, toInstall);
        RecyclerView types = install.findViewById(R.id.recyclerview);
        assertTrue(Host.runUntil(() -> types.getAdapter() != null && types.getAdapter().getItemCount() > 0, 10000));
        ProductsTest.advance(200);
        ProductsTest.row(types, "Power switch").performClick();
        Intent[] toWizard = new Intent[1];
        InstallWizardActivity wizard = (InstallWizardActivity) startForResult(install, toWizard);

        // Info step: the name and a picked image.
        RecyclerView images = wizard.findViewById(R.id.recyclerview);
        // The info step is ready once its image list holds exactly two entries.
        assertTrue(Host.runUntil(() -> images.getAdapter().getItemCount() == 2, 10000));
        ProductsTest.advance(200);
        // Picks the image at position 1, whose appearance value the server must store with the new
        // product.
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) wizard.findViewById(R.id.edit)).setText("Hall plug");
        next(wizard);

        // Install step: the product is created and its install page opened.
        Page page = new Page(webView(wizard.getWindow().getDecorView()));
        page.open("install/app/product/");
        // Takes the first pending product in house 2, the one the install step just created, and
        // checks that it has the entered name and the picked appearance.
        int id = server.home.houses.get(2).pending.keySet().iterator().next();
        assertEquals("Hall plug", server.home.houses.get(2).pending.get(id).get("name").getAsString());
        assertEquals(152, server.home.houses.get(2).pending.get(id).get("appearance").getAsInt());
        // Each Next makes the app call activateButton, and runActivate then loads the step the
        // page names; the install goes through two such steps.
        next(wizard);
        page.runActivate();
        next(wizard);
        page.runActivate();

        // The page said success: the gateway synchronises, then the wizard can finish.
        assertTrue(Host.runUntil(() -> requested("POST", "server.example/login/api/v1/synchronize/"), 10000));
        assertTrue(server.requests + " " + ProductsTest.texts(wizard.getWindow().getDecorView(), new ArrayList<>()), Host.runUntil(() -> ProductsTest.texts(wizard.getWindow().getDecorView(), new ArrayList<>())
                .contains(wizard.getString(R.string.install_success)), 20000));
        // After the sync the server lists the product as a device under the same id.
        assertEquals("Hall plug", server.home.houses.get(2).device(id).get("name").getAsString());
        // The last Next finishes the wizard, and both results are handed back up to home.
        next(wizard);
        returnResult(install, toWizard[0], wizard);
        returnResult(home, toInstall[0], install);
        // Waits until the app's own model has the new device, using the run that also lets the
        // app's services work.
        assertTrue(Host.runWithServicesUntil(() -> DeviceModel.get(id) != null, 20000));
        assertTrue(Host.runUntil(() -> ProductsTest.find(products, "Hall plug") != null, 10000));
        // The product whose removal was backed out stays on the server, in the app's model and in
        // the home list.
        assertNotNull(server.home.houses.get(2).device(51));
        assertNotNull(DeviceModel.get(51));
        assertNotNull(ProductsTest.find(products, "Desk lamp"));
    }

    @Test public void removeAProductThroughTheWizardAndSyncTheGateway() throws Exception {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        RecyclerView products = ProductsTest.openProducts(home, 51);
        shadowOf(home).clickMenuItem(R.id.action_uninstall);
        Intent[] toRemove = new Intent[1];
        RemoveProductsActivity remove = (RemoveProductsActivity) startForResult(home, toRemove);
        RecyclerView mine = remove.findViewById(R.id.recyclerview);
        assertTrue(Host.runUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() > 0, 10000));
        ProductsTest.advance(200);
        ProductsTest.row(mine, "Desk lamp").performClick();
        Intent[] toWizard = new Intent[1];
        RemoveWizardActivity wizard = (RemoveWizardActivity) startForResult(remove, toWizard);

        Page page = new Page(webView(wizard.getWindow().getDecorView()));
        page.open("install/app/deinstall/product/51/");
        next(wizard);
        page.runActivate();
        next(wizard);
        page.runActivate();

        assertTrue(server.requests + " " + ProductsTest.texts(wizard.getWindow().getDecorView(), new ArrayList<>()), Host.runUntil(() -> ProductsTest.texts(wizard.getWindow().getDecorView(), new ArrayList<>())
                .contains(wizard.getString(R.string.remove_success)), 20000));
        // Once the success text shows, the server has already dropped device 51.
        assertEquals(null, server.home.houses.get(2).device(51));
        next(wizard);
        returnResult(remove, toWizard[0], wizard);
        returnResult(home, toRemove[0], remove);
        // The app's model and then the home list drop the device after the wizard's results come
        // back.
        assertTrue(Host.runWithServicesUntil(() -> DeviceModel.get(51) == null, 20000));
        assertTrue(Host.runUntil(() -> ProductsTest.find(products, "Desk lamp") == null, 10000));
        assertEquals(null, DeviceModel.get(51));
    }

    /** The sync request fails (no gateway answers): the wizard shows the sync error; a tap on it syncs again. */
    @Test public void aFailedGatewaySyncIsRetriedFromItsPanel() throws Exception {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        ProductsTest.openProducts(home, 51);
        shadowOf(home).clickMenuItem(R.id.action_uninstall);
        RemoveProductsActivity remove = (RemoveProductsActivity) startForResult(home, new Intent[1]);
        RecyclerView mine = remove.findViewById(R.id.recyclerview);
        assertTrue(Host.runUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() > 0, 10000));
        ProductsTest.advance(200);
        ProductsTest.row(mine, "Desk lamp").performClick();
        RemoveWizardActivity wizard = (RemoveWizardActivity) startForResult(remove, new Intent[1]);
        Page page = new Page(webView(wizard.getWindow().getDecorView()));
        page.open("install/app/deinstall/product/51/");
        next(wizard);
        page.runActivate();
        next(wizard);
        com.google.gson.JsonObject gateway = server.home.houses.get(2).gateway;
        // The gateway is taken away just before the last step, so the sync that step starts fails;
        // it is kept to restore below.
        server.home.houses.get(2).gateway = null;
        page.runActivate();

        View sync = wizard.findViewById(R.id.sync);
        assertTrue(Host.runUntil(() -> ProductsTest.texts(sync, new ArrayList<>()).contains(wizard.getString(R.string.gateway_sync_error)), 10000));
        assertTrue(sync.isShown());
        // The removal does not go through while the sync has failed: device 51 stays on the
        // server.
        assertTrue(server.home.houses.get(2).device(51) != null);

        server.home.houses.get(2).gateway = gateway;
        // With the gateway back, a tap on the error panel syncs again and the removal goes
        // through.
        sync.performClick();
        assertTrue(Host.runUntil(() -> ProductsTest.texts(sync, new ArrayList<>()).contains(wizard.getString(R.string.remove_success)), 20000));
        assertEquals(null, server.home.houses.get(2).device(51));
        // Next is enabled once the sync has succeeded, so the wizard can finish.
        assertTrue(wizard.findViewById(R.id.wizard_next_button).isEnabled());
    }

    /** A product created earlier but never installed is listed as installable; picking it renames it (PUT) instead of creating another. */
    @Test public void anInstallableProductIsReusedNotCreatedAgain() throws Exception {
        // The product exists in house 2 before the app signs in, so the install list offers it by
        // name.
        int id = server.home.createProduct(server.home.houses.get(2), 15, "Old plug", 151);
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        ProductsTest.openProducts(home, 51);
        shadowOf(home).clickMenuItem(R.id.action_install);
        InstallProductsActivity install = (InstallProductsActivity) startForResult(home, new Intent[1]);
        RecyclerView types = install.findViewById(R.id.recyclerview);
        assertTrue(Host.runUntil(() -> types.getAdapter() != null && ProductsTest.find(types, "Old plug") != null, 10000));
        ProductsTest.row(types, "Old plug").performClick();
        InstallWizardActivity wizard = (InstallWizardActivity) startForResult(install, new Intent[1]);
        RecyclerView images = wizard.findViewById(R.id.recyclerview);
        assertTrue(Host.runUntil(() -> images.getAdapter().getItemCount() == 2, 10000));
        ((EditText) wizard.findViewById(R.id.edit)).setText("Porch plug");
        next(wizard);

        Page page = new Page(webView(wizard.getWindow().getDecorView()));
        // The install page is opened for the existing id rather than for a new product.
        page.open("install/app/product/" + id + "/");
        // The app renames the product with a PUT on its id, sends no POST to create one, and house
        // 2 still has exactly one pending product.
        assertTrue(requested("PUT", "server.example/login/api/v1/products/" + id + "/"));
        assertFalse(requested("POST", "server.example/login/api/v1/products/"));
        assertEquals(1, server.home.houses.get(2).pending.size());
        assertEquals("Porch plug", server.home.houses.get(2).pending.get(id).get("name").getAsString());
    }

    /** The server refuses the new product (here it is in maintenance): the install step shows its error, not loading on. */
    @Test public void aRefusedProductShowsTheInstallError() throws Exception {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        ProductsTest.openProducts(home, 51);
        shadowOf(home).clickMenuItem(R.id.action_install);
        InstallProductsActivity install = (InstallProductsActivity) startForResult(home, new Intent[1]);
        RecyclerView types = install.findViewById(R.id.recyclerview);
        assertTrue(Host.runUntil(() -> types.getAdapter() != null && types.getAdapter().getItemCount() > 0, 10000));
        ProductsTest.advance(200);
        ProductsTest.row(types, "Power switch").performClick();
        InstallWizardActivity wizard = (InstallWizardActivity) startForResult(install, new Intent[1]);
        RecyclerView images = wizard.findViewById(R.id.recyclerview);
        assertTrue(Host.runUntil(() -> images.getAdapter().getItemCount() == 2, 10000));
        ((EditText) wizard.findViewById(R.id.edit)).setText("Hall plug");
        // Maintenance is switched on before Next, so the POST that creates the product is refused.
        server.maintenance = true;
        next(wizard);

        // The error view is searched within the install step, the WebView's parent.
        View step = (View) webView(wizard.getWindow().getDecorView()).getParent();
        // The POST must reach the server first; only then is waiting for the error view
        // meaningful.
        assertTrue(Host.runUntil(() -> requested("POST", "server.example/login/api/v1/products/"), 10000));
        assertTrue(server.requests.toString(), Host.runUntil(() -> step.findViewById(R.id.error).isShown(), 10000));
    }

    @Test public void theDemoMayNeitherInstallNorRemove() {
        // The demo account is refused both menu actions with a dialog and must start no install
        // screen.
        HomeActivity home = Host.signIn("demo", "demo");
        ProductsTest.openProducts(home, 20);
        for (int action : new int[]{R.id.action_install, R.id.action_uninstall}) {
            shadowOf(home).clickMenuItem(action);
            // Each action must show its own dialog with the not-in-demo text; it is dismissed
            // before the next action.
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(ProductsTest.texts(dialog.getWindow().getDecorView(), new ArrayList<>()).contains(home.getString(R.string.not_in_demo_mode)));
            dialog.dismiss();
            // Drains every start request the app made, and none may be a screen in the install
            // package.
            Intent next;
            while ((next = shadowOf(home).getNextStartedActivity()) != null)
                assertFalse(next.getComponent().getClassName(), next.getComponent().getClassName().startsWith("com.cyreza.install."));
        }
    }
}
