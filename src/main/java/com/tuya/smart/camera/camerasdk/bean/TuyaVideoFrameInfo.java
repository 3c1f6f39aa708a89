package com.tuya.smart.camera.camerasdk.bean;

/**
 * What the camera tells of a video frame: its time in seconds.
 */
public class TuyaVideoFrameInfo {

    public long nTimeStamp;
}
