/*
 * A layout that holds the video surface. createVideoView takes the surface from a
 * CameraSdkProvider, fills the layout with it and forwards its taps. It then posts onCreated, so
 * the callback receives the surface after the current UI pass. onResume and onPause keep the
 * screen on only while the view is active.
 */
package com.tuya.smart.camera.camerasdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;

public class TuyaCameraView extends RelativeLayout {

    public interface CreateVideoViewCallback {
        void onCreated(Object surface);

        void videoViewClick();
    }

    private CreateVideoViewCallback mCallback;
    private View mSurface;

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraViewCallback(CreateVideoViewCallback callback) {
        mCallback = callback;
    }

    public void createVideoView(CameraSdkProvider provider) {
        mSurface = provider.createSurface(getContext());
        addView(mSurface, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // mCallback is read without a check, so setCameraViewCallback must come before
        // createVideoView.
        mSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.videoViewClick();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCreated(mSurface);
            }
        });
    }

    /**
     * This is set synchronously by createVideoView, so it is non-null even before onCreated runs.
     */
    public Object createdView() {
        return mSurface;
    }

    public void onPause() {
        setKeepScreenOn(false);
    }

    public void onResume() {
        setKeepScreenOn(true);
    }
}
