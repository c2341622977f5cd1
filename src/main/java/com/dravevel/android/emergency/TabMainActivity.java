/*
 * Hosts the main screen: a bottom tab bar over a frame container, with one fragment per tab. The
 * tabs are chosen by ProjectConfig.APPID and, for the default variants, by the stored "auth"
 * string. initView registers for EventBus, runs the version check and builds the fragments and
 * tags arrays before the bar, so the arrays exist before any tab can be selected. Bar position i
 * always maps to fragments[i] and tags[i]. The activity also handles a double-press back to exit
 * and, for "12946", hides the bar on EventType posts from WebHomeFragment.
 */
package com.dravevel.android.emergency;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.dravevel.android.emergency.index.IndexFragment;
import com.dravevel.android.emergency.login.entity.EventType;
import com.dravevel.android.emergency.monitor.MonitorFragment;
import com.dravevel.android.emergency.more.MoreFragment;
import com.dravevel.android.emergency.more.MoreFragment_Hz;
import com.dravevel.android.emergency.venues.VenuesFragment;
import com.dravevel.android.emergency.version.VersionCheck;
import com.dravevel.android.emergency.video.VideoFragment;
import com.dravevel.android.emergency.video.VideoSwFragment;
import com.example.tomasyb.baselib.base.AppManager;
import com.example.tomasyb.baselib.base.BaseActivity;
import com.example.tomasyb.baselib.base.BaseFragment;
import com.example.tomasyb.baselib.rx.permission.RxPermissions;
import com.example.tomasyb.baselib.util.LogUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.util.ToastUtils;
import com.example.tomasyb.baselib.widget.bottombar.BottomBar;
import com.example.tomasyb.baselib.widget.bottombar.BottomBarTab;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public  class TabMainActivity extends BaseActivity {

    @BindView(R.id.tab_main_bar)
    BottomBar tabMainBar;
    @BindView(R.id.tab_main_fragment)
    FrameLayout tabMainFragment;
    /**
     * Fragments that are not created for the current APPID stay null.
     */
    BaseFragment indexFragment;
    VideoFragment videoFragment;
    VideoSwFragment videoSwFragment;
    BaseFragment monitorFragment;
    MoreFragment moreFragment;
    /**
     * Parallel arrays: fragments[i] is the content of bar tab i and tags[i] is the tag it is added
     * under. Both must have the same length and order as the tabs built in setTabBottomBar.
     */
    Fragment[] fragments;
    String[] tags;
    FragmentTransaction transaction;
    FragmentManager fragmentManager;
    BaseFragment resouseFragment_hz;
    BaseFragment dateFragment_hz;
    BaseFragment videoFragment_hz;
    BaseFragment moreFragment_hz;

    /**
     * Position of the fragment currently shown; it starts at 0 because initFragment puts the index
     * fragment in the container.
     */
    private int mIndex = 0;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; without it onEvent never receives EventType
        // posts.
        EventBus.getDefault().register(this);
        VersionCheck.checkUpdatePermission(this);
        // Must run before setTabBottomBar, whose listener indexes into the fragments array.
        initFragment();//初始化fragment
        setTabBottomBar();
        requestPermissions();
    }


    /**
     * 初始化各标签页的fragment
     */
    public void initFragment() {
        // On a fresh activity these fields are null, so the else branch builds new fragments; the
        // lookup by tag runs only when all four are already set.
        if (ObjectUtils.isNotEmpty(indexFragment) && ObjectUtils.isNotEmpty(videoFragment)
                && ObjectUtils.isNotEmpty(monitorFragment) && ObjectUtils.isNotEmpty(moreFragment)) {//若已全部存在则按tag重新获取
            indexFragment = (IndexFragment) getSupportFragmentManager().findFragmentByTag("index");
            if (ProjectConfig.APPID.equals("27665")) {
                videoSwFragment = (VideoSwFragment) getSupportFragmentManager().findFragmentByTag("video");
            } else {
                videoFragment = (VideoFragment) getSupportFragmentManager().findFragmentByTag("video");
            }
            monitorFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("monitor");
            moreFragment = (MoreFragment) getSupportFragmentManager().findFragmentByTag("more");
        } else {//否则重新创建
            // These three IDs get the web-based home page; all others, including the current
            // "41785", get the native IndexFragment.
            if (ProjectConfig.APPID.equals("88666") || ProjectConfig.APPID.equals("44166") || ProjectConfig.APPID.equals("12946")) {
                indexFragment = new WebHomeFragment();
            } else {
                indexFragment = new IndexFragment();
            }
            // Always created, even for variants whose arrays leave it out.
            videoFragment = new VideoFragment();
            if (ProjectConfig.APPID.equals("27665")) {
                videoSwFragment = new VideoSwFragment();
            }
            // Only "69366" gets a VenuesFragment here; every other ID, "12946" included, gets a
            // MonitorFragment.
            if (ProjectConfig.APPID.equals("69366")) {
                monitorFragment = new VenuesFragment();
            } else if (ProjectConfig.APPID.equals("12946")) {
                monitorFragment = new MonitorFragment();
            } else {
                monitorFragment = new MonitorFragment();
            }
            moreFragment = new MoreFragment();
            if (ProjectConfig.APPID.equals("12946")) {
                resouseFragment_hz = new WebResourFragment();
                dateFragment_hz = new WebdataFragment();
                videoFragment_hz = new WebVideoFragment();
                moreFragment_hz = new MoreFragment_Hz();
            }
        }
        if (ProjectConfig.APPID.equals("12946")) {
            fragments = new Fragment[]{indexFragment, resouseFragment_hz, dateFragment_hz, videoFragment_hz, moreFragment_hz};
            tags = new String[]{"index", "resourse", "date", "video", "more"};
        } else {

            // For the current APPID "41785" this gives three tabs (index, monitor fragment, more),
            // with the monitor fragment added under the tag "venues".
            if (ProjectConfig.APPID.equals("41785")) {
                fragments = new Fragment[]{indexFragment, monitorFragment, moreFragment};
                tags = new String[]{"index", "venues", "more"};
            } else if (ProjectConfig.APPID.equals("93529") || ProjectConfig.APPID.equals("34495") ||
                    ProjectConfig.APPID.equals("97857")) {
                // These three IDs get a fifth tab: a new VenuesFragment at position 3, matching
                // the extra "场馆监测" tab in setTabBottomBar.
                fragments = new Fragment[]{indexFragment, videoFragment, monitorFragment, new VenuesFragment(), moreFragment};
                tags = new String[]{"index", "video", "monitor", "venues", "more"};
            } else {
                if (ProjectConfig.APPID.equals("27665")) {
                    fragments = new Fragment[]{indexFragment, videoSwFragment, monitorFragment, moreFragment};
                    tags = new String[]{"index", "video", "monitor", "more"};
                } else {

                    // Default variants filter tabs by substring checks on the stored "auth"
                    // string, and an empty string keeps all four tabs. Once "both" and "neither"
                    // are ruled out, exactly one of app_video and app_monitor is present, so the
                    // last two branches cover the rest. Example: auth "app_video" gives index,
                    // video and more at positions 0 to 2.
                    if (SPUtils.getInstance().getString("auth").isEmpty()) {//若权限为空则为系统默认
                        fragments = new Fragment[]{indexFragment, videoFragment, monitorFragment, moreFragment};
                        tags = new String[]{"index", "video", "monitor", "more"};
                    } else if (SPUtils.getInstance().getString("auth").contains("app_video")
                            && SPUtils.getInstance().getString("auth").contains("app_monitor")) {
                        fragments = new Fragment[]{indexFragment, videoFragment, monitorFragment, moreFragment};
                        tags = new String[]{"index", "video", "monitor", "more"};
                    } else if (!SPUtils.getInstance().getString("auth").contains("app_video")
                            && !SPUtils.getInstance().getString("auth").contains("app_monitor")) {//若果都不包含则只展示首页和 我的
                        fragments = new Fragment[]{indexFragment, moreFragment};
                        tags = new String[]{"index", "more"};
                    } else if (SPUtils.getInstance().getString("auth").contains("app_video")) {
                        fragments = new Fragment[]{indexFragment, videoFragment, moreFragment};
                        tags = new String[]{"index", "video", "more"};
                    } else if (SPUtils.getInstance().getString("auth").contains("app_monitor")) {
                        fragments = new Fragment[]{indexFragment, monitorFragment, moreFragment};
                        tags = new String[]{"index", "monitor", "more"};
                    }
                }
            }
        }
        // Replace clears any fragment already in the container and shows the index fragment under
        // tag "index", matching mIndex 0. Other tabs are added only when first selected.
        transaction = getSupportFragmentManager().beginTransaction();//默认添加首页，替换重建后恢复的fragment
        transaction.replace(R.id.tab_main_fragment, indexFragment, "index");
        transaction.commit();
    }

    /**
     * Switches the visible tab without recreating fragments: the old one is hidden, and the new
     * one is added with its tag on first use or shown again after that. Example: going from 0 to 2
     * the first time hides fragments[0] and adds fragments[2] under tags[2]; going back to 0 hides
     * fragments[2] and shows fragments[0]. Selecting the current position does nothing.
     */
    public void setIndexSelected(int position) {
        if (mIndex == position) {
            return;
        }
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.hide(fragments[mIndex]);
        if (!fragments[position].isAdded()) {
            transaction.add(R.id.tab_main_fragment, fragments[position], tags[position]).show(fragments[position]);
        } else {
            transaction.show(fragments[position]);
        }
        transaction.commit();
        // mIndex is updated before setCurrentItem. If the bar reports the selection back through
        // onTabSelected, the early return stops a second transaction.
        mIndex = position;
        tabMainBar.setCurrentItem(position);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {//重写按钮点击方法
        // Only the first down event of the back key is handled, so holding the key doesn't repeat
        // the exit logic.
        int repeatCount = event.getRepeatCount();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && repeatCount == 0) {//返回键
            // For "12946", tabs 0 and 3 hold WebHomeFragment and WebVideoFragment, which handle
            // the back press themselves; the casts rely on that array order.
            if (ProjectConfig.APPID.equals("12946")) {
                if (mIndex == 0) {
                    WebHomeFragment webHomeFragment = (WebHomeFragment) fragments[mIndex];
                    webHomeFragment.onBackPress();
                    return true;
                } else if (mIndex == 3) {
                    WebVideoFragment webVideoFragment = (WebVideoFragment) fragments[mIndex];
                    webVideoFragment.onBackPress();
                    return true;
                }
            }
            // Two presses within 2000 ms exit the app. A press at time t shows the toast and
            // stores t; a press at t+1500 calls AppExit, while one at t+2500 shows the toast again
            // and restarts the window. Returning true keeps the default back handling from
            // running.
            if (System.currentTimeMillis() - exitTime > 2000) {//若间隔时间超过两秒则不予退出
                ToastUtils.showLong("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().AppExit(this, false);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 首页底部分栏配置
     */
    public void setTabBottomBar() {
        // Builds the same tabs, in the same order, as initFragment for each APPID and auth case,
        // because a tab's position is used directly as an index into fragments. The two branchings
        // must change together.
        if (ProjectConfig.APPID.equals("12946")) {
            BottomBarTab bottomBarTab = new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index));
            bottomBarTab.setType("hanzhong");
            BottomBarTab bottomBarTab1 = new BottomBarTab(this, R.mipmap.tab_zy_normal, "文旅资源");
            bottomBarTab1.setType("hanzhong");
            BottomBarTab bottomBarTab2 = new BottomBarTab(this, R.mipmap.tab_monitor_normal, "分析报告");
            bottomBarTab2.setType("hanzhong");
            BottomBarTab bottomBarTab3 = new BottomBarTab(this, R.mipmap.tab_video_normal, "视频监测");
            bottomBarTab3.setType("hanzhong");
            BottomBarTab bottomBarTab4 = new BottomBarTab(this, R.mipmap.tab_more_normal, "个人中心");
            bottomBarTab4.setType("hanzhong");
            tabMainBar.addItem(bottomBarTab)
                    .addItem(bottomBarTab1)
                    .addItem(bottomBarTab2)
                    .addItem(bottomBarTab3)
                    .addItem(bottomBarTab4);
        } else if (ProjectConfig.APPID.equals("93529") || ProjectConfig.APPID.equals("34495") ||
                ProjectConfig.APPID.equals("97857")) {
            tabMainBar.addItem(new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index)))
                    .addItem(new BottomBarTab(this, R.mipmap.tab_video_normal, getString(R.string.video)))
                    .addItem(new BottomBarTab(this, R.mipmap.tab_monitor_normal, getString(R.string.monitor)))
                    .addItem(new BottomBarTab(this, R.mipmap.tab_monitor_normal, "场馆监测"))
                    .addItem(new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more)));
        } else if (ProjectConfig.APPID.equals("41785")) {
            // Current APPID "41785": three tabs, matching the three fragments set in initFragment.
            tabMainBar.addItem(new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index)))
                    .addItem(new BottomBarTab(this, R.mipmap.tab_monitor_normal, getString(R.string.monitor)))
                    .addItem(new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more)));

        } else {
            if (SPUtils.getInstance().getString("auth").isEmpty()) {//若权限为空则为系统默认
                tabMainBar.addItem(new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index)))
                        .addItem(new BottomBarTab(this, R.mipmap.tab_video_normal, getString(R.string.video)))
                        .addItem(new BottomBarTab(this, R.mipmap.tab_monitor_normal, getString(R.string.monitor)))
                        .addItem(new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more)));
            } else if (SPUtils.getInstance().getString("auth").contains("app_video")
                    && SPUtils.getInstance().getString("auth").contains("app_monitor")) {//包含  视频和监测
                tabMainBar.addItem(new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index)))
                        .addItem(new BottomBarTab(this, R.mipmap.tab_video_normal, getString(R.string.video)))
                        .addItem(new BottomBarTab(this, R.mipmap.tab_monitor_normal, getString(R.string.monitor)))
                        .addItem(new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more)));
            } else if (!SPUtils.getInstance().getString("auth").contains("app_video")
                    && !SPUtils.getInstance().getString("auth").contains("app_monitor")) {//若果都不包含则只展示首页和 我的
                tabMainBar.addItem(new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index)))
                        .addItem(new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more)));
            } else if (SPUtils.getInstance().getString("auth").contains("app_video")) {
                tabMainBar.addItem(new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index)))
                        .addItem(new BottomBarTab(this, R.mipmap.tab_video_normal, getString(R.string.video)))
                        .addItem(new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more)));
            } else if (SPUtils.getInstance().getString("auth").contains("app_monitor")) {
                tabMainBar.addItem(new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index)))
                        .addItem(new BottomBarTab(this, R.mipmap.tab_monitor_normal, getString(R.string.monitor)))
                        .addItem(new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more)));
            }
        }
        // Only selection changes need handling, because setIndexSelected already hides the
        // previous fragment.
        tabMainBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                setIndexSelected(position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_main;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * 请求获取权限
     */
    @SuppressLint("CheckResult")
    public void requestPermissions() {
        // Asks for storage, location, camera, calendar and phone permissions at once, and the
        // single Boolean is true only when all are granted. The result is only logged, so nothing
        // waits on or reacts to a refusal. The returned subscription is not kept, which is what
        // the CheckResult suppression covers.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) { // 都同意了权限
                            LogUtils.e("获取权限成功");
                        } else {  // 有一个没同意
                            LogUtils.e("获取权限失败");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView; onEvent receives nothing after this.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it changes view visibility. Only "12946" reacts:
     * WebHomeFragment posts false when its WebView can go back and true at the first page, so the
     * bar is hidden while deeper pages are open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType type) {
        if (ProjectConfig.APPID.equals("12946")) {
            if (type.getIsVisible()) {
                tabMainBar.setVisibility(View.VISIBLE);
            } else {
                tabMainBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class, which passes results on to the attached fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
