/*
 * Builds the intent for a device's motion list, carrying the device id and the day under "day".
 */
package com.tuya.smart.camera.newui.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.activity.BaseCameraActivity;

public class MoreMotionActivity extends BaseCameraActivity {

    public static Intent getCameraMoreMotionActivityIntent(String devId, String day, Context context) {
        return intent(context, MoreMotionActivity.class, devId).putExtra("day", day);
    }
}
