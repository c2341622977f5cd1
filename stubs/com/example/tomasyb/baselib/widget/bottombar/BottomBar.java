package com.example.tomasyb.baselib.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the base library the app was built on: a row of tabs, the first selected; a tap
 * selects a tab and tells the listener.
 */
public class BottomBar extends LinearLayout {

    private OnTabSelectedListener listener;
    private int current = 0;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar addItem(BottomBarTab tab) {
        final int position = getChildCount();
        tab.setSelected(position == current);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == current) {
                    if (listener != null) {
                        listener.onTabReselected(position);
                    }
                } else {
                    setCurrentItem(position);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        if (position == current) {
            return;
        }
        int prePosition = current;
        current = position;
        getChildAt(prePosition).setSelected(false);
        getChildAt(position).setSelected(true);
        if (listener != null) {
            listener.onTabUnselected(prePosition);
            listener.onTabSelected(position, prePosition);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
