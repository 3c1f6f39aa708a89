package com.tuya.smart.camera.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.io.File;

import unnamed.AppContextHolder;

/**
 * Permissions and the folder of snapshots and recordings.
 */
public class Constants {

    public static boolean hasRecordPermission() {
        return AppContextHolder.getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the permission is held; else tells why, asks for it and answers false. */
    public static boolean requestPermission(Context context, String permission, int requestCode, int messageRes) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
        ((Activity) context).requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public static String recordPath() {
        File folder = new File(AppContextHolder.getContext().getExternalFilesDir(null), "Camera");
        folder.mkdirs();
        return folder.getPath();
    }
}
