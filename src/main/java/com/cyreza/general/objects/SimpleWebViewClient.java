/*
 * Watches a WebView's navigation and load errors and reports them to a listener. Any URL
 * containing accounts/login/ is treated as a sign that the session has expired: the load is
 * stopped, the listener's onPageRedirect is called and the WebView is told not to follow it.
 * Errors from URLs on the one host this class checks for replace the page with a short "NO DATA"
 * text and are logged to Crashlytics. Finished page loads are passed on to the listener's
 * onPageFinish.
 */
package com.cyreza.general.objects;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyreza.general.listeners.SimpleWebViewListener;
import com.cyreza.lib.LOG;
import com.crashlytics.android.Crashlytics;

import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
public class SimpleWebViewClient extends WebViewClient {

    public static final String TAG = "SimpleWebViewClient";
    /**
     * Held weakly so the client does not keep its listener alive; once the listener is collected,
     * the callbacks are silently dropped.
     */
    private WeakReference<SimpleWebViewListener> _listener;

    public SimpleWebViewClient(SimpleWebViewListener listener) {
        _listener = new WeakReference<>(listener);
    }

    // Detect resources to authenticate for
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        if (urlString.contains("accounts/login/")) {
            // Redirected to the login page, so authentication is required again

            Log.d(TAG, "Authentication required for webview!");
            view.stopLoading();
            SimpleWebViewListener listener = _listener.get();
            if (listener != null) {
                listener.onPageRedirect(view, urlString);
            }
        }
        // Returning true only for the login URL lets the WebView follow every other link or
        // redirect by itself.
        return urlString.contains("accounts/login/");
    }

    /**
     * Request-based overload used by newer platform versions; it applies the same login check to
     * the request's full URL string.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();

        String url = uri.toString();
        if (url.contains("accounts/login/")) {
            // Redirected to the login page, so authentication is required again

            LOG.D(TAG, "Authentication required for web view");
            view.stopLoading();
            SimpleWebViewListener listener = _listener.get();
            if (listener != null) {
                listener.onPageRedirect(view, url);
            }
        }
        return url.contains("accounts/login/");
    }

    /**
     * Older error callback; every error is logged, but only failures whose URL contains the
     * checked host replace the page content and go to Crashlytics.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LOG.E(TAG, "onReceivedError :" + errorCode);
        if (failingUrl != null && failingUrl.contains("vendor.example")) {
            view.loadData("NO DATA (" + errorCode + ")", "text/html", null);
            Crashlytics.log("SimpleWebViewClient Error: " + errorCode + " " + failingUrl + " " + description);
        }
    }

    /**
     * Newer error callback; it matches on the request's host only, and errors for other hosts are
     * not even logged.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String host = "";
        try {
            // Reading the host can throw, or return null for URLs without one; the null check
            // below then skips handling.
            host = request.getUrl().getHost();
        } catch (Exception ignored) {

        }

        if (host != null && host.contains("vendor.example")) {
            LOG.E(TAG, "onReceivedError :" + error.getErrorCode() + " : " + error.getDescription());
            view.loadData("NO DATA (" + error.getErrorCode() + ")", "text/html", null);
            Crashlytics.log("SimpleWebViewClient Error: " + error.getErrorCode() + " " + request.getUrl().toString() + " " + error.getDescription());
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LOG.D("onPageFinished: " + url);

        // Runs after the base class handling, and only if the listener has not been collected.
        SimpleWebViewListener listener = _listener.get();
        if (listener != null) {
            listener.onPageFinish(view, url);
        }
    }
}
