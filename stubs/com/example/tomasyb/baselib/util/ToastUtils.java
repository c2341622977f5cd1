package com.example.tomasyb.baselib.util;

import android.widget.Toast;

import com.example.tomasyb.baselib.base.BaseApplication;

/**
 * Stand-in for the base library the app was built on: long toasts.
 */
public class ToastUtils {

    public static void showLong(CharSequence text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
