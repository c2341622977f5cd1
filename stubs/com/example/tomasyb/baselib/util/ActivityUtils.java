package com.example.tomasyb.baselib.util;

import android.app.Activity;
import android.content.Intent;

import com.example.tomasyb.baselib.base.BaseApplication;

/**
 * Stand-in for the base library the app was built on: starts activities, from the application
 * context when no activity is given.
 */
public class ActivityUtils {

    public static void startActivity(Class<? extends Activity> clz) {
        startActivity(new Intent(BaseApplication.getContext(), clz));
    }

    public static void startActivity(Activity activity, Class<? extends Activity> clz) {
        activity.startActivity(new Intent(activity, clz));
    }

    public static void startActivity(Intent intent) {
        BaseApplication.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
