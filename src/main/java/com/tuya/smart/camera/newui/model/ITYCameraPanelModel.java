/*
 * Adds the live panel's calls to the shared ones: online and share status, sleep and wireless
 * wake, preview, talk, clarity, snapshots, sensor queries and cloud storage.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;

import java.util.List;

public interface ITYCameraPanelModel extends ICameraPanelBaseModel {

    boolean inOnline();
    boolean isShare();
    boolean isSupportSleep();
    boolean isDeviceSleep();
    void enableDeviceSleep(boolean sleep);
    boolean isSupportWirelessWake();
    boolean isWirelessWake();
    void enableWirelessWake();
    void startPlay();
    void stopPlay();
    boolean isPlaying();
    int getLiveLastMuteValue();
    void setLiveLastMuteValue(int mute);
    /**
     * Takes no value: the implementation flips between clarity 2 and 4.
     */
    void setVideoClarity();
    void getVideoClarity();
    int callMode();
    void startTalk();
    void stopTalk();
    boolean isTalking();
    void snapShot(String path);
    void snapshot(String path, String name);
    void queryTemperature();
    void queryHumidity();
    void requestWifiSignal();
    void getCloudServiced();
    void getCloudStorageUrl();
    /**
     * A null day falls back to the cloud cache's last day.
     */
    void queryTimeRange(CloudDayBean day, String devId, int offset, int limit);
    List<TimeRangeBean> getTimeRangeBeanList();
}
