package com.tuya.smart.camera.newui.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.cache.CameraCloudCacheManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

/**
 * The live panel's model: wake and sleep, live play, clarity, talk-back through the audio
 * manager, snapshots, and the cloud-storage section through the cloud cache.
 */
public class TYCameraPanelModel extends CameraPanelBaseModel implements ITYCameraPanelModel {

    private String mName;
    private boolean mCameraInfoRead;
    private int mLiveLastMute = -1;
    private int mClarity;
    private boolean mTalking;
    private String mDay;

    /** The cloud cache's answers: status 2071, days 2086, ranges 2087, no data 2089. */
    private final CameraCloudCacheManager.ICloudCacheManagerCallback mCloudCallback = new CameraCloudCacheManager.ICloudCacheManagerCallback() {
        @Override
        public void getCloudServiced(String servedStatus) {
            send(2071, 0, servedStatus);
        }

        @Override
        public void getCloudDayList(List<CloudDayBean> dayBeanList) {
            send(2086, 0, null);
        }

        @Override
        public void getTimeRange(List<TimeRangeBean> timeRanges) {
            send(2087, 0, null);
        }

        @Override
        public void getCloudSecret(String encryptKey) {
        }

        @Override
        public void getAuthorityGet(String authorityJson) {
        }

        @Override
        public void onError(int errorCode) {
            if (errorCode == 10001) {
                send(2071, 1, null);
            } else {
                send(2089, 0, null);
            }
        }
    };

    public TYCameraPanelModel(Context context, Handler handler, String devId) {
        super(context, handler, devId);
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

    /** The camera's P2P configuration is read first (2053), then it connects (2033). */
    @Override
    public void connect() {
        if (mCameraInfoRead) {
            super.connect();
        } else {
            mCamera.readCameraInfo((code, data) -> {
                mCameraInfoRead = code == 0;
                send(2053, code, data);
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
        mCamera.setSleep(sleep, (code, data) -> send(2082, code, new Result(mCamera.isSleeping())));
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
        mCamera.wake((code, data) -> send(code == 0 ? 2050 : 2051, code, data));
    }

    @Override
    public void startPlay() {
        mCamera.startPreview(mMonitor, (code, data) -> {
            mPlaying = code == 0;
            updateSound();
            send(2041, code, data);
        });
    }

    @Override
    public void stopPlay() {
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
        mCamera.setClarity(mClarity == 4 ? 2 : 4, this::clarity);
    }

    @Override
    public void getVideoClarity() {
        mCamera.getClarity(this::clarity);
    }

    private void clarity(int code, Object data) {
        if (code == 0) {
            mClarity = (Integer) data;
        }
        send(2054, code, data);
    }

    @Override
    public int callMode() {
        return mCamera.callMode();
    }

    /** The microphone's audio goes to the camera while talking. */
    @Override
    public void startTalk() {
        mCamera.startTalk((code, data) -> {
            mTalking = code == 0;
            if (mTalking) {
                mAudio.playRecordCapture(true, pcm -> mCamera.sendTalkFrame(pcm, pcm.length));
            }
            send(code == 0 ? 2022 : 2021, code, data);
        });
    }

    @Override
    public void stopTalk() {
        mTalking = false;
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

    /** A silent snapshot under this name, such as the device's cover picture. */
    @Override
    public void snapshot(String path, String name) {
        mCamera.snapshot(path, name, log("snapshot"));
    }

    @Override
    public void queryTemperature() {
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
        CameraCloudCacheManager.getInstance().initCameraCloud(mDeviceBean, mCloudCallback);
    }

    @Override
    public void getCloudStorageUrl() {
        new CameraBusiness().getCloudStorageUrl(mDevId).subscribeOn(Schedulers.io())
                .subscribe(url -> send(2092, 0, url), error -> send(2092, 1, null));
    }

    /** A null day is the last day with cloud videos. */
    @Override
    public void queryTimeRange(CloudDayBean day, String devId, int offset, int limit) {
        CameraCloudCacheManager cache = CameraCloudCacheManager.getInstance();
        if (day == null) {
            day = cache.getLastCloudDay();
        }
        if (day == null) {
            send(2089, 0, null);
            return;
        }
        mDay = day.getUploadDay();
        cache.getTimeRange(day, devId, offset, limit, mCloudCallback);
    }

    @Override
    public List<TimeRangeBean> getTimeRangeBeanList() {
        return CameraCloudCacheManager.getInstance().getmTimeRangeList();
    }

    /** The cloud day shown, else today. */
    @Override
    public String getCurrentPlaybackDay() {
        return mDay != null ? mDay : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @Override
    public void onDestroy() {
        if (mTalking) {
            stopTalk();
        }
        super.onDestroy();
    }
}
