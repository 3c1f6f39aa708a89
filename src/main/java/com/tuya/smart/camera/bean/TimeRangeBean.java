/*
 * A plain mutable pair of int times; CameraMotionAdapter multiplies startTime by 1000 to show it
 * as a clock time.
 */
package com.tuya.smart.camera.bean;

/**
 * One cloud clip of a day, in seconds.
 */
public class TimeRangeBean {

    private int startTime;
    private int endTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
