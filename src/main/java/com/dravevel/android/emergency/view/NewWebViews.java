/*
 * WebView that, after every scroll, classifies the new vertical offset and calls exactly one of
 * its listener's three methods. Without a listener it scrolls like a plain WebView.
 */
package com.dravevel.android.emergency.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that tells its listener when it is scrolled to the top, to the bottom, or elsewhere.
 */
public class NewWebViews extends WebView {

    private OnScrollChangeListener onScrollChangeListener;

    public NewWebViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        // getContentHeight is in CSS pixels while t and getHeight are in device pixels, so it is
        // scaled by density: 1000 at density 2 gives 2000.
        float contentHeight = getContentHeight() * getResources().getDisplayMetrics().density;
        if (t == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else if (t + getHeight() >= contentHeight) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);
    }
}
