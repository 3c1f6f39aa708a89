/*
 * Wraps a non-cancelable Dialog built from camera_progress_dialog. build must run before any other
 * method, since each one uses mDialog, which is null until then.
 */
package com.tuya.smart.uispecs.component;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tuya.smart.camera.R;

/**
 * A progress dialog whose bar moves to a percent over a given time.
 */
public class ProgressView {

    private final Context mContext;
    private Dialog mDialog;

    public ProgressView(Context context) {
        mContext = context;
    }

    public void build() {
        mDialog = new Dialog(mContext);
        mDialog.setContentView(R.layout.camera_progress_dialog);
        mDialog.setCancelable(false);
    }

    public void setTitle(String title) {
        ((TextView) mDialog.findViewById(R.id.camera_progress_title)).setText(title);
    }

    public void show() {
        mDialog.show();
    }

    public void setProgress(int percent, int ms) {
        // With a single value the animator starts from the bar's current progress, so
        // setProgress(100, 500) after 40 moves the bar from 40 to 100 over half a second.
        ObjectAnimator.ofInt(mDialog.findViewById(R.id.camera_progress_bar), "progress", percent).setDuration(ms).start();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
