package com.tuya.smart.camera.camerasdk.p2p;

import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;

/**
 * A device's camera and its P2P link, as the panel models use it. Its state is read at once;
 * every operation answers through its callback.
 */
public interface ICameraP2P {

    /**
     * Selects the stream that getMute and setMute act on.
     */
    enum PLAYMODE {LIVE, PLAYBACK}

    /** One answer: code 0 is success; data is the result (a value, a file path or a message). */
    interface OperationCallback {
        /**
         * Any code other than 0 is a failure, and data then holds whatever the camera gave.
         */
        void onResult(int code, Object data);
    }

    /** What the camera sends while it plays. */
    interface StreamListener {
        void onAudioFrame(byte[] pcm, int size);

        void onFrameInfo(TuyaVideoFrameInfo info);
    }

    boolean isConnected();

    boolean isSleeping();

    boolean supportsSleep();

    boolean supportsWirelessWake();

    /** Whether a camera with wireless wake is awake; always true for the others. */
    boolean isAwake();

    /** 1: talk and sound are not on together. */
    int callMode();

    /**
     * The panel model passes itself on resume and null on pause.
     */
    void setStreamListener(StreamListener listener);

    /** The P2P configuration needed to connect. */
    void readCameraInfo(OperationCallback callback);

    void connect(OperationCallback callback);

    /**
     * The panel model passes a logging callback here; CameraSdkProvider.release passes null.
     */
    void disconnect(OperationCallback callback);

    void wake(OperationCallback callback);

    void setSleep(boolean sleep, OperationCallback callback);

    /** Starts the live stream on the surface. */
    void startPreview(Object surface, OperationCallback callback);

    void stopPreview(OperationCallback callback);

    /** Answers 1 muted, 0 sound on. */
    void getMute(PLAYMODE mode, OperationCallback callback);

    /**
     * Mute takes the values getMute answers: 1 for muted, 0 for sound on.
     */
    void setMute(PLAYMODE mode, int mute, OperationCallback callback);

    /** Answers 4 (HD) or 2 (SD). */
    void getClarity(OperationCallback callback);

    /**
     * Takes the values getClarity answers: 4 for HD, 2 for SD.
     */
    void setClarity(int clarity, OperationCallback callback);

    /** Reads "temperature", "humidity" or "signal". */
    void query(String what, OperationCallback callback);

    /** Writes a picture into the folder; a null name takes the time. Answers the file's path. */
    void snapshot(String folder, String name, OperationCallback callback);

    void startRecord(String folder, String name, OperationCallback callback);

    void stopRecord(OperationCallback callback);

    void startTalk(OperationCallback callback);

    /** Audio from the phone's microphone, while talking. */
    void sendTalkFrame(byte[] pcm, int size);

    void stopTalk(OperationCallback callback);

    /** Empties the card; getFormatProgress then answers its progress in percent. */
    void formatSDCard(OperationCallback callback);

    /** The SD card: 1 normal, 2 to be formatted, 4 format error, 5 no card. */
    int sdCardState();

    /** Answers a List of the days ("dd") of the month (1 to 12) that the card has records of. */
    void queryRecordDays(int year, int month, OperationCallback callback);

    /** Answers a List of TimePieceBean: the pieces recorded on the day (yyyyMMdd). */
    void queryRecordPieces(String day, OperationCallback callback);

    /** Plays a piece (seconds) of the card from playTime: a frame info a second, finished at its end. */
    void startPlayback(int startTime, int endTime, int playTime, OperationCallback callback, OperationCallback finished);

    /**
     * Pause, resume and stop act on the playback started by startPlayback.
     */
    void pausePlayback(OperationCallback callback);

    void resumePlayback(OperationCallback callback);

    void stopPlayback(OperationCallback callback);

    void getFormatProgress(OperationCallback callback);
}
