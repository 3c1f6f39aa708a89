/*
 * Checks and requests runtime permissions and supplies the folder for recordings.
 */
package com.tuya.smart.camera.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tuya.smart.camera.R;

import java.io.File;

import unnamed.AppContextHolder;

public class Constants {

    public static boolean hasRecordPermission() {
        // Asks through the application context, so no activity is needed.
        return AppContextHolder.getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when held; else tells why, asks, and answers false. */
    public static boolean requestPermission(Context context, String permission, int requestCode, int messageRes) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ToastUtil.show(context, messageRes, R.drawable.camera_alert_tip);
        ((Activity) context).requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public static String recordPath() {
        File folder = new File(AppContextHolder.getContext().getExternalFilesDir(null), "Camera");
        // The folder sits in app-specific external storage; mkdirs creates any missing parents.
        folder.mkdirs();
        return folder.getPath();
    }
}
