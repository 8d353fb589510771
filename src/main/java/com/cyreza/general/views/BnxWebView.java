/*
 * A WebView with accessibility hooks overridden. It exposes no accessibility node provider and
 * reports every accessibility action as handled without passing it on. Node info and event setup
 * defer to the standard WebView.
 */
package com.cyreza.general.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.webkit.WebView;

public class BnxWebView extends WebView {

    public BnxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BnxWebView(Context context, AttributeSet attrs, int defStyle) {
        // The defStyle argument is not passed on; this delegates to the two-argument constructor.
        this(context, attrs);

    }

    public BnxWebView(Context context) {
        super(context);
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        // Returning null means no virtual accessibility node tree is offered for the page.
        return null;
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {

        // Every action reports success without calling super, so WebView's own handling never
        // runs.
        return true;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);

    }
}
