/*
 * Only the plain layout is shown here; its setup hooks are empty, so no data is loaded and no
 * listeners are set.
 */
package com.dravevel.android.emergency.more.scenic;

import com.dravevel.android.emergency.R;
import com.example.tomasyb.baselib.base.BaseActivity;

public class ScenicActivity extends BaseActivity {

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
