/*
 * The full-screen top toolbar inflated from camera_full_toolbar; it returns inner views by id and
 * enables or dims its mute and clarity controls through CameraFullScreenOperateLayout's shared
 * helper.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.camera.R;

public class CameraFullToolBar extends LinearLayout {

    public CameraFullToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.camera_full_toolbar, this);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void otherControllerEnableState(boolean enable) {
        CameraFullScreenOperateLayout.enable(enable, findViewById(R.id.camera_full_mute), findViewById(R.id.camera_full_clarity));
    }
}
