/*
 * Holds the fixed per-build settings (app ID, service endpoints, home page address and
 * file-provider authority), read as constants by the rest of the code.
 */
package com.dravevel.android.emergency;

/**
 *  包含各个版本的基础配置
 */

public class ProjectConfig {


    /**
     * SplashActivity, TabMainActivity and WebHomeFragment compare this against fixed ID strings to
     * choose their tabs and behaviour.
     */
    public static final String APPID = "41785";
    public static final String BASE_URL = "http://203.0.113.10:10092/semapp/";
    public static final String HOME_HTML = "";
    public static final String COMMON = "";
    public static final String STATISTIC_ANALYSIS = "";
    public static final String WEATHER_URL = "http://weather.example";
    public static final String VERSION_URL = "http://app.example/appserives/Services.aspx";
    public static final String AUTHORITIED = "com.dravevel.android.emergency.pingli.fileprovider";
    public static final String EMERGENCY_BASE_URL = "http://emergency.example";
}
