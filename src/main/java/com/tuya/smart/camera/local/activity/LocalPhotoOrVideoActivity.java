/*
 * A screen for local photos and videos; unlike the device screens, its intent carries no extras.
 */
package com.tuya.smart.camera.local.activity;

import android.content.Context;
import android.content.Intent;

import com.tuyasmart.stencil.base.activity.BaseActivity;

public class LocalPhotoOrVideoActivity extends BaseActivity {

    public static Intent getLocalPhotoOrVideoActivityIntent(Context context) {
        return new Intent(context, LocalPhotoOrVideoActivity.class);
    }
}
