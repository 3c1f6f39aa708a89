/*
 * A DWebView subclass adding nothing beyond the inflation constructor, so layouts can declare it
 * under this name.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

/**
 * The hybrid page's web view.
 */
public class TuyaWebview extends DWebView {

    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
