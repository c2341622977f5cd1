/*
 * Gson-filled login reply holding the user's appKey, phone and auth string, exposed only through
 * getters.
 */
package com.dravevel.android.emergency.login.entity;

public class LoginEntity {

    private String appKey;
    private String phone;
    private String auth;

    public String getAppKey() {
        return appKey;
    }

    public String getPhone() {
        return phone;
    }

    public String getAuth() {
        return auth;
    }
}
