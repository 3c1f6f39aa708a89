/*
 * Implements the playback view. onCreate builds a CameraPlaybackPanelPresenter with this activity
 * as both context and view, wires the video surface, and routes clicks through RXClickUtils to
 * rxOnClick, which calls the presenter. The presenter answers through the ICameraPlaybackView
 * methods here; they toggle the loading view, enable or dim the CONTROLS buttons, rebuild the
 * piece row and select the piece holding the current time. Lifecycle calls go to both the video
 * view and the presenter, and onResume and onCreated each hand the surface to the presenter.
 */
package com.tuya.smart.camera.newui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.view.TuyaCameraView;
import com.tuya.smart.camera.newui.presenter.CameraPlaybackPanelPresenter;
import com.tuya.smart.camera.newui.view.ICameraPlaybackView;
import com.tuya.smart.camera.rxjava.RXClickUtils;
import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.camera.utils.ToastUtil;
import com.tuya.smart.cmera.uiview.loading.LoadingImageView;
import com.tuya.smart.cmera.uiview.view.CameraFullToolBar;
import com.tuya.smart.utils.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The SD-card playback screen: the video, the day (its text opens the calendar), the day's pieces
 * in a row (a tap plays one; the one playing is selected), play or pause, snapshot, record, mute,
 * full screen. CameraPlaybackPanelPresenter drives it.
 */
public class CameraPlaybackActivtity extends BaseCameraActivity implements ICameraPlaybackView,
        TuyaCameraView.CreateVideoViewCallback, RXClickUtils.IRxCallback {

    /**
     * Order matters: enable(enable, 4) covers only the first four ids, so record must stay last to
     * be left out by that call.
     */
    private static final int[] CONTROLS = {R.id.tv_playback_play, R.id.tv_playback_snapshot, R.id.tv_playback_mute, R.id.camera_full_mute,
            R.id.tv_playback_record};
    private CameraPlaybackPanelPresenter mPresenter;
    private TuyaCameraView mVideoView;
    private LoadingImageView mLoadingImageView;
    private CameraFullToolBar mFullToolBar;
    private Chronometer mTimer;
    private LinearLayout mRuler;

    public static Intent getCameraPlaybackActivtityIntent(Context context, String devId) {
        return intent(context, CameraPlaybackActivtity.class, devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_playback);
        mPresenter = new CameraPlaybackPanelPresenter(this, mDevId, this);
        // With no camera the screen closes here; finish() inside onCreate sends the activity
        // straight to onDestroy and skips onResume, so the unset views are never touched.
        if (!mPresenter.checkCameraInit()) {
            finish();
            return;
        }
        initToolbar();
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        getToolBar().setTitle(mPresenter.getDeviceName());
        mVideoView = findViewById(R.id.camera_video_view);
        // The callback must be set before createVideoView, whose tap listener and posted onCreated
        // both call it.
        mVideoView.setCameraViewCallback(this);
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        mLoadingImageView = findViewById(R.id.camera_loading_img);
        mFullToolBar = findViewById(R.id.camera_full_screen_too_bar);
        // During playback the full-screen bar offers no clarity choice.
        mFullToolBar.getChildView(R.id.camera_full_clarity).setVisibility(View.GONE);
        mTimer = findViewById(R.id.camera_record_timer);
        mRuler = findViewById(R.id.camera_time_ruler);
        updateDayText(mPresenter.getCurrentPlaybackDay());
        // tv_error is not bound here; errorCameraPlaybackUI binds it when the retry button
        // appears.
        for (int id : new int[]{R.id.tv_playback_day, R.id.tv_playback_play, R.id.tv_playback_snapshot, R.id.tv_playback_record,
                R.id.tv_playback_mute, R.id.iv_full_screen, R.id.camera_full_mute, R.id.camera_toolbar_back}) {
            RXClickUtils.clickView(findViewById(id), this);
        }
    }

    @Override
    public void rxOnClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_playback_day) {
            mPresenter.calendManagerShow();
        } else if (id == R.id.tv_playback_play) {
            mPresenter.cameraPlaybackPauseOrResume();
        } else if (id == R.id.tv_playback_snapshot) {
            mPresenter.snapshotClick();
        } else if (id == R.id.tv_playback_record) {
            mPresenter.handleRecordClick();
        } else if (id == R.id.tv_playback_mute || id == R.id.camera_full_mute) {
            mPresenter.setMuteValue();
        } else if (id == R.id.iv_full_screen) {
            // This only requests the orientation; the layout switch happens in
            // screenViewConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (id == R.id.camera_toolbar_back) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (id == R.id.tv_error) {
            mPresenter.connect();
        }
    }

    /** The first count of CONTROLS: 4 without record, 5 with it. */
    private void enable(boolean enable, int count) {
        // Disabled buttons drop to half alpha; count 4 touches play, snapshot, mute and
        // full-screen mute, and leaves record as it was.
        for (int i = 0; i < count; i++) {
            findViewById(CONTROLS[i]).setEnabled(enable);
            findViewById(CONTROLS[i]).setAlpha(enable ? 1.0f : 0.5f);
        }
    }

    private static String time(long millis) {
        // Formats in the device's default time zone, and Locale.US keeps the digits Western;
        // 45296000 ms gives 12:34:56 in UTC.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private void setButton(int id, int icon, int label) {
        TextView button = findViewById(id);
        // Puts the icon above the text and replaces any other compound drawables.
        button.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        button.setText(label);
    }

    @Override
    public void updateDayText(String day) {
        ((TextView) findViewById(R.id.tv_playback_day)).setText(day);
    }

    @Override
    public void showVideoLoading(int state, int message) {
        mLoadingImageView.setState(state, getString(message));
    }

    @Override
    public void hideLoading() {
        // hideLoading uses state 2 with no text; the SD-card error below uses state 4.
        mLoadingImageView.setState(2, null);
    }

    @Override
    public void showCameraPlaybackUI() {
        hideLoading();
        // Enables all five controls, record included.
        enable(true, 5);
    }

    /** The message with the retry button, which connects again. */
    @Override
    public void errorCameraPlaybackUI(int message) {
        mLoadingImageView.setErrorState(getString(message), getString(R.string.ipc_panel_monitor_retry));
        // This is bound on every error; the tap reaches rxOnClick, which reconnects through the
        // presenter.
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        enable(false, 5);
    }

    @Override
    public void errorBySdcardCameraPlaybackUI(int message) {
        // Unlike errorCameraPlaybackUI, this shows no retry button, and it also dims all five
        // controls.
        mLoadingImageView.setState(4, getString(message));
        enable(false, 5);
    }

    @Override
    public void showFormatSDCardDialog() {
        DialogUtil.confirmDialog(this, getString(R.string.point_out), getString(R.string.ipc_sdcard_format_ask), getString(R.string.Confirm),
                getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button starts the format; cancel just closes the
                        // dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            mPresenter.formatSDcard();
                        }
                    }
                }).show();
    }

    @Override
    public void screenToolBarShow(boolean isShow) {
        // isScreenOperatorVisible reads this same visibility.
        mFullToolBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mFullToolBar.startAnimation(AnimationUtils.loadAnimation(this, isShow ? R.anim.camera_push_down_in : R.anim.camera_push_up_out));
    }

    @Override
    public boolean isScreenOperatorVisible() {
        return mFullToolBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        int visibility = isPortrait ? View.VISIBLE : View.GONE;
        findViewById(R.id.toolbar_top_view).setVisibility(visibility);
        findViewById(R.id.camera_playback_controls).setVisibility(visibility);
        findViewById(R.id.iv_full_screen).setVisibility(visibility);
        // Portrait keeps a 220 dp video box and landscape lets it fill the screen; requestLayout
        // applies the new height.
        mVideoView.getLayoutParams().height = isPortrait ? DensityUtil.dip2px(220) : ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoView.requestLayout();
        // Portrait leaves full screen and hides the overlay bar; landscape hides the status bar
        // and calls the presenter's showFullScreen.
        if (isPortrait) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mFullToolBar.setVisibility(View.GONE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mPresenter.showFullScreen();
        }
    }

    @Override
    public void updatePlayUIStatus(boolean isPlaying) {
        // Shows pause while playing and play while paused.
        setButton(R.id.tv_playback_play, isPlaying ? R.drawable.camera_pause : R.drawable.camera_play,
                isPlaying ? R.string.camera_label_pause : R.string.camera_label_play);
    }

    @Override
    public void otherControllerBtnEableLiveState(boolean enable) {
        // Count 4 leaves the record button as it is.
        enable(enable, 4);
    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> pieces, long currentTime) {
        // The row is rebuilt from scratch each time, so it always mirrors the given list.
        mRuler.removeAllViews();
        for (final TimePieceBean piece : pieces) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.camera_item_time_piece, mRuler, false);
            // Each item has two lines, start over end; a piece from 3600 to 3900 s reads 01:00:00
            // and 01:05:00 in UTC.
            item.setText(time(piece.getStartTimeInMillisecond()) + "\n" + time(piece.getEndTime() * 1000L));
            // setCurrentTimeInMillisecond reads the piece back from this tag.
            item.setTag(piece);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This changes the piece object itself, so the seek starts at the piece's
                    // beginning.
                    piece.setPlayTime(piece.getStartTime());
                    mPresenter.backVideoSeek(piece);
                }
            });
            mRuler.addView(item);
        }
        // Selects the piece holding currentTime right after the row is built.
        setCurrentTimeInMillisecond(currentTime);
    }

    @Override
    public void setCurrentTimeInMillisecond(long time) {
        ((TextView) findViewById(R.id.tv_playback_time)).setText(time(time));
        for (int i = 0; i < mRuler.getChildCount(); i++) {
            TimePieceBean piece = (TimePieceBean) mRuler.getChildAt(i).getTag();
            // Both ends are inclusive: with the piece above, 3900000 ms is still selected and
            // 3901000 is not.
            mRuler.getChildAt(i).setSelected(time >= piece.getStartTimeInMillisecond() && time <= piece.getEndTime() * 1000L);
        }
    }

    @Override
    public void clearTimeViewPieceData() {
        mRuler.removeAllViews();
    }

    @Override
    public void startRecordRefresh() {
        // The base is set to now, so the chronometer counts from zero for each recording.
        mTimer.setBase(SystemClock.elapsedRealtime());
        mTimer.start();
        mTimer.setVisibility(View.VISIBLE);
        // Only the icon differs between recording and idle; the label stays the same.
        setButton(R.id.tv_playback_record, R.drawable.camera_recording, R.string.camera_label_record);
    }

    @Override
    public void stopRecordRefresh() {
        mTimer.stop();
        mTimer.setVisibility(View.GONE);
        setButton(R.id.tv_playback_record, R.drawable.camera_record_video, R.string.camera_label_record);
    }

    @Override
    public void showToast(int message, int type) {
        // Type 0 shows the success icon, 1 the error icon, and any other value the alert icon.
        ToastUtil.show(this, message, type == 0 ? R.drawable.camera_success_tip : type == 1 ? R.drawable.camera_error_tip : R.drawable.camera_alert_tip);
    }

    @Override
    public void muteView(int mute) {
        // 0 means sound on and any other value shows muted, on both the portrait button and the
        // full-screen bar.
        int icon = mute == 0 ? R.drawable.camera_unmute : R.drawable.camera_mute;
        setButton(R.id.tv_playback_mute, icon, mute == 0 ? R.string.camera_label_sound : R.string.camera_label_muted);
        ((ImageView) mFullToolBar.getChildView(R.id.camera_full_mute)).setImageResource(icon);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs only when the activity handles the change itself instead of being recreated.
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // createVideoView sets the surface synchronously, so it is ready here before the posted
        // onCreated, which hands it over again.
        mPresenter.generateMonitor(mVideoView.createdView());
        mVideoView.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreated(Object surface) {
        mPresenter.generateMonitor(surface);
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }
}
