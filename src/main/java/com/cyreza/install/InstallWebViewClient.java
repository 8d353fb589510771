/*
 * Passes every URL the page navigates to to CONNECTIONS.LoadWeb with the same view, then returns
 * false, so the WebView continues its own load as well.
 */
package com.cyreza.install;

import android.webkit.WebView;

import com.cyreza.general.listeners.SimpleWebViewListener;
import com.cyreza.general.objects.SimpleWebViewClient;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;

public class InstallWebViewClient extends SimpleWebViewClient {

    public InstallWebViewClient(SimpleWebViewListener listener) {
        super(listener);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LOG.D("Override: " + url);
        CONNECTIONS.LoadWeb(url, view, true);
        return false;
    }
}
