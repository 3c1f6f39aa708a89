/*
 * The full-screen control strip inflated from camera_full_operate. Its methods switch the record
 * button's icon, swap the talk and talking buttons, and enable or dim the snapshot and talk
 * buttons together.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;

public class CameraFullScreenOperateLayout extends LinearLayout {

    public CameraFullScreenOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.camera_full_operate, this);
    }

    /**
     * Shared with CameraFullToolBar; disabled views are also drawn at half opacity so the state
     * shows, and enabled ones return to full opacity.
     */
    static void enable(boolean enable, View... views) {
        for (View view : views) {
            view.setEnabled(enable);
            view.setAlpha(enable ? 1.0f : 0.5f);
        }
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void recordState(boolean recording) {
        ((TextView) findViewById(R.id.camera_full_record_btn)).setCompoundDrawablesWithIntrinsicBounds(0,
                recording ? R.drawable.camera_recording : R.drawable.camera_record_video, 0, 0);
    }

    /**
     * Exactly one of the two talk buttons is visible at any time.
     */
    public void talkState(boolean talking) {
        findViewById(R.id.camera_full_talk_btn).setVisibility(talking ? GONE : VISIBLE);
        findViewById(R.id.camera_full_talking_btn).setVisibility(talking ? VISIBLE : GONE);
    }

    public void otherControllerEnableByRecordState(boolean enable) {
        // Both talk buttons are included so whichever one talkState shows next already has the
        // same state.
        enable(enable, findViewById(R.id.camera_full_snapshot_btn), findViewById(R.id.camera_full_talk_btn),
                findViewById(R.id.camera_full_talking_btn));
    }
}
