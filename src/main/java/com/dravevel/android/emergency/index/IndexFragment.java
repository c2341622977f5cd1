/*
 * Home tab fragment. It shows the plain layout with a titled header and, as soon as its view is
 * set up, asks the backend for the resource counts of the stored region. The reply replaces the
 * contents of the static resourceList; nothing in this class draws the counts.
 */
package com.dravevel.android.emergency.index;

import butterknife.BindView;

import com.dravevel.android.emergency.R;
import com.dravevel.android.emergency.http.RetrofitHelper;
import com.dravevel.android.emergency.index.entity.ResourceCountEntity;
import com.example.tomasyb.baselib.base.BaseFragment;
import com.example.tomasyb.baselib.net.common.DefaultObserver;
import com.example.tomasyb.baselib.net.entity.BaseResponse;
import com.example.tomasyb.baselib.util.LogUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.widget.HeadView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab. It loads the region's resource counts into resourceList, which the more tab reuses.
 */
public class IndexFragment extends BaseFragment {

    /**
     * Static and public, so it outlives any one fragment instance; the tests clear it before each
     * load so they start from empty.
     */
    public static List<ResourceCountEntity> resourceList = new ArrayList<>();

    @BindView(R.id.head)
    HeadView head;

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_plain;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        head.setTitle(getString(R.string.index));
        head.setBackHidden(false);
        // Called from initView, so the counts are fetched again every time the view is rebuilt.
        getResourceCount();
    }

    /**
     * The list is refilled in place, as MoreFragment holds the same list.
     */
    public void getResourceCount() {
        // The region code is the one Utils.getRegion stored; until that reply has arrived, the
        // preference's default value is sent instead.
        RetrofitHelper.getApiService().getResourceCount(SPUtils.getInstance().getString("region"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResourceCountEntity>() {
                    @Override
                    public void onSuccess(BaseResponse<ResourceCountEntity> data) {
                        // Only a zero code touches the list, so a failed request keeps the
                        // previous counts.
                        if (data.getCode() == 0) {
                            resourceList.clear();
                            resourceList.addAll(data.getDatas());
                        } else {
                            LogUtils.e(data.getMessage());
                        }
                    }
                });
    }
}
