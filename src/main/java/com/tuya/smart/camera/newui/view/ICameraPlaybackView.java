/*
 * Covers the day label, loading and errors (SD-card ones apart), the format dialog, toolbar and
 * orientation, the play indicator, the enabling of controls, recording refresh, toasts and mute.
 */
package com.tuya.smart.camera.newui.view;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;

import java.util.List;

/**
 * The playback screen, as its presenter drives it.
 */
public interface ICameraPlaybackView {

    void updateDayText(String day);

    void showVideoLoading(int state, int message);

    void hideLoading();

    void showCameraPlaybackUI();

    void errorCameraPlaybackUI(int message);

    void errorBySdcardCameraPlaybackUI(int message);

    void showFormatSDCardDialog();

    void screenToolBarShow(boolean isShow);

    boolean isScreenOperatorVisible();

    void screenViewConfigurationChanged(boolean isPortrait);

    void updatePlayUIStatus(boolean isPlaying);

    void otherControllerBtnEableLiveState(boolean enable);

    /**
     * The ruler takes a list of pieces with a current time; clearTimeViewPieceData empties it.
     */
    void updateTimerRuler(List<TimePieceBean> pieces, long currentTime);

    void setCurrentTimeInMillisecond(long time);

    void clearTimeViewPieceData();

    void startRecordRefresh();

    void stopRecordRefresh();

    void showToast(int message, int type);

    void muteView(int mute);
}
