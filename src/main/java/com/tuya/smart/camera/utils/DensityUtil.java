/*
 * Converts dp to pixels, rounded: 3dp at density 1.5 gives 5.
 */
package com.tuya.smart.camera.utils;

import unnamed.AppContextHolder;

public class DensityUtil {

    public static int dip2px(float dp) {
        return (int) (dp * AppContextHolder.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
