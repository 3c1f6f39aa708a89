package com.tuya.smart.camera.utils;

import com.tuya.smart.camera.cache.CameraCloudCacheManager;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;

public class CameraConstant {

    /** Drops the cloud cache and the cameras. */
    public static void finishCamera() {
        // Both act process-wide, not on one device.
        CameraCloudCacheManager.getInstance().onDestroy();
        CameraSdkProvider.release();
    }
}
