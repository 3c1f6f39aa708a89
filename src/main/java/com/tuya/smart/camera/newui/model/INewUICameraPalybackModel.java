package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;

import java.util.List;
import java.util.Map;

/**
 * The playback panel's model.
 */
public interface INewUICameraPalybackModel extends ICameraPanelBaseModel {

    void snapShoot(String path);

    /** yyyyMM → the days ("dd") of that month with records. */
    Map<String, List<String>> getBackDataCache();

    /**
     * The month key is yyyyMM. Only a successful query fills it and sends 2035; a failed one sends
     * nothing.
     */
    void backDataInitInquiryByMonth(int year, int month);

    /**
     * The day becomes current either way. Known pieces answer 2045; an empty day or a failed query
     * answers 2046 with its code.
     */
    void backDataInquiryByDay(String day, boolean refresh);

    List<TimePieceBean> getPlaybackDataInDay(String day);

    int stateSDCard();

    void requestSDFormatPercent();

    /** 0 none, 1 playing, 2 paused, 3 ended. */
    int playbackState();

    void startPlayback(TimePieceBean piece);

    void seekBackVideo(TimePieceBean piece);

    void playbackPause();

    void playbackResume();

    void stopPlayback();

    TimePieceBean getCurrentTimePieceBean();

    /**
     * After this, waitTimePieceListIndexOf answers -1 until a piece is started again.
     */
    void deleteCurrentTimePieceBean();

    /** The index of the piece after the current one in the current day's list; -1 none. */
    int waitTimePieceListIndexOf();

    /** Whether the screen is in front. */
    boolean isFont();

    int getPlaybackLastMuteValue();

    void setPlaybackLastMuteValue(int mute);
}
