package com.tuya.smart.camera.camerasdk.p2p;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the SDK's camera and its P2P link: one device of the seed, whose state it keeps in
 * the device's "camera" entry for the run, where the calls change it. Connect succeeds only when
 * it is online, awake and not asleep. A wake answers after "wakeSeconds" on the main looper, when
 * online. It plays one stream at a time, live or from the SD card, on the main looper's clock:
 * each second a frame info, its sound when not muted (a tone, 16-bit PCM at 8 kHz) and the
 * recording of that sound, until the stream is stopped. Snapshots and recordings are real files.
 */
public class CameraP2P implements ICameraP2P {

    private final JSONObject state;
    private final Handler stream = new Handler(Looper.getMainLooper());
    private static final byte[] SOUND = new byte[16000];
    private volatile boolean connected;
    private volatile boolean playing;
    private volatile boolean talking;
    private volatile StreamListener listener;
    private PLAYMODE streamMode;
    private long streamAt;
    private long streamEnd;
    private OperationCallback streamDone;
    private long formatStart = -1;
    private OutputStream record;
    private File recordFile;
    private long talkBytes;

    public CameraP2P(DeviceBean device) {
        device.getSeed().putIfAbsent("camera", new JSONObject());
        state = device.getSeed().getJSONObject("camera");
        state.putIfAbsent("online", device.getIsOnline());
        state.putIfAbsent("awake", !is("wirelessWake"));
        state.putIfAbsent(mute(PLAYMODE.PLAYBACK), state.getIntValue(mute(PLAYMODE.LIVE)));
    }

    static {
        for (int i = 0; i < SOUND.length / 2; i++) {
            short sample = (short) (3000 * Math.sin(2 * Math.PI * 440 * i / 8000));
            SOUND[2 * i] = (byte) sample;
            SOUND[2 * i + 1] = (byte) (sample >> 8);
        }
    }

    /** The state's key of this mode's mute. */
    private static String mute(PLAYMODE mode) {
        return mode == PLAYMODE.LIVE ? "mute" : "playbackMute";
    }

    /** How many bytes of talk audio the camera has heard. */
    public synchronized long talkBytes() {
        return talkBytes;
    }

    private boolean is(String key) {
        return state.getBooleanValue(key);
    }

    private static void answer(OperationCallback callback, int code, Object data) {
        if (callback != null) {
            callback.onResult(code, data);
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isSleeping() {
        return is("sleep");
    }

    @Override
    public boolean supportsSleep() {
        return is("supportSleep");
    }

    @Override
    public boolean supportsWirelessWake() {
        return is("wirelessWake");
    }

    @Override
    public boolean isAwake() {
        return is("awake");
    }

    @Override
    public int callMode() {
        return state.getIntValue("callMode");
    }

    @Override
    public void setStreamListener(StreamListener listener) {
        this.listener = listener;
    }

    @Override
    public void readCameraInfo(OperationCallback callback) {
        String p2pId = state.getString("p2pId");
        answer(callback, p2pId == null ? -1 : 0, p2pId);
    }

    @Override
    public void connect(OperationCallback callback) {
        connected = is("online") && is("awake") && !is("sleep");
        answer(callback, connected ? 0 : -1, null);
    }

    @Override
    public void disconnect(OperationCallback callback) {
        stopRecord(null);
        stopTalk(null);
        stopPreview(null);
        connected = false;
        answer(callback, 0, null);
    }

    @Override
    public void wake(final OperationCallback callback) {
        if (!is("online")) {
            answer(callback, -1, null);
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                state.put("awake", true);
                answer(callback, 0, null);
            }
        }, state.getIntValue("wakeSeconds") * 1000L);
    }

    @Override
    public void setSleep(boolean sleep, OperationCallback callback) {
        if (!is("online")) {
            answer(callback, -1, isSleeping());
            return;
        }
        if (sleep) {
            disconnect(null);
        }
        state.put("sleep", sleep);
        answer(callback, 0, sleep);
    }

    @Override
    public void startPreview(Object surface, OperationCallback callback) {
        if (!connected || surface == null) {
            answer(callback, -1, null);
            return;
        }
        answer(callback, 0, null);
        play(PLAYMODE.LIVE, System.currentTimeMillis() / 1000L, Long.MAX_VALUE, null);
    }

    /** Plays this mode's stream from this second to that one (then answers finished), or until stopped. */
    private void play(PLAYMODE mode, long from, long to, OperationCallback finished) {
        stream.removeCallbacksAndMessages(null);
        streamMode = mode;
        streamAt = from;
        streamEnd = to;
        streamDone = finished;
        playing = true;
        stream.post(step);
    }

    /** A second of the stream. */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!connected) {
                return;
            }
            StreamListener l = listener;
            if (l != null) {
                TuyaVideoFrameInfo info = new TuyaVideoFrameInfo();
                info.nTimeStamp = streamAt;
                l.onFrameInfo(info);
                if (state.getIntValue(mute(streamMode)) == 0) {
                    l.onAudioFrame(SOUND, SOUND.length);
                }
            }
            writeRecord(SOUND);
            if (streamAt++ < streamEnd) {
                stream.postDelayed(this, 1000);
            } else {
                stopPlayback(streamDone);
            }
        }
    };

    @Override
    public void stopPreview(OperationCallback callback) {
        stream.removeCallbacksAndMessages(null);
        playing = false;
        answer(callback, 0, null);
    }

    @Override
    public void getMute(PLAYMODE mode, OperationCallback callback) {
        answer(callback, connected ? 0 : -1, state.getIntValue(mute(mode)));
    }

    @Override
    public void setMute(PLAYMODE mode, int value, OperationCallback callback) {
        if (connected) {
            state.put(mute(mode), value);
        }
        answer(callback, connected ? 0 : -1, state.getIntValue(mute(mode)));
    }

    @Override
    public void getClarity(OperationCallback callback) {
        answer(callback, connected ? 0 : -1, state.getIntValue("clarity"));
    }

    @Override
    public void setClarity(int clarity, OperationCallback callback) {
        if (connected) {
            state.put("clarity", clarity);
        }
        answer(callback, connected ? 0 : -1, state.getIntValue("clarity"));
    }

    @Override
    public void query(String what, OperationCallback callback) {
        answer(callback, connected ? 0 : -1, state.get(what));
    }

    @Override
    public void snapshot(String folder, String name, OperationCallback callback) {
        File file = new File(folder, (name == null ? String.valueOf(System.currentTimeMillis()) : name) + ".jpg");
        if (!playing) {
            answer(callback, -1, null);
            return;
        }
        Bitmap frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF37474F);
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            answer(callback, 0, file.getPath());
        } catch (IOException e) {
            answer(callback, -1, e.getMessage());
        }
    }

    @Override
    public synchronized void startRecord(String folder, String name, OperationCallback callback) {
        try {
            if (!playing || record != null) {
                throw new IOException("not playing");
            }
            recordFile = new File(folder, name + ".pcm");
            record = new FileOutputStream(recordFile);
            answer(callback, 0, recordFile.getPath());
        } catch (IOException e) {
            answer(callback, -1, e.getMessage());
        }
    }

    private synchronized void writeRecord(byte[] pcm) {
        try {
            if (record != null) {
                record.write(pcm);
            }
        } catch (IOException e) {
            record = null;
        }
    }

    @Override
    public synchronized void stopRecord(OperationCallback callback) {
        try {
            if (record == null) {
                throw new IOException("not recording");
            }
            record.close();
            answer(callback, 0, recordFile.getPath());
        } catch (IOException e) {
            answer(callback, -1, e.getMessage());
        }
        record = null;
    }

    @Override
    public void startTalk(OperationCallback callback) {
        talking = connected;
        answer(callback, talking ? 0 : -1, null);
    }

    @Override
    public synchronized void sendTalkFrame(byte[] pcm, int size) {
        if (talking) {
            talkBytes += size;
        }
    }

    @Override
    public void stopTalk(OperationCallback callback) {
        talking = false;
        answer(callback, 0, null);
    }

    @Override
    public void formatSDCard(OperationCallback callback) {
        formatStart = -1;
        if (!connected || sdCardState() == 5) {
            answer(callback, -1, connected ? "no SD card" : "not connected");
            return;
        }
        state.put("sdRecords", new JSONObject());
        state.put("sdCard", 1);
        formatStart = SystemClock.uptimeMillis();
        answer(callback, 0, null);
    }

    /*
     * The SD card: its records ("sdRecords", by days before today), their playback, and
     * formatting, which takes four seconds.
     */
    private boolean cardReady() {
        return connected && sdCardState() == 1;
    }

    /** In seconds since the epoch. */
    private List<TimePieceBean> pieces(LocalDate date) {
        List<TimePieceBean> list = new ArrayList<>();
        JSONObject records = state.getJSONObject("sdRecords");
        JSONArray day = records == null ? null : records.getJSONArray(String.valueOf(ChronoUnit.DAYS.between(date, LocalDate.now())));
        long midnight = date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        for (int i = 0; day != null && i < day.size(); i++) {
            TimePieceBean piece = new TimePieceBean();
            piece.setStartTime((int) (midnight + day.getJSONArray(i).getIntValue(0)));
            piece.setEndTime((int) (midnight + day.getJSONArray(i).getIntValue(1)));
            list.add(piece);
        }
        return list;
    }

    @Override
    public int sdCardState() {
        return state.getIntValue("sdCard");
    }

    @Override
    public void queryRecordDays(int year, int month, OperationCallback callback) {
        List<String> days = new ArrayList<>();
        for (LocalDate date = LocalDate.of(year, month, 1); date.getMonthValue() == month; date = date.plusDays(1)) {
            if (!pieces(date).isEmpty()) {
                days.add(String.format(Locale.US, "%02d", date.getDayOfMonth()));
            }
        }
        answer(callback, cardReady() ? 0 : -1, days);
    }

    @Override
    public void queryRecordPieces(String day, OperationCallback callback) {
        answer(callback, cardReady() ? 0 : -1, pieces(LocalDate.parse(day, DateTimeFormatter.BASIC_ISO_DATE)));
    }

    @Override
    public void startPlayback(int startTime, int endTime, int playTime, OperationCallback callback, OperationCallback finished) {
        if (!cardReady()) {
            answer(callback, -1, null);
            return;
        }
        answer(callback, 0, null);
        play(PLAYMODE.PLAYBACK, Math.min(Math.max(playTime, startTime), endTime), endTime, finished);
    }

    @Override
    public void pausePlayback(OperationCallback callback) {
        stream.removeCallbacksAndMessages(null);
        answer(callback, playing ? 0 : -1, null);
    }

    @Override
    public void resumePlayback(OperationCallback callback) {
        if (playing) {
            stream.removeCallbacksAndMessages(null);
            stream.postDelayed(step, 1000);
        }
        answer(callback, playing ? 0 : -1, null);
    }

    @Override
    public void stopPlayback(OperationCallback callback) {
        stopPreview(callback);
    }

    @Override
    public void getFormatProgress(OperationCallback callback) {
        answer(callback, formatStart < 0 ? -1 : 0, (int) Math.min(100, (SystemClock.uptimeMillis() - formatStart) / 40));
    }
}
