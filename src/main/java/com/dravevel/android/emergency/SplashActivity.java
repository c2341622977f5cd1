/*
 * Shows a splash layout, waits 1.5 seconds, then routes to TabMainActivity if a stored appKey
 * exists or to LoginActivity otherwise, and finishes itself. onDestroy clears the delayed routing
 * so it can't fire after the activity is gone.
 */
package com.dravevel.android.emergency;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.dravevel.android.emergency.common.Utils;
import com.dravevel.android.emergency.http.HttpApiService;
import com.dravevel.android.emergency.login.LoginActivity;
import com.example.tomasyb.baselib.base.BaseActivity;
import com.example.tomasyb.baselib.util.ActivityUtils;
import com.example.tomasyb.baselib.util.BarUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;

public class SplashActivity extends BaseActivity {

    /**
     * Built on the thread that creates the activity, the main thread, so the delayed routing runs
     * on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the "27665" variant hides the navigation bar; with the current APPID this branch is
        // skipped.
        if (ProjectConfig.APPID.equals("27665"))
            BarUtils.setNavBarVisibility(this, false);
    }

    @Override
    public void initView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLogin();
            }
        }, 1500);
    }

    /**
     * 判断用户是否已经登录
     */
    public void isLogin() {
        // A non-empty stored appKey counts as logged in. The key is copied into
        // HttpApiService.REQUESTMAP before TabMainActivity starts and Utils.getRegion runs.
        if(ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("appKey"))){//用户已登录
            //把用户appKey存储对象里面
            //进入首页，并开始定位默认地区
            HttpApiService.REQUESTMAP.put("appKey", SPUtils.getInstance().getString("appKey"));
            ActivityUtils.startActivity(TabMainActivity.class);
            Utils.getRegion();
        }else{//用户未登录   --跳转至登录页
            ActivityUtils.startActivity(LoginActivity.class);
        }
        // Runs in both branches, so the splash screen is left off the back stack and back from the
        // next screen doesn't return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initPresenter() {

    }


}
