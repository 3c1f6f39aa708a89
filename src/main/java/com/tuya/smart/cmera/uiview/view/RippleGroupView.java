/*
 * A bare view whose only content is the camera_ripple background drawable, set in its code-only
 * constructor.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.view.View;

import com.tuya.smart.camera.R;

/**
 * Shown while activated.
 */
public class RippleGroupView extends View {

    public RippleGroupView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.camera_ripple);
    }
}
