/*
 * Both directions use slide, which first jumps the tab to the start offset, so each run begins
 * from a known place.
 */
package com.tuya.smart.camera.utils;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Slides the tab area between two offsets in dp, showing or hiding its panel.
 */
public class TabAnimationUtil {

    public static void animateIn(View tab, View panel, float fromDp, float toDp) {
        // The panel shows before the slide in starts.
        panel.setVisibility(View.VISIBLE);
        slide(tab, fromDp, toDp).start();
    }

    public static void animateOut(View tab, final View panel, float fromDp, float toDp) {
        slide(tab, fromDp, toDp).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Hidden only once the slide out ends; INVISIBLE keeps its layout space.
                panel.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    private static ViewPropertyAnimator slide(View tab, float fromDp, float toDp) {
        tab.setTranslationY(DensityUtil.dip2px(fromDp));
        return tab.animate().translationY(DensityUtil.dip2px(toDp)).setDuration(300);
    }
}
