/*
 * Base for cards that show web content, with optional progress, empty and image views that
 * subclasses assign. As a SimpleWebViewListener it is told when a page finishes; it then turns on
 * cookie acceptance and swaps the progress view out for the web view. updateProgressBar toggles
 * between the progress view and either the web view or the image view, logging when a view is
 * missing. destroy clears the base state first, then detaches the web view's client and children
 * and drops every view reference.
 */
package com.cyreza.cards.cards.base;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.cyreza.cards.viewholders.CardWebViewViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.listeners.SimpleWebViewListener;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.CardModel;
import com.cyreza.wizard.activities.EnergyWizard;

public abstract class WebViewNativeCard extends NativeCard<CardWebViewViewHolder> implements SimpleWebViewListener {

    protected WebView webView;
    protected View emptyView, progressView;
    protected ImageView imageView;
    /**
     * Off by default, so updateEmptyStatus does nothing until a subclass sets this flag and an
     * empty view.
     */
    protected boolean useEmptyView = false;
    protected Spinner spinner;

    public WebViewNativeCard(Context context, int layoutId, CardModel cardModel) {
        super(context, layoutId, cardModel);
    }

    public WebViewNativeCard(Context context, CardModel cardModel) {
        super(context, cardModel);
    }

    @Override
    public void onBindViewHolder(CardWebViewViewHolder holder) {
        super.onBindViewHolder(holder);
    }

    @Override
    public void onPageFinish(WebView view, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        updateProgressBar(true, true);
    }

    /**
     * Redirects are ignored here; subclasses can override this to react to them.
     */
    @Override
    public void onPageRedirect(WebView view, String url) {

    }

    /**
     * webView is used without a null check, so it must be set before this runs. Empty shows the
     * empty view and hides the web view with INVISIBLE; not empty removes the empty view and shows
     * the web view.
     */
    protected void updateEmptyStatus(boolean isEmpty) {

        if (!isUseEmptyView()) {
            return;
        }

        if (isEmpty) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This form always shows the web view, not the image view, when content is revealed.
     */
    public void updateProgressBar(boolean shown, boolean shouldAnimate) {
        updateProgressBar(shown, shouldAnimate, true);
    }

    /**
     * For example, shown true with showWebView false reveals the image view and hides the progress
     * view, leaving the web view as it was. Shown false shows the progress view and hides both
     * content views.
     */
    public void updateProgressBar(boolean shown, boolean shouldAnimate, boolean showWebView) {

        if (shown) {
            if (!showWebView && imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }

            if (showWebView && webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            } else {
                LOG.CARD_WEB("mProgressView not found!");
            }
        } else {

            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            } else {
                LOG.CARD_WEB("mProgressView not found!");
            }

            if (imageView != null)
                imageView.setVisibility(View.GONE);

            if (webView != null) {
                webView.setVisibility(View.GONE);
            } else {
                LOG.CARD_WEB("mWebView not found!");
            }
        }
    }

    private boolean isUseEmptyView() {

        if (emptyView != null) {
            return useEmptyView;
        }

        return false;
    }

    @Override
    public void destroy() {
        // super runs first here, unlike in the list and grid cards, so the context and model are
        // already null while the views are torn down.
        super.destroy();

        if (webView != null) {
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView = null;
        }

        imageView = null;
        emptyView = null;
        progressView = null;
        spinner = null;
    }

    @Override
    public String getDefaultName() {
        return getContext().getString(R.string.energy);
    }

    @Override
    public Class getEditClass() {
        return EnergyWizard.class;
    }

    @Override
    public int getMenuResource() {
        return R.menu.card_lifestyle_menu;
    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.WEBVIEW;
    }
}
