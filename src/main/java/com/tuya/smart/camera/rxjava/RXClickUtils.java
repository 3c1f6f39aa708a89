package com.tuya.smart.camera.rxjava;

import android.os.SystemClock;
import android.view.View;

public class RXClickUtils {

    private static final long WINDOW = 500;

    public interface IRxCallback {
        void rxOnClick(View view);
    }

    /** Hands the view's clicks to the callback; a repeat within half a second is dropped. */
    public static void clickView(View view, final IRxCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -WINDOW;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - last >= WINDOW) {
                    last = now;
                    callback.rxOnClick(v);
                }
            }
        });
    }
}
