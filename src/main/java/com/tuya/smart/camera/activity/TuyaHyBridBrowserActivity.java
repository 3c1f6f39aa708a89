package com.tuya.smart.camera.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.jsbridge.BaseHyBridBrowserActivity;

import unnamed.MainPresenter;

/**
 * The camera's hybrid page (the cloud-storage page), with the page's own button on the top bar.
 */
public class TuyaHyBridBrowserActivity extends BaseHyBridBrowserActivity {

    /**
     * This only builds the intent and the caller starts it. The url is carried under
     * MainPresenter.EXTRA_URI.
     */
    public static Intent gotoTuyaBridBrowserActivity(Context context, String url) {
        return new Intent(context, TuyaHyBridBrowserActivity.class).putExtra(MainPresenter.EXTRA_URI, url);
    }

    @Override
    protected boolean isRightMenu() {
        return true;
    }
}
