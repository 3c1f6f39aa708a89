package com.tuya.smart.android.mvp.bean;

/**
 * Stand-in for the SDK's result bean: the payload a message carries.
 */
public class Result {

    public Object obj;

    public Result(Object obj) {
        this.obj = obj;
    }
}
