package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Asks the user for a runtime permission; the answer reaches the activity's
 * onRequestPermissionsResult.
 */
public class CheckPermissionUtils {

    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /** True when the permission is already granted, else asks for it under this request code. */
    public boolean checkSinglePermission(String permission, int requestCode) {
        // Checks this process's own pid and uid, the same check as checkSelfPermission.
        if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Needs API 23 or later; the user's answer arrives later with this requestCode.
        activity.requestPermissions(new String[]{permission}, requestCode);
        // False means asked, not refused.
        return false;
    }
}
