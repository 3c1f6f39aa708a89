/*
 * Keeps two caches, months to days with records and days to their pieces, along with the current
 * day and piece, and turns each camera callback into a numbered message through send. Playback
 * state is only written through state, which also sets the shared playing flag and refreshes
 * sound. When a piece finishes, the current day's cached list decides whether playback is over.
 */
package com.tuya.smart.camera.newui.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The playback panel's model: the SD card's days with records by month (2035), a day's pieces
 * (2045, or 2046 with none), their playback one piece at a time (started 2025, paused or resumed
 * 2026, frame info 2080, the last piece over 2040), snapshots (2017) and formatting (2063, then its
 * percent 2062). Days are yyyyMMdd.
 */
public class NewUICameraPlaybackPanelModel extends CameraPanelBaseModel implements INewUICameraPalybackModel {

    private final Map<String, List<String>> mMonths = new HashMap<>();
    /**
     * Day (yyyyMMdd) to its pieces; only non-empty answers are stored, so an empty day is asked
     * for again next time.
     */
    private final Map<String, List<TimePieceBean>> mDays = new HashMap<>();
    /**
     * Starts as today on the device clock; Locale.US keeps the digits ASCII.
     */
    private String mDay = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    private TimePieceBean mPiece;
    private int mState;
    private boolean mFront;
    private int mLastMute = -1;

    public NewUICameraPlaybackPanelModel(Context context, Handler handler, String devId) {
        super(context, handler, devId);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFront = true;
    }

    @Override
    public void onPause() {
        // Cleared before the base pause and set after the base resume, so isFont is true only
        // between the two.
        mFront = false;
        super.onPause();
    }

    @Override
    public void snapShoot(String path) {
        mCamera.snapshot(path, null, reply(2017));
    }

    @Override
    public Map<String, List<String>> getBackDataCache() {
        return mMonths;
    }

    /** The month is cached even without records, so that the calendar shows it. */
    @Override
    public void backDataInitInquiryByMonth(int year, int month) {
        mCamera.queryRecordDays(year, month, new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                // A failed query caches nothing and sends no message. The key pads the year to
                // four digits and the month to two, so month 3 of year 7 becomes 000703, the same
                // key the calendar looks up.
                if (code == 0) {
                    mMonths.put(String.format(Locale.US, "%04d%02d", year, month), (List<String>) data);
                    send(2035, 0, null);
                }
            }
        });
    }

    /** The day becomes the current one; refresh asks again for a day known. */
    @Override
    public void backDataInquiryByDay(String day, boolean refresh) {
        // Set before any answer, so the end-of-piece check already uses this day's list.
        mDay = day;
        if (!refresh && mDays.containsKey(day)) {
            send(2045, 0, null);
            return;
        }
        mCamera.queryRecordPieces(day, new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                List<TimePieceBean> pieces = (List<TimePieceBean>) data;
                // A success with no pieces still sends 2046, carrying code 0, and leaves the day
                // uncached.
                if (code == 0 && !pieces.isEmpty()) {
                    mDays.put(day, pieces);
                    send(2045, 0, null);
                } else {
                    send(2046, code, null);
                }
            }
        });
    }

    @Override
    public List<TimePieceBean> getPlaybackDataInDay(String day) {
        return mDays.get(day);
    }

    @Override
    public String getCurrentPlaybackDay() {
        return mDay;
    }

    @Override
    public int stateSDCard() {
        return mCamera.sdCardState();
    }

    @Override
    public void requestSDFormatPercent() {
        mCamera.getFormatProgress(reply(2062));
    }

    @Override
    public int playbackState() {
        return mState;
    }

    private void state(int state) {
        mState = state;
        // Only state 1 counts as playing for the base model; paused and ended do not.
        mPlaying = state == 1;
        updateSound();
    }

    /** Plays the piece from its play time; at its end, when no piece follows, playback is over. */
    @Override
    public void startPlayback(TimePieceBean piece) {
        // Set before the camera answers, so the current piece changes even when starting fails.
        mPiece = piece;
        mCamera.startPlayback(piece.getStartTime(), piece.getEndTime(), piece.getPlayTime(), new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                // A failed start leaves state 0 while 2025 still carries the code and data.
                state(code == 0 ? 1 : 0);
                send(2025, code, data);
            }
        }, new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                // When a later piece exists nothing happens here and the state is left unchanged.
                if (waitTimePieceListIndexOf() == -1) {
                    state(3);
                    send(2040, 0, null);
                }
            }
        });
    }

    @Override
    public void seekBackVideo(TimePieceBean piece) {
        startPlayback(piece);
    }

    @Override
    public void playbackPause() {
        mCamera.pausePlayback(new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 0) {
                    state(2);
                }
                // 2026 answers both pause and resume; on failure the state is kept.
                send(2026, code, data);
            }
        });
    }

    @Override
    public void playbackResume() {
        mCamera.resumePlayback(new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 0) {
                    state(1);
                }
                send(2026, code, data);
            }
        });
    }

    @Override
    public void stopPlayback() {
        // The state drops to 0 at once; the camera's answer is only logged.
        state(0);
        mCamera.stopPlayback(log("stopPlayback"));
    }

    @Override
    public TimePieceBean getCurrentTimePieceBean() {
        return mPiece;
    }

    @Override
    public void deleteCurrentTimePieceBean() {
        // Only the reference is dropped and the day's list keeps the piece; afterwards
        // waitTimePieceListIndexOf answers -1.
        mPiece = null;
    }

    @Override
    public int waitTimePieceListIndexOf() {
        List<TimePieceBean> pieces = mDays.get(mDay);
        // Scans in list order for the first piece starting after the current one: with starts 100,
        // 200, 300 and the current at 200 it answers 2; no current piece or no cached list gives
        // -1.
        for (int i = 0; mPiece != null && pieces != null && i < pieces.size(); i++) {
            if (pieces.get(i).getStartTime() > mPiece.getStartTime()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isFont() {
        return mFront;
    }

    @Override
    public int getPlaybackLastMuteValue() {
        return mLastMute;
    }

    @Override
    public void setPlaybackLastMuteValue(int mute) {
        mLastMute = mute;
    }
}
