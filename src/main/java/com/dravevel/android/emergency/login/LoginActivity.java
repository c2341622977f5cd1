/*
 * Login screen. It reads the phone and password and posts them to the login call. On success it
 * keeps the user's key, phone and permissions, makes the key a header on all later requests, then
 * opens the main tabs and closes itself. A failed login leaves the screen open and shows the
 * server's message as a toast.
 */
package com.dravevel.android.emergency.login;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravevel.android.emergency.R;
import com.dravevel.android.emergency.TabMainActivity;
import com.dravevel.android.emergency.common.Utils;
import com.dravevel.android.emergency.http.HttpApiService;
import com.dravevel.android.emergency.http.RetrofitHelper;
import com.dravevel.android.emergency.login.entity.LoginEntity;
import com.example.tomasyb.baselib.base.BaseActivity;
import com.example.tomasyb.baselib.net.common.DefaultObserver;
import com.example.tomasyb.baselib.net.entity.BaseResponse;
import com.example.tomasyb.baselib.util.ActivityUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_et_phone)
    EditText loginEtPhone;
    @BindView(R.id.login_et_password)
    EditText loginEtPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

    }

    /**
     * 登录成功后保存 appKey、手机号和权限，进入首页并开始定位默认地区
     */
    @OnClick(R.id.login_btn)
    public void onViewClicked() {
        String phone = loginEtPhone.getText().toString().trim();
        String password = loginEtPassword.getText().toString().trim();
        // Both fields are trimmed first, so whitespace-only input counts as empty and no request
        // is sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtils.showLong("请输入账号和密码");
            return;
        }
        RetrofitHelper.getApiService().login(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LoginEntity>() {
                    @Override
                    public void onSuccess(BaseResponse<LoginEntity> data) {
                        // Success needs a zero code and at least one entry, and only the first
                        // entry is used.
                        if (data.getCode() == 0 && ObjectUtils.isNotEmpty(data.getDatas())) {
                            LoginEntity user = data.getDatas().get(0);
                            SPUtils.getInstance().put("appKey", user.getAppKey());
                            SPUtils.getInstance().put("phone", user.getPhone());
                            SPUtils.getInstance().put("auth", user.getAuth());
                            // Without this the RetrofitHelper interceptor would send no appKey,
                            // including on the region request started just below.
                            HttpApiService.REQUESTMAP.put("appKey", user.getAppKey());
                            ActivityUtils.startActivity(TabMainActivity.class);
                            // Asynchronous: the region preferences are written whenever this reply
                            // arrives, independently of the screen just started.
                            Utils.getRegion();
                            finish();
                        } else {
                            // The activity is not finished here, so the user can correct the input
                            // and try again.
                            ToastUtils.showLong(data.getMessage());
                        }
                    }
                });
    }
}
