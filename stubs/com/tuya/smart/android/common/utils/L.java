package com.tuya.smart.android.common.utils;

import android.util.Log;

/**
 * Stand-in for the SDK's log helper: hands on to android.util.Log.
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
