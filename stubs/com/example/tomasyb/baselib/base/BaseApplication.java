package com.example.tomasyb.baselib.base;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the base library the app was built on: the application class that hands the
 * utils their Context.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
