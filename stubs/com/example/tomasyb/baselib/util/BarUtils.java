package com.example.tomasyb.baselib.util;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the base library the app was built on: shows or hides the navigation bar.
 */
public class BarUtils {

    public static void setNavBarVisibility(Activity activity, boolean isVisible) {
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(isVisible ? visibility & ~flags : visibility | flags);
    }
}
