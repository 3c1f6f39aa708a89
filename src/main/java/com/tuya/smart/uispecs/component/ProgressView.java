package com.tuya.smart.uispecs.component;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tuya.smart.camera.R;

/**
 * A progress dialog: c() builds it, a(title) names it, f() shows it, a(percent, ms) moves its bar
 * there in that time, g() dismisses it.
 */
public class ProgressView {

    private final Context mContext;
    private Dialog mDialog;

    public ProgressView(Context context) {
        mContext = context;
    }

    public void c() {
        mDialog = new Dialog(mContext);
        mDialog.setContentView(R.layout.camera_progress_dialog);
        mDialog.setCancelable(false);
    }

    public void a(String title) {
        ((TextView) mDialog.findViewById(R.id.camera_progress_title)).setText(title);
    }

    public void f() {
        mDialog.show();
    }

    public void a(int percent, int ms) {
        ObjectAnimator.ofInt(mDialog.findViewById(R.id.camera_progress_bar), "progress", percent).setDuration(ms).start();
    }

    public void g() {
        mDialog.dismiss();
    }
}
