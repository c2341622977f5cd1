package com.example.tomasyb.baselib.util;

import android.util.Log;

/**
 * Stand-in for the base library the app was built on: error log lines.
 */
public class LogUtils {

    public static void e(Object message) {
        Log.e("LogUtils", String.valueOf(message));
    }
}
