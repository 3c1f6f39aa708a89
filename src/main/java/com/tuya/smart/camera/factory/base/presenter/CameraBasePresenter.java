/*
 * Base presenter whose handler delivers messages to handleMessage, which here consumes every
 * message; subclasses override it and supply the device's name, id and product id.
 */
package com.tuya.smart.camera.factory.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

public abstract class CameraBasePresenter implements Handler.Callback {

    protected Handler mHandler;

    public CameraBasePresenter(Context context) {
        // The context must be an Activity, or this cast throws.
        mHandler = new SafeHandler((Activity) context, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    public abstract String getDeviceName();

    public abstract String getDevId();

    public abstract String getProductId();

    public abstract void onDestroy();
}
