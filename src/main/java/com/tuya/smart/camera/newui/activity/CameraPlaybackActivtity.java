package com.tuya.smart.camera.newui.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.activity.BaseCameraActivity;

/**
 * The SD-card playback screen.
 */
public class CameraPlaybackActivtity extends BaseCameraActivity {

    public static Intent getCameraPlaybackActivtityIntent(Context context, String devId) {
        return intent(context, CameraPlaybackActivtity.class, devId);
    }
}
