/*
 * Caches one ICameraP2P per device id in a static map shared across the process, and makes the
 * black view that TuyaCameraView shows video in.
 */
package com.tuya.smart.camera.camerasdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tuya.smart.camera.camerasdk.p2p.CameraP2P;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * One camera a device until release, and the surface its video shows on.
 */
public class CameraSdkProvider {

    private static final Map<String, ICameraP2P> CAMERAS = new HashMap<>();

    public static synchronized ICameraP2P getCamera(String devId) {
        ICameraP2P camera = CAMERAS.get(devId);
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A device the home data doesn't know yields null and nothing is cached, so the next call
        // looks it up again.
        if (camera == null && device != null) {
            camera = new CameraP2P(device);
            CAMERAS.put(devId, camera);
        }
        return camera;
    }

    public static synchronized void release() {
        // Disconnects every cached camera without a callback, then empties the map so the next
        // getCamera builds a new camera.
        for (ICameraP2P camera : CAMERAS.values()) {
            camera.disconnect(null);
        }
        CAMERAS.clear();
    }

    public View createSurface(Context context) {
        View surface = new View(context);
        surface.setBackgroundColor(Color.BLACK);
        return surface;
    }
}
