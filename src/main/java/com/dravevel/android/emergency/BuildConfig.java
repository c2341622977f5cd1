package com.dravevel.android.emergency;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.dravevel.android.emergency.pingli";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "common_pingli";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0.2";
}
