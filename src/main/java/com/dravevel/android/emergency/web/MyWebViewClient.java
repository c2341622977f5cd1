/*
 * WebViewClient that loads every followed link in the same view and reports each finished page
 * through a callback supplied at construction.
 */
package com.dravevel.android.emergency.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links in the view and tells when a page has finished.
 */
public class MyWebViewClient extends WebViewClient {

    private final OnWebviewPageFinished onWebviewPageFinished;

    public MyWebViewClient(OnWebviewPageFinished onWebviewPageFinished) {
        this.onWebviewPageFinished = onWebviewPageFinished;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView that this client handled the navigation itself by
        // calling loadUrl on the same view.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        onWebviewPageFinished.onFinished();
    }

    public interface OnWebviewPageFinished {
        void onFinished();
    }
}
