/*
 * Base of the panel models, wrapping the device's ICameraP2P. Each operation gives the camera a
 * callback that updates local state where needed and then posts the answer as a message.
 * updateSound decides from mPlaying and mMute whether TuyaAudioManager plays, and onAudioFrame
 * feeds it only while it does. The stream listener is attached only between onResume and onPause.
 */
package com.tuya.smart.camera.newui.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.audio.TuyaAudioManager;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * What the live and playback models share: the device, its camera, play mode, mute, record and
 * lifecycle. The camera's sound plays while playing and not muted. Results reach the presenter
 * only as messages on its handler (what, arg1 = the camera's code, obj).
 */
public abstract class CameraPanelBaseModel implements ICameraPanelBaseModel, ICameraP2P.StreamListener {

    protected static final String TAG = "CameraPanelModel";
    protected final Context mContext;
    protected final Handler mHandler;
    protected final String mDevId;
    protected final DeviceBean mDeviceBean;
    protected final ICameraP2P mCamera;
    protected final TuyaAudioManager mAudio = new TuyaAudioManager();
    protected ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.LIVE;
    protected Object mMonitor;
    protected boolean mPlaying;
    private final CameraSdkProvider mProvider = new CameraSdkProvider();
    /**
     * Starts at 1 (muted), so no sound plays until the camera answers a mute query or change with
     * 0.
     */
    private int mMute = 1;
    /**
     * volatile so that the value updateSound writes is visible to whatever thread calls
     * onAudioFrame.
     */
    private volatile boolean mSoundOn;
    private boolean mRecording;

    protected CameraPanelBaseModel(Context context, Handler handler, String devId) {
        mContext = context;
        mHandler = handler;
        mDevId = devId;
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // mCamera is null when no camera is cached and the home data doesn't know devId;
        // isInitCamera reports this, and only disconnect checks for it before calling the camera.
        mCamera = CameraSdkProvider.getCamera(devId);
    }

    protected void send(int what, int arg1, Object obj) {
        // Posting to the presenter's handler means results are handled on that handler's thread,
        // not inside the camera callback.
        mHandler.sendMessage(mHandler.obtainMessage(what, arg1, 0, obj));
    }

    /** Sends the camera's answer as message what. */
    protected ICameraP2P.OperationCallback reply(final int what) {
        return new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                send(what, code, data);
            }
        };
    }

    /** Logs the camera's answer. */
    protected ICameraP2P.OperationCallback log(final String what) {
        return new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                L.d(TAG, what + " " + code + " " + data);
            }
        };
    }

    /** Plays the camera's sound while playing and not muted. */
    protected void updateSound() {
        boolean on = mPlaying && mMute == 0;
        // Acts only on a change: with mPlaying true, mMute going from 1 to 0 starts playback and
        // going back to 1 stops it; repeated calls in the same state do nothing.
        if (on && !mSoundOn) {
            mAudio.initAudio();
            mAudio.playAudioPlayback(true);
        } else if (!on && mSoundOn) {
            mAudio.stopAudioPlayback();
        }
        mSoundOn = on;
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean.getName();
    }

    @Override
    public String getDevId() {
        return mDevId;
    }

    @Override
    public String getProductId() {
        return mDeviceBean.getProductId();
    }

    @Override
    public String getUUID() {
        return mDeviceBean.getUuid();
    }

    @Override
    public boolean isInitCamera() {
        return mCamera != null;
    }

    @Override
    public void connect() {
        // The answer arrives as message 2033 with the camera's code in arg1; this requires
        // isInitCamera to be true.
        mCamera.connect(reply(2033));
    }

    @Override
    public void disconnect() {
        if (mCamera != null) {
            mCamera.disconnect(log("disconnect"));
            // Playing and recording are cleared before the camera answers, and updateSound then
            // stops any sound.
            mPlaying = false;
            mRecording = false;
            updateSound();
        }
    }

    @Override
    public boolean isConnect() {
        return mCamera.isConnected();
    }

    @Override
    public void setPlayMode(ICameraP2P.PLAYMODE mode) {
        mMode = mode;
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return mMode;
    }

    @Override
    public void onResume() {
        // Frames reach onAudioFrame and onFrameInfo only while this listener is attached.
        mCamera.setStreamListener(this);
    }

    @Override
    public void onPause() {
        mCamera.setStreamListener(null);
    }

    @Override
    public void onDestroy() {
        mAudio.uninitAudio();
    }

    @Override
    public CameraSdkProvider getSdkProvider() {
        return mProvider;
    }

    @Override
    public void generateMonitor(Object monitor) {
        mMonitor = monitor;
    }

    @Override
    public boolean isMuting() {
        return mMute == 1;
    }

    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE mode) {
        // Toggles the value: a stored 1 asks the camera for 0 and anything else asks for 1; mMute
        // changes only if the camera accepts.
        resumeMuteValue(mode, mMute == 1 ? 0 : 1);
    }

    @Override
    public void getMuteValue() {
        mCamera.getMute(mMode, new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                mute(code, data);
                // obj is the stored mute value, which keeps its old value when code isn't 0;
                // setMute's answer goes out the same way as 2024.
                send(2090, code, mMute);
            }
        });
    }

    @Override
    public void resumeMuteValue(ICameraP2P.PLAYMODE mode, int mute) {
        mCamera.setMute(mode, mute, new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                mute(code, data);
                send(2024, code, mMute);
            }
        });
    }

    private void mute(int code, Object data) {
        // Only a successful answer changes state, and its data must then be an Integer, or the
        // cast throws.
        if (code == 0) {
            mMute = (Integer) data;
            updateSound();
        }
    }

    @Override
    public void startVideoRecord(String path, String name) {
        mCamera.startRecord(path, name, new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                // Success sends 2019 and marks recording; any other code sends 2018 with the
                // camera's data.
                mRecording = code == 0;
                send(code == 0 ? 2019 : 2018, code, data);
            }
        });
    }

    @Override
    public void stopVideoRecord() {
        // The flag is cleared before the answer, so isRecording is false even if stopping fails;
        // the answer goes out as 2020.
        mRecording = false;
        mCamera.stopRecord(reply(2020));
    }

    @Override
    public boolean isRecording() {
        return mRecording;
    }

    @Override
    public void formatSDCard() {
        mCamera.formatSDCard(new ICameraP2P.OperationCallback() {
            @Override
            public void onResult(int code, Object data) {
                // arg1 is reduced to 0 for success and 1 for any error code; code 5 sends 1.
                send(2063, code == 0 ? 0 : 1, data);
            }
        });
    }

    @Override
    public void onAudioFrame(byte[] pcm, int size) {
        // Frames that arrive while sound is off are dropped, not buffered.
        if (mSoundOn) {
            mAudio.receivePCMData(pcm, size);
        }
    }

    @Override
    public void onFrameInfo(TuyaVideoFrameInfo info) {
        // Each frame info becomes message 2080 with arg1 0.
        send(2080, 0, info);
    }
}
