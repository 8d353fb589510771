package com.cyreza.general.listeners;

import android.webkit.WebView;

/**
 * A redirect means the login page was hit, so the listener should authenticate again.
 */
public interface SimpleWebViewListener {
    void onPageRedirect(WebView view, String url);
    void onPageFinish(WebView view, String url);
}
