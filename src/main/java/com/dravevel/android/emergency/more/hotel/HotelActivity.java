/*
 * Inflates the plain layout only; with initPresenter and initView empty, nothing is loaded and no
 * behaviour is attached.
 */
package com.dravevel.android.emergency.more.hotel;

import com.dravevel.android.emergency.R;
import com.example.tomasyb.baselib.base.BaseActivity;

public class HotelActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.layout_plain;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

    }
}
