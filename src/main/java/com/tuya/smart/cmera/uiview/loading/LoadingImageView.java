/*
 * A vertical, centred overlay inflated from camera_loading_view; setState picks which of its
 * progress, wake-up and error children shows, setErrorState reuses state 3 and then overwrites the
 * error text, and getChildView returns any inner view by id.
 */
package com.tuya.smart.cmera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;

/**
 * Covers the video. States: 0 wake-up button, 1 loading, 2 hidden, 3 retry button, 4 message.
 */
public class LoadingImageView extends LinearLayout {

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.camera_loading_view, this);
        // Starts in the loading state with no message.
        setState(1, null);
    }

    public void setState(int state, String message) {
        // Only state 2 hides the whole overlay; any other value keeps it visible and hides every
        // child but the one matching it, so 4 or an unknown value shows just the message.
        setVisibility(state == 2 ? GONE : VISIBLE);
        findViewById(R.id.camera_loading_progress).setVisibility(state == 1 ? VISIBLE : GONE);
        findViewById(R.id.tv_wake_up).setVisibility(state == 0 ? VISIBLE : GONE);
        findViewById(R.id.tv_error).setVisibility(state == 3 ? VISIBLE : GONE);
        ((TextView) findViewById(R.id.tv_error)).setText(R.string.ipc_panel_monitor_retry);
        ((TextView) findViewById(R.id.tv_loading_msg)).setText(message);
    }

    public void setErrorState(String title, String message) {
        // setState resets the error text to the retry label, so the custom message has to be set
        // after it; the title goes to the loading-message view.
        setState(3, title);
        ((TextView) findViewById(R.id.tv_error)).setText(message);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }
}
