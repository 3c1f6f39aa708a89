/*
 * Declares what a live panel presenter can ask of its screen: orientation and toolbar, loading and
 * error states, title and offline notice, recording refresh, clarity, talkback and mute
 * indicators, enabling of controls, camera movement, the SD-card format dialog, the cloud motion
 * list and layout, system bar colour, toasts and starting another activity.
 */
package com.tuya.smart.camera.newui.view;

import android.content.Intent;

import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;

import java.util.List;

public interface ICameraPanelView {

    void updateMotionRecycleView(List<TimeRangeBean> list);
    void screenViewConfigurationChanged(boolean isPortrait);
    void screenToolBarShow(boolean isShow);
    void showVideoLoading(int state, int message);
    void updateTitle(String name);
    void noDeviceOnline();
    void errorCameraLiveUI(int title, int message);
    void errorMonitorUI(int title, int message);
    void showCameraLiveUI();
    void startRecordRefresh();
    void stopRecordRefresh();
    void onActionUP();
    void showFormatSDCardDialog();
    void setClarityView(int definition);
    void changeBtTalkbackStatus(boolean isStart);
    void muteView(int mode);
    boolean isScreenOperatorVisible();
    void startCameraMove(PTZDirection direction);
    void otherControllerBtnEableByRecordState(boolean enable);
    void allControllerBtnEnableState(boolean enable);
    void initSystemBarColor();
    void updateCloudMotionLayout(int state);
    void showToast(int messageId, int type);
    void gotoActivity(Intent intent);
}
