/*
 * Runs the update check as a chain of three steps: ask for storage permission, fetch the newest
 * version record, and offer a download dialog when that version is newer than the installed build.
 * Each step starts the next only on success. A refusal, a failed request, or an equal or older
 * version ends the chain with just a log line.
 */
package com.dravevel.android.emergency.version;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.dravevel.android.emergency.BuildConfig;
import com.dravevel.android.emergency.ProjectConfig;
import com.dravevel.android.emergency.http.RetrofitHelper;
import com.example.tomasyb.baselib.net.common.DefaultObserver;
import com.example.tomasyb.baselib.net.entity.BaseResponse;
import com.example.tomasyb.baselib.rx.permission.RxPermissions;
import com.example.tomasyb.baselib.util.LogUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 版本更新检查：有存储权限时向版本服务查询最新版本，比当前版本新则提示下载
 */
public class VersionCheck {

    /**
     * Suppresses the lint warning about ignoring the Disposable that subscribe returns.
     */
    @SuppressLint("CheckResult")
    public static void checkUpdatePermission(final FragmentActivity activity) {
        new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            checkUpdate(activity);
                        } else {
                            LogUtils.e("没有存储权限，不检查更新");
                        }
                    }
                });
    }

    private static void checkUpdate(final Activity activity) {
        // The version address also goes through serviceUrl, so the api.host property redirects it
        // like the other calls; appid is sent as a query parameter.
        RetrofitHelper.getApiService().getVersion(RetrofitHelper.serviceUrl(ProjectConfig.VERSION_URL), ProjectConfig.APPID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<VersionEntity>() {
                    @Override
                    public void onSuccess(BaseResponse<VersionEntity> data) {
                        // Compares the first entry's versionCode with the installed
                        // BuildConfig.VERSION_CODE. For example, 12 against 11 shows the dialog,
                        // while 11 against 11 only logs.
                        if (data.getCode() == 0 && ObjectUtils.isNotEmpty(data.getDatas())
                                && data.getDatas().get(0).versionCode > BuildConfig.VERSION_CODE) {
                            showUpdateDialog(activity, data.getDatas().get(0));
                        } else {
                            LogUtils.e("已是最新版本");
                        }
                    }

                    // Overridden so that a network or parsing failure is only logged and no dialog
                    // appears.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                    }
                });
    }

    /**
     * The download button hands the entry's url to whichever app handles ACTION_VIEW. The cancel
     * button has no listener, so it only dismisses the dialog.
     */
    private static void showUpdateDialog(final Activity activity, final VersionEntity version) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.versionName)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Gson fills these private fields, and the outer class reads them directly, which nesting
     * allows.
     */
    public static class VersionEntity {
        private int versionCode;
        private String versionName;
        private String url;
    }
}
