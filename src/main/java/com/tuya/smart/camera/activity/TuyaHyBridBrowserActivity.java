package com.tuya.smart.camera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * TEMP: until the hybrid page is merged.
 */
public class TuyaHyBridBrowserActivity extends Activity {

    public static Intent gotoTuyaBridBrowserActivity(Context context, String url) {
        return new Intent(context, TuyaHyBridBrowserActivity.class).setData(Uri.parse(url));
    }
}
