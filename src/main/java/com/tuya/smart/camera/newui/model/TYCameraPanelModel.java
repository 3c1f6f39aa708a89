/*
 * Turns the live camera's operation callbacks into numbered messages through send, and serves as
 * the cloud cache manager's callback so its results become messages too. Connecting takes two
 * steps: a connect first only reads the camera's configuration, and later calls go to the base
 * connect once that read has succeeded. Preview and talk keep their own flags; mPlaying is shared
 * with the base model and refreshed into sound on each change.
 */
package com.tuya.smart.camera.newui.model;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.cache.CameraCloudCacheManager;
import com.tuya.smart.camera.camerasdk.audio.TuyaAudioManager;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;

import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The live panel's model; the cloud cache answers: status 2071, days 2086, ranges 2087.
 */
public class TYCameraPanelModel extends CameraPanelBaseModel implements ITYCameraPanelModel,
        CameraCloudCacheManager.ICloudCacheManagerCallback {

    /**
     * The last name reported; a differing name on resume sends 2070 with the new one.
     */
    private String mName;
    private boolean mCameraInfoRead;
    private int mLiveLastMute = -1;
    private int mClarity;
    private boolean mTalking;
    /**
     * The upload day of the last cloud day queried; null until queryTimeRange finds one.
     */
    private String mDay;
    /**
     * Shared by get and set, so both store the reported value and send 2054; the data must be an
     * Integer.
     */
    private final ICameraP2P.OperationCallback mClarityCallback = new ICameraP2P.OperationCallback() {
        @Override
        public void onResult(int code, Object data) {
            mClarity = (Integer) data;
            send(2054, code, data);
        }
    };

    public TYCameraPanelModel(Context context, Handler handler, String devId) {
        super(context, handler, devId);
        // Without a device bean the name is null, and since equals with null is false, the first
        // resume then reports the name.
        mName = mDeviceBean == null ? null : mDeviceBean.getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!getDeviceName().equals(mName)) {
            mName = getDeviceName();
            send(2070, 0, mName);
        }
    }

    /** Reads the camera's P2P configuration first (2053), then connects (2033). */
    @Override
    public void connect() {
        // A call that reads never connects; another connect is needed once 2053 reports success,
        // and a failed read keeps the flag false so the next call reads again.
        if (mCameraInfoRead) {
            super.connect();
        } else {
            mCamera.readCameraInfo(new ICameraP2P.OperationCallback() {
                @Override
                public void onResult(int code, Object data) {
                    mCameraInfoRead = code == 0;
                    send(2053, code, data);
                }
            });
        }
    }

    @Override
    public boolean inOnline() {
        return mDeviceBean.getIsOnline();
    }

    @Override
    public boolean isShare() {
        return mDeviceBean.isShare();
    }

    @Override
    public boolean isSupportSleep() {
        return mCamera.supportsSleep();
    }

    @Override
    public boolean isDeviceSleep() {
        return mCamera.isSleeping();
    }

    @Override
    public void enableDeviceSleep(boolean sleep) {
        mCamera.setSleep(sleep, new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                // The result carries the sleep state read back after the operation, not the value
                // asked for.
                send(2082, code, new Result(mCamera.isSleeping()));
            }
        });
    }

    @Override
    public boolean isSupportWirelessWake() {
        return mCamera.supportsWirelessWake();
    }

    @Override
    public boolean isWirelessWake() {
        return mCamera.isAwake();
    }

    @Override
    public void enableWirelessWake() {
        mCamera.wake(new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                // 2050 on success, 2051 on failure.
                send(code == 0 ? 2050 : 2051, code, data);
            }
        });
    }

    @Override
    public void startPlay() {
        mCamera.startPreview(mMonitor, new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                // The flag follows the result, so a failed start leaves playing false.
                mPlaying = code == 0;
                updateSound();
                send(2041, code, data);
            }
        });
    }

    @Override
    public void stopPlay() {
        // Playing ends at once; the camera's answer is only logged.
        mPlaying = false;
        updateSound();
        mCamera.stopPreview(log("stopPlay"));
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public int getLiveLastMuteValue() {
        return mLiveLastMute;
    }

    @Override
    public void setLiveLastMuteValue(int mute) {
        mLiveLastMute = mute;
    }

    @Override
    public void setVideoClarity() {
        // 4 turns to 2 and any other value to 4: from the initial 0 the first call asks for 4.
        mCamera.setClarity(mClarity == 4 ? 2 : 4, mClarityCallback);
    }

    @Override
    public void getVideoClarity() {
        mCamera.getClarity(mClarityCallback);
    }

    @Override
    public int callMode() {
        return mCamera.callMode();
    }

    @Override
    public void startTalk() {
        mCamera.startTalk(new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                mTalking = code == 0;
                // Microphone capture starts only after the camera accepts the talk, each buffer
                // sent whole; 2022 then reports success, 2021 failure.
                if (mTalking) {
                    mAudio.playRecordCapture(true, new TuyaAudioManager.AudioRecordCallback() {
                        @Override
                        public void onAudioRecord(byte[] pcm) {
                            mCamera.sendTalkFrame(pcm, pcm.length);
                        }
                    });
                }
                send(mTalking ? 2022 : 2021, code, data);
            }
        });
    }

    @Override
    public void stopTalk() {
        mTalking = false;
        // Local capture stops before the camera is told; 2023 answers the stop.
        mAudio.stopRecordCapture(false);
        mCamera.stopTalk(reply(2023));
    }

    @Override
    public boolean isTalking() {
        return mTalking;
    }

    @Override
    public void snapShot(String path) {
        mCamera.snapshot(path, null, reply(2017));
    }

    @Override
    public void snapshot(String path, String name) {
        // Unlike snapShot, the result is only logged and no message is sent.
        mCamera.snapshot(path, name, log("snapshot"));
    }

    @Override
    public void queryTemperature() {
        // Temperature, humidity and signal answers are only logged.
        mCamera.query("temperature", log("temperature"));
    }

    @Override
    public void queryHumidity() {
        mCamera.query("humidity", log("humidity"));
    }

    @Override
    public void requestWifiSignal() {
        mCamera.query("signal", log("signal"));
    }

    @Override
    public void getCloudServiced() {
        // Registers this model as the callback; answers arrive in the methods below.
        CameraCloudCacheManager.getInstance().initCameraCloud(mDeviceBean, this);
    }

    @Override
    public void getCloudServiced(String servedStatus) {
        send(2071, 0, servedStatus);
    }

    @Override
    public void getCloudDayList(List<CloudDayBean> dayBeanList) {
        // Days and ranges carry no data; the ranges are read back through getTimeRangeBeanList.
        send(2086, 0, null);
    }

    @Override
    public void getTimeRange(List<TimeRangeBean> timeRanges) {
        send(2087, 0, null);
    }

    /**
     * The cloud secret and authority answers are ignored.
     */
    @Override
    public void getCloudSecret(String encryptKey) {
    }

    @Override
    public void getAuthorityGet(String authorityJson) {
    }

    /** 10001: no service; 10000: no data. */
    @Override
    public void onError(int errorCode) {
        // Code 1 marks the failure: 10001 answers as the status message 2071, any other code as
        // 2089.
        send(errorCode == 10001 ? 2071 : 2089, 1, null);
    }

    @Override
    public void getCloudStorageUrl() {
        // Runs the request on the io scheduler with no observeOn, so the consumers are not moved
        // to the main thread; 2092 carries the url with code 0, or code 1 on error.
        new CameraBusiness().getCloudStorageUrl(mDevId).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
            @Override
            public void accept(String url) {
                send(2092, 0, url);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                send(2092, 1, null);
            }
        });
    }

    @Override
    public void queryTimeRange(CloudDayBean day, String devId, int offset, int limit) {
        // A null day falls back to the manager's last cloud day; with neither, 10000 sends 2089
        // and mDay is left as it was.
        day = day == null ? CameraCloudCacheManager.getInstance().getLastCloudDay() : day;
        if (day == null) {
            onError(10000);
        } else {
            mDay = day.getUploadDay();
            CameraCloudCacheManager.getInstance().getTimeRange(day, devId, offset, limit, this);
        }
    }

    @Override
    public List<TimeRangeBean> getTimeRangeBeanList() {
        return CameraCloudCacheManager.getInstance().getmTimeRangeList();
    }

    @Override
    public String getCurrentPlaybackDay() {
        // Before any cloud day, today in yyyy-MM-dd from the device clock.
        return mDay != null ? mDay : DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
    }
}
