package com.tuya.smart.camera.newui.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.activity.BaseCameraActivity;

/**
 * Cloud playback from a start time in seconds (-1: the latest).
 */
public class CameraCloudActivity extends BaseCameraActivity {

    /**
     * Unlike the other builders, the context comes last. startTime goes under the key "startTime".
     */
    public static Intent gotoCameraCloudActivity(String devId, int startTime, Context context) {
        return intent(context, CameraCloudActivity.class, devId).putExtra("startTime", startTime);
    }
}
