package com.tuyasmart.stencil.utils;

import android.app.Activity;

/**
 * Screen helpers.
 */
public class BaseActivityUtils {

    /** Leaves the screen. */
    public static void back(Activity activity) {
        // Ends this activity only; the screen beneath it shows again.
        activity.finish();
    }
}
