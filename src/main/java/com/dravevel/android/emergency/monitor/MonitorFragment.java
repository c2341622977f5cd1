/*
 * Monitor tab. It inflates the plain layout and only sets up the header: the title comes from the
 * monitor string resource and false is passed to setBackHidden. It loads no data and keeps no
 * state.
 */
package com.dravevel.android.emergency.monitor;

import butterknife.BindView;

import com.dravevel.android.emergency.R;
import com.example.tomasyb.baselib.base.BaseFragment;
import com.example.tomasyb.baselib.widget.HeadView;

public class MonitorFragment extends BaseFragment {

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
        head.setTitle(getString(R.string.monitor));
        head.setBackHidden(false);
    }
}
