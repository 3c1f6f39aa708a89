/*
 * Wraps a view's click listener to drop repeats, timed by the uptime clock.
 */
package com.tuya.smart.camera.rxjava;

import android.os.SystemClock;
import android.view.View;

public class RXClickUtils {

    public interface IRxCallback {
        void rxOnClick(View view);
    }

    /** A repeat within half a second is dropped. */
    public static void clickView(View view, final IRxCallback callback) {
        final long[] last = {-500};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only accepted clicks restart the window: clicks at 1000, 1300 and 1500 ms pass,
                // drop and pass; the -500 start lets the first click through.
                if (SystemClock.uptimeMillis() - last[0] >= 500) {
                    last[0] = SystemClock.uptimeMillis();
                    callback.rxOnClick(v);
                }
            }
        });
    }
}
