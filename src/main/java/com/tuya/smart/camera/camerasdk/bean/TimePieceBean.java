package com.tuya.smart.camera.camerasdk.bean;

/**
 * A recorded piece of a day, in seconds, and the point its playback has reached.
 */
public class TimePieceBean {

    private int startTime;
    private int endTime;
    private int playTime;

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

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    /**
     * Multiplies as long so large second values cannot overflow int. For example, 1700000000 s
     * gives 1700000000000 ms.
     */
    public long getStartTimeInMillisecond() {
        return startTime * 1000L;
    }
}
