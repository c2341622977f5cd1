package com.example.tomasyb.baselib.widget.bottombar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the base library the app was built on: a tab with its icon above its title; the
 * selected one is drawn in blue.
 */
public class BottomBarTab extends TextView {

    private String type;

    public BottomBarTab(Context context, int icon, String title) {
        super(context);
        setText(title);
        setGravity(Gravity.CENTER);
        setPadding(0, 12, 0, 12);
        setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFF1565C0, 0xFF616161}));
    }

    /** The project's tab style; the stand-in draws every type alike. */
    public void setType(String type) {
        this.type = type;
    }
}
