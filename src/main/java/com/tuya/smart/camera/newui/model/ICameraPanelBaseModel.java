/*
 * Gathers the calls both panel models answer: device identity, connection, play mode, lifecycle
 * hooks, the monitor, mute, local video recording, SD-card formatting and the playback day.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;

/**
 * What the live and playback models share.
 */
public interface ICameraPanelBaseModel {

    String getDeviceName();

    String getDevId();

    String getProductId();

    String getUUID();

    boolean isInitCamera();

    void connect();

    void disconnect();

    boolean isConnect();

    void setPlayMode(ICameraP2P.PLAYMODE mode);

    ICameraP2P.PLAYMODE mode();

    void onResume();

    void onPause();

    void onDestroy();

    CameraSdkProvider getSdkProvider();

    void generateMonitor(Object monitor);

    boolean isMuting();

    void setMuteValue(ICameraP2P.PLAYMODE mode);

    void getMuteValue();

    void resumeMuteValue(ICameraP2P.PLAYMODE mode, int mute);

    void startVideoRecord(String path, String name);

    void stopVideoRecord();

    boolean isRecording();

    void formatSDCard();

    /**
     * The playback model answers yyyyMMdd and the live model yyyy-MM-dd, so callers must not
     * assume one format.
     */
    String getCurrentPlaybackDay();
}
