/*
 * Opens the settings screen for a result: the intent holds the device id plus name and productId,
 * and the answer returns to the caller under requestCode.
 */
package com.tuya.smart.camera.newui.activity;

import android.app.Activity;

import com.tuya.smart.camera.activity.BaseCameraActivity;

public class CameraSettingActivity extends BaseCameraActivity {

    public static void gotoCameraSettingActivity(String devId, String name, String productId, Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity, CameraSettingActivity.class, devId)
                .putExtra("name", name).putExtra("productId", productId), requestCode);
    }
}
