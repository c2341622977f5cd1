package com.example.tomasyb.baselib.net.entity;

import java.util.List;

/**
 * Stand-in for the base library the app was built on: the backend's answer, {code, message, datas}.
 */
public class BaseResponse<T> {

    private int code;
    private String message;
    private List<T> datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getDatas() {
        return datas;
    }
}
