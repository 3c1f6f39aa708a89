package com.tuya.smart.android.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the SDK's safe handler: a main-thread handler that hands its messages to the
 * callback while the activity lives, and drops them once it is destroyed.
 */
public class SafeHandler extends Handler {

    private final WeakReference<Activity> activity;
    private final Handler.Callback callback;

    public SafeHandler(Activity activity, Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity owner = activity.get();
        if (owner != null && !owner.isDestroyed()) {
            callback.handleMessage(msg);
        }
    }
}
