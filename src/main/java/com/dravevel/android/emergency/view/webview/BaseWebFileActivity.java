/*
 * Web screen that takes its header title and page address from the intent's title and url extras.
 * The header's back button is routed through onBackPressed, so it behaves exactly like the system
 * back.
 */
package com.dravevel.android.emergency.view.webview;

import android.view.View;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.dravevel.android.emergency.R;
import com.dravevel.android.emergency.view.NewWebViews;
import com.example.tomasyb.baselib.base.BaseActivity;
import com.example.tomasyb.baselib.widget.HeadView;

/**
 * 网页页面：标题取自 title，地址取自 url；返回先回到上一页，没有上一页则关闭
 */
public class BaseWebFileActivity extends BaseActivity {

    @BindView(R.id.headView)
    HeadView headView;
    @BindView(R.id.webView)
    NewWebViews webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        headView.setTitle(getIntent().getStringExtra("title"));
        headView.setBackListener(new HeadView.OnBackListener() {
            @Override
            public void onBack(View view) {
                onBackPressed();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
