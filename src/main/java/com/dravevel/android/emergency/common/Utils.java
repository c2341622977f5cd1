/*
 * Fetches the default region and saves its code and name to preferences, where the home tab reads
 * the code. The request runs on an io thread and its reply is handled on the main thread. Only the
 * first region in the reply is used.
 */
package com.dravevel.android.emergency.common;

import com.dravevel.android.emergency.http.RetrofitHelper;
import com.example.tomasyb.baselib.net.common.DefaultObserver;
import com.example.tomasyb.baselib.net.entity.BaseResponse;
import com.example.tomasyb.baselib.util.LogUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class Utils {

    /**
     * 获取用户的默认地区，地区编码存为 region，名称存为 area_selected
     */
    public static void getRegion() {
        RetrofitHelper.getApiService().getRegion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<RegionEntity>() {
                    @Override
                    public void onSuccess(BaseResponse<RegionEntity> data) {
                        // A non-zero code or an empty list leaves both stored values as they were
                        // and only logs the server's message.
                        if (data.getCode() == 0 && ObjectUtils.isNotEmpty(data.getDatas())) {
                            SPUtils.getInstance().put("region", data.getDatas().get(0).code);
                            SPUtils.getInstance().put("area_selected", data.getDatas().get(0).name);
                        } else {
                            LogUtils.e(data.getMessage());
                        }
                    }
                });
    }

    /**
     * Gson fills these private fields from the reply, and getRegion reads them directly, which
     * nesting allows.
     */
    public static class RegionEntity {
        private String code;
        private String name;
    }
}
