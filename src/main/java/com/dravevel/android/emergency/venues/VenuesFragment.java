/*
 * Venue tab. It uses the plain layout, and its header gets a fixed Chinese title written in the
 * code rather than taken from a string resource. False is passed to setBackHidden, and no data is
 * loaded.
 */
package com.dravevel.android.emergency.venues;

import butterknife.BindView;

import com.dravevel.android.emergency.R;
import com.example.tomasyb.baselib.base.BaseFragment;
import com.example.tomasyb.baselib.widget.HeadView;

public class VenuesFragment extends BaseFragment {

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
        head.setTitle("场馆监测");
        head.setBackHidden(false);
    }
}
