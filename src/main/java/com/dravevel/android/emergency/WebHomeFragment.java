/*
 * Shows a web page as a tab fragment, with a header back button and pull-to-refresh that depend on
 * where the WebView is in its history. initView wires the refresh and header, then initWebView
 * configures settings, a scroll listener, a page-finished callback and a title callback before
 * loading ProjectConfig.HOME_HTML. After each page finishes, the history state decides whether
 * refresh is allowed and which EventType is posted for TabMainActivity's bar. onBackPress is
 * driven by the activity's back key.
 */
package com.dravevel.android.emergency;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.dravevel.android.emergency.login.entity.EventType;
import com.dravevel.android.emergency.view.NewWebViews;
import com.dravevel.android.emergency.web.MWebChromeClient;
import com.dravevel.android.emergency.web.MyWebViewClient;
import com.example.tomasyb.baselib.base.BaseFragment;
import com.example.tomasyb.baselib.util.ToastUtils;
import com.example.tomasyb.baselib.widget.HeadView;

import org.greenrobot.eventbus.EventBus;

public class WebHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.webView)
    NewWebViews mWebView;
    @BindView(R.id.index_swipe_refresh)
    SwipeRefreshLayout indexSwipeRefresh;
    @BindView(R.id.headView)
    HeadView headView;

    private int isloading = 1;
    String homeUrl = "http://widget.example/manage/mobile/project.html?pid=1492019636370276352&sid=1523492705773158400&pageId=1523492796462399488";
    /**
     * Time of the last back press that showed the exit toast in onBackPress.
     */
    private long exitTime = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        indexSwipeRefresh.setOnRefreshListener(this);
        // Pull-to-refresh starts enabled only for "44166", and the scroll and page callbacks keep
        // that rule.
        if (ProjectConfig.APPID.equals("44166")) {
            indexSwipeRefresh.setEnabled(true);
        } else {
            indexSwipeRefresh.setEnabled(false);
        }
        initWebView();
        headView.setBackHidden(false);
        // The header back button only steps back in web history; at the first page it does
        // nothing.
        headView.setBackListener(new HeadView.OnBackListener() {
            @Override
            public void onBack(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();// 返回前一个页面
                }
            }
        });
    }

    private void initWebView() {
        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The hardware layer type set a few lines below replaces this one.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        // With no cache, every load and reload fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        // Everything in this block applies only from Lollipop up, including the scroll listener
        // that controls pull-to-refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webSettings.setSupportZoom(true);//支持缩放
            //不显示缩放控件
            webSettings.setDisplayZoomControls(false);
            // 是否使用 viewport，如果 html 页面中含有使用 viewport 的 tag 的话
            webSettings.setUseWideViewPort(true);//将图片调整到合适的大小
            // Prepends "android_client Android " to the default user agent and keeps the original
            // after it.
            webSettings.setUserAgentString("android_client " + "Android " + webSettings.getUserAgentString());
            webSettings.setTextZoom(100);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDatabaseEnabled(true);
            // If getting the private "database" directory fails, the geolocation path stays unset
            // and setup continues.
            try {
                //设置地理定位数据库路径
                String dir = mWebView.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
                mWebView.getSettings().setGeolocationDatabasePath(dir);
            } catch (Exception e) {

            }
            webSettings.setSavePassword(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            mWebView.setSaveEnabled(true);
            mWebView.setKeepScreenOn(true);//保持屏幕常亮
            // 启动地理定位
            webSettings.setGeolocationEnabled(true);//允许地理位置
            // Any scroll at the first page turns refresh off, and reaching the top turns it back
            // on for "44166" only, so a pull in mid-page doesn't reload.
            mWebView.setOnScrollChangeListener(new NewWebViews.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    if (!mWebView.canGoBack()) {
                        indexSwipeRefresh.setEnabled(false);
                    }
                }

                @Override
                public void onPageEnd(int l, int t, int oldl, int oldt) {
                }

                @Override
                public void onPageTop(int l, int t, int oldl, int oldt) {
                    Log.e("-----", "已经到达顶端");
                    if (!mWebView.canGoBack()) {
                        if (ProjectConfig.APPID.equals("44166")) {
                            indexSwipeRefresh.setEnabled(true);
                        }
                    }
                }
            });
        }
        // Runs after each page load. With history, the header back state is set to true, refresh
        // is turned off and EventType(false) is posted. At the first page the opposite happens,
        // with refresh back on only for "44166".
        MyWebViewClient client = new MyWebViewClient(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                if (mWebView != null && mWebView.canGoBack()) {
                    headView.setBackHidden(true);
                    indexSwipeRefresh.setEnabled(false);
                    EventBus.getDefault().post(new EventType(false));
                } else {
                    headView.setBackHidden(false);
                    indexSwipeRefresh.setEnabled(ProjectConfig.APPID.equals("44166"));
                    EventBus.getDefault().post(new EventType(true));
                }
            }
        });
        mWebView.setWebViewClient(client);
        mWebView.setWebChromeClient(new MWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are ignored, so the header keeps its last title; the null check
                // covers a callback while headView is unbound.
                if (!TextUtils.isEmpty(title) && headView != null) {
                    headView.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.loadUrl(ProjectConfig.HOME_HTML);
    }

    /**
     * Called by TabMainActivity for the back key, and it first steps back in web history. At the
     * first page, two presses within 2000 ms finish the hosting activity: presses at t and t+1000
     * finish it, while t and t+3000 only show the toast twice.
     */
    public void onBackPress() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
        } else {
            if (System.currentTimeMillis() - exitTime > 2000) {//若间隔时间超过两秒则不予退出
                ToastUtils.showLong("再按一次退出");
                exitTime = System.currentTimeMillis();

            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once rather than after the load, and reload then repeats the
        // current page.
        indexSwipeRefresh.setRefreshing(false);
        if (mWebView != null) {
            mWebView.reload();
        }
    }
}
