/*
 * Carries the timestamp of a frame the camera reports while playing.
 */
package com.tuya.smart.camera.camerasdk.bean;

public class TuyaVideoFrameInfo {

    public long nTimeStamp;
}
