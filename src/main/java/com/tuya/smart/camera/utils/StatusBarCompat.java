/*
 * Sets the status bar colour on the activity's window, which needs API 21.
 */
package com.tuya.smart.camera.utils;

import android.app.Activity;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
