/*
 * Base for the camera screens: intent() stores a device id under EXTRA_DEV_ID, and onCreate reads
 * it back into mDevId, so subclasses can use mDevId only after super.onCreate has run.
 */
package com.tuya.smart.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuyasmart.stencil.base.activity.BaseActivity;

public class BaseCameraActivity extends BaseActivity {

    public static final String EXTRA_DEV_ID = "devId";
    protected String mDevId;

    public static Intent intent(Context context, Class<?> screen, String devId) {
        return new Intent(context, screen).putExtra(EXTRA_DEV_ID, devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the intent was built without the extra.
        mDevId = getIntent().getStringExtra(EXTRA_DEV_ID);
    }

    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }
}
