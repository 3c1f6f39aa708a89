/*
 * Drives the live camera panel. User actions such as play, mute, talk, record, snapshot, sleep and
 * wake go to a TYCameraPanelModel built around the shared mHandler. The model reports results back
 * as Messages, which handleMessage routes by their what code to private handlers that update the
 * ICameraPanelView. Start-up is a chain: checkDeviceOnline leads through enableWirelessWake to a
 * wake request, startPlay or connect. A connect result (2033) then starts play and restores mute,
 * and a play result (2041) requests wifi, clarity, temperature and humidity. The fields
 * isPortrait, muteNoToast and isDefaultSnap carry UI state between these callbacks.
 */
package com.tuya.smart.camera.newui.presenter;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.TuyaHyBridBrowserActivity;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.presenter.CameraBasePresenter;
import com.tuya.smart.camera.newui.model.ITYCameraPanelModel;
import com.tuya.smart.camera.newui.model.TYCameraPanelModel;
import com.tuya.smart.camera.newui.view.ICameraPanelView;
import com.tuya.smart.camera.utils.Constants;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.Locale;

/**
 * Builds on CameraBasePresenter, whose mHandler delivers the model's messages to handleMessage
 * here.
 */
public class CameraPanelPresenter extends CameraBasePresenter {
    private Context mContext;
    private ICameraPanelView mView;
    private ITYCameraPanelModel mModel;
    private static final String TAG = "CameraPanelPresenter";
    /**
     * Milliseconds to wait after a wireless wake request before message 2068 triggers the wake-up
     * timeout, so 10000 gives ten seconds.
     */
    private static final int WAITING_WAKE_UP_DELAY_TIME = 10000;
    /**
     * Set by gotoCloudTig. The next onPause disconnects and clears it, so the stream is dropped
     * only for that one pause.
     */
    private boolean isGotoCloud;
    /**
     * Starts true and is refreshed on each configuration change. It decides whether a tap toggles
     * the toolbar and whether the hide timer restarts after recording.
     */
    private boolean isPortrait = true;

    public CameraPanelPresenter(Context context, String devId, ICameraPanelView iCameraPanelView) {
        super(context);
        mContext = context;
        mView = iCameraPanelView;
        // The model gets the base presenter's mHandler, so its asynchronous results come back
        // through handleMessage.
        mModel = new TYCameraPanelModel(context, mHandler, devId);
        // Cloud service status is requested at construction. The answer arrives as message 2071
        // and sets the cloud motion layout.
        getCloudServiced();
    }

    @Override
    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    @Override
    public String getDevId() {
        return mModel.getDevId();
    }

    @Override
    public String getProductId() {
        return mModel.getProductId();
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    /**
     * Sets LIVE mode before resuming because handleConnect only acts in LIVE mode. muteNoToast
     * keeps the automatic mute calls from showing failure toasts.
     */
    public void onResume() {
        muteNoToast = true;
        mModel.setPlayMode(ICameraP2P.PLAYMODE.LIVE);
        mModel.onResume();
        checkDeviceOnline();
        // Refreshes the motion list from whatever time ranges the model already holds.
        mView.updateMotionRecycleView(mModel.getTimeRangeBeanList());
    }

    /**
     * On a sleeping device, retry goes through the wake path in deviceSleepClick. Otherwise the
     * full online check and connect chain runs again.
     */
    public void doRetry() {
        if (mModel.isDeviceSleep()) {
            deviceSleepClick();
        } else {
            checkDeviceOnline();
        }
    }

    /**
     * Stops recording, talk and playback before the model pauses. It also saves the live mute
     * state so the next start can restore it through resumeLastMute.
     */
    public void onPause() {
        muteNoToast = true;
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        // With sound on, 0 is saved and the model's setMuteValue is called. With sound already
        // muted, 1 is saved.
        if (!mModel.isMuting()) {
            mModel.setLiveLastMuteValue(0);
            mModel.setMuteValue(playMode());
        } else {
            mModel.setLiveLastMuteValue(1);
        }
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }
        mModel.onPause();
        // Disconnects only after gotoCloudTig. On any other pause the connection is left open.
        if (isGotoCloud) {
            disconnect();
            isGotoCloud = false;
        }
    }

    public void formatSDcard() {
        mModel.formatSDCard();
    }

    /**
     * Start of the live start-up chain. An offline device shows the no-device view. An online
     * sleeping device shows the sleep error with an open-camera action. An awake online device
     * continues into enableWirelessWake.
     */
    public void checkDeviceOnline() {
        if (mModel.inOnline()) {
            if (mModel.isDeviceSleep()) {
                mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            } else {
                enableWirelessWake();
            }
        } else {
            mView.noDeviceOnline();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Entering portrait cancels any pending 2091 auto-hide, because that timer only serves the
        // landscape toolbar.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            mHandler.removeMessages(2091);
        }
        mView.screenViewConfigurationChanged(isPortrait);
    }

    public void getCloudServiced() {
        mModel.getCloudServiced();
    }

    /**
     * Only requests the URL. The browser activity opens later, when message 2092 reaches
     * handleGotoHybrid.
     */
    public void gotoHybridCloudActivity() {
        mModel.getCloudStorageUrl();
    }

    /**
     * Takes one of three paths. A wake-capable device that is neither woken nor connected gets a
     * wake request plus a 10 s timeout (2068), which 2050 or 2051 cancel. A connected device
     * starts play and sets mute directly. Anything else connects.
     */
    private void enableWirelessWake() {
        if (mModel.isSupportWirelessWake()
                && !mModel.isWirelessWake() && !mModel.isConnect()) {
            mView.showVideoLoading(1, R.string.ipc_status_awake);
            mView.allControllerBtnEnableState(false);
            mModel.enableWirelessWake();
            L.d("TuyaCameraPlayer", "wakeup --------------");
            mHandler.sendEmptyMessageDelayed(2068, WAITING_WAKE_UP_DELAY_TIME);
        } else if (mModel.isConnect()) {
            L.d("TuyaCameraPlayer", "playMonitor --------------");
            mView.showVideoLoading(1, R.string.ipc_status_stream);
            mView.allControllerBtnEnableState(false);
            mModel.startPlay();
            // onPause only ever saves 0 or 1, so -1 means no live mute state was saved. In that
            // case the device's current value is queried, with the result arriving in 2090;
            // otherwise the saved value is re-applied.
            if (mModel.getLiveLastMuteValue() == -1) {
                getMuteValue();
            } else {
                resumeLastMute();
            }
        } else {
            connect();
        }

    }

    /**
     * Shows the connecting state and disables the controls before the model connects.
     * handleConnect handles the outcome through message 2033.
     */
    public void connect() {
        L.d("TuyaCameraPlayer", "connect --------------");
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        mView.allControllerBtnEnableState(false);
        mModel.connect();
    }

    public void disconnect() {
        mModel.disconnect();
    }

    /**
     * Resetting isDefaultSnap lets the next cloud video info message take one automatic snapshot
     * again.
     */
    @Override
    public void onDestroy() {
        disconnect();
        isDefaultSnap = true;
        mModel.onDestroy();
    }

    public CameraSdkProvider getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object surfaceView) {
        mModel.generateMonitor(surfaceView);
    }

    public String getCurrentPlaybackDay() {
        return mModel.getCurrentPlaybackDay();
    }

    /**
     * Acts only in landscape and only when not recording: a tap toggles the toolbar and restarts
     * the 6 s auto-hide. Removing 2091 first keeps only one hide timer pending.
     */
    public void videoViewClick() {
        if (!isPortrait && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
            mHandler.removeMessages(2091);
            mHandler.sendEmptyMessageDelayed(2091, 6 * 1000);
        }
    }

    /**
     * Unlike videoViewClick, this toggles the toolbar in either orientation. The hide timer is
     * still skipped while recording.
     */
    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        if (!mModel.isRecording()) {
            mHandler.removeMessages(2091);
            mHandler.sendEmptyMessageDelayed(2091, 6 * 1000);
        }
    }

    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();

    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setVideoClarity() {
        mModel.setVideoClarity();
    }

    private void getVideoClarity() {
        mModel.getVideoClarity();
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }

    /**
     * Re-applies the mute value saved by onPause in the current play mode.
     */
    private void resumeLastMute() {
        mModel.resumeMuteValue(playMode(), mModel.getLiveLastMuteValue());
    }

    /**
     * A user-initiated mute change, so clearing muteNoToast lets failures show a toast. In call
     * mode 1, when sound is muted while talking, the talk is stopped before the mute value
     * changes.
     */
    public void setMuteValue() {
        muteNoToast = false;
        if (mModel.callMode() == 1 && mModel.isMuting() && mModel.isTalking()) {
            mModel.stopTalk();
        }
        mModel.setMuteValue(playMode());
    }

    private void getTempAndHumidity() {
        mModel.queryTemperature();
        mModel.queryHumidity();
    }

    /**
     * Only sets the flag; the disconnect happens in the next onPause.
     */
    public void gotoCloudTig() {
        isGotoCloud = true;
    }

    /**
     * Toggles talk-back. Without record permission, a request with code 11 is made and nothing
     * starts. In call mode 1, an unmuted stream gets setMuteValue right after talk starts. Talk
     * results arrive as 2021, 2022 and 2023.
     */
    public void talkBackClick() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
        } else {
            if (Constants.hasRecordPermission()) {
                mModel.startTalk();
                if (mModel.callMode() == 1 && !mModel.isMuting()) {
                    mModel.setMuteValue(playMode());
                }
            } else {
                Constants.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11,
                        R.string.pps_open_recording);
            }
        }
    }

    public boolean issupportSleep() {
        return mModel.isSupportSleep();
    }

    public boolean isNotShare() {
        return !mModel.isShare();
    }

    public boolean isTalking() {
        return mModel.isTalking();
    }

    /**
     * A shared device only gets a toast. A sleeping device is asked to wake. An awake device has
     * sound, talk and play stopped and is disconnected before being put to sleep, so no stream
     * stays open.
     */
    public void deviceSleepClick() {
        if (mModel.isShare()) {
            mView.showToast(R.string.ipc_errmsg_awaken_without, 2);
            return;
        }
        if (mModel.isDeviceSleep()) {
            mView.showVideoLoading(1, R.string.ipc_status_awake);
            mModel.enableDeviceSleep(false);
        } else {
            if (!mModel.isMuting()) {
                mModel.setMuteValue(playMode());
            }
            if (mModel.isTalking()) {
                mModel.stopTalk();
            }
            if (mModel.isPlaying()) {
                mModel.stopPlay();
            }
            disconnect();
            mModel.enableDeviceSleep(true);
        }
    }

    /**
     * The snapshot proceeds only when requestPermission returns true for storage (request code
     * 10). handleMsgSnapShot shows the result on message 2017.
     */
    public void snapshotClick() {
        if (Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10, R.string.pps_open_storage)) {
            String filePath = Constants.recordPath();
            mModel.snapShot(filePath);
        }
    }

    /**
     * Uses the same storage gate. A new recording is named with the current epoch milliseconds,
     * and its begin, fail and finish results arrive as 2019, 2018 and 2020.
     */
    public void handleRecordClick() {
        if (Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10, R.string.pps_open_storage)) {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            } else {
                String filePath = Constants.recordPath();
                mModel.startVideoRecord(filePath, String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2017:
                handleMsgSnapShot(msg);
                break;
            case 2018:
                handleRecordFail();
                break;
            case 2019:
                handleRecordBegin();
                break;
            case 2020:
                handleRecordOver(msg);
                break;
            case 2021:
                mView.changeBtTalkbackStatus(false);
                mView.showToast(R.string.fail, 1);
                break;
            case 2022:
                mView.changeBtTalkbackStatus(true);
                break;
            case 2023:
                mView.changeBtTalkbackStatus(false);
                break;
            case 2024:
                handleMute(msg);
                break;
            case 2033:
                handleConnect(msg);
                break;
            // The auto-hide timer fires here. It is ignored while recording, and handleRecordOver
            // restarts it afterwards.
            case 2091:
                if (!mModel.isRecording()) {
                    mView.screenToolBarShow(false);
                }
                break;
            case 2041:
                handlePlayMonitor(msg);
                break;
            case 2090:
                handlegetMute(msg);
                break;
            case 2053:
                handleGetCameraInfo(msg);
                break;
            case 2068:
                L.d(TAG, "wakeUpTimeOutCallBack " + mModel.isWirelessWake());
                wakeUpTimeOutCallBack();
                break;
            // Wake failure reported by the model: it cancels the pending timeout and shows the
            // same failed state as the timeout path.
            case 2051:
                mHandler.removeMessages(2068);
                mView.showVideoLoading(3, R.string.ipc_status_awake_failed);
                mView.allControllerBtnEnableState(false);
                break;
            case 2050:
                handleWakeUp();
                break;
            case 2082:
                handleSleep(msg);
                break;
            case 2070:
                handleupdateDeviceName();
                break;
            case 2086:
                handleCloudDay();
                break;
            case 2087:
                handleTimeRange();
                break;
            case 2089:
                handleNoCloudData();
                break;
            case 2092:
                handleGotoHybrid(msg);
                break;
            case 2080:
                handleCloudVideoInfo(msg);
                break;
            case 2054:
                handleClarity(msg);
                break;
            case 2071:
                handleCloudServiced(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Only a successful result (arg1 0) opens the page. The URL in msg.obj gets instanceId, lang
     * and homeId query parameters appended, for example base +
     * "?instanceId=<uuid>&lang=en&homeId=<id>".
     */
    private void handleGotoHybrid(Message msg) {
        if (msg.arg1 == 0) {
            String extra_url = (String) msg.obj;
            extra_url += "?instanceId=" + mModel.getUUID() + "&lang=" +
                    Locale.getDefault().getLanguage() + "&homeId=" + FamilyManager.getInstance().getCurrentHomeId();
            mView.gotoActivity(TuyaHyBridBrowserActivity.gotoTuyaBridBrowserActivity(mContext, extra_url));
        }
    }

    private void handleNoCloudData() {
        mView.updateCloudMotionLayout(2);

    }

    /**
     * An empty list gives layout state 2, the same as handleNoCloudData. Otherwise state 3 is set
     * and the list is shown.
     */
    private void handleTimeRange() {
        if (mModel.getTimeRangeBeanList().size() == 0) {
            mView.updateCloudMotionLayout(2);
        } else {
            mView.updateCloudMotionLayout(3);
            mView.updateMotionRecycleView(mModel.getTimeRangeBeanList());
        }
    }

    /**
     * Reacts to message 2086 by querying the time ranges for this device.
     */
    private void handleCloudDay() {
        mModel.queryTimeRange(null, getDevId(), 0, -1);
    }

    /**
     * True until the first cloud video info message after construction or onDestroy, which limits
     * the automatic snapshot to one per cycle.
     */
    private boolean isDefaultSnap = true;

    /**
     * The flag is cleared before the permission check. So when permission is missing, later
     * messages do not try the snapshot again.
     */
    private void handleCloudVideoInfo(Message msg) {
        if (isDefaultSnap) {
            isDefaultSnap = false;
            if (Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    10, R.string.pps_open_storage)) {
                mModel.snapshot(Constants.recordPath(), "tuya_camera");
            }


        }
    }

    /**
     * msg.obj must be a Result whose obj is a Boolean. False reruns checkDeviceOnline and true
     * shows the sleep error; a null Result or null value changes nothing.
     */
    private void handleSleep(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null && result.obj != null) {
            if (!(boolean) result.obj) {
                checkDeviceOnline();
            } else {
                mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            }
        }
    }

    /**
     * Maps the service string to layout states: "running" gives 0 and "expire" gives 4. Any other
     * string, a null string or a failed request (arg1 not 0) gives 1.
     */
    private void handleCloudServiced(Message msg) {
        if (msg.arg1 == 0) {
            String service = (String) msg.obj;
            if ("running".equals(service)) {
                mView.updateCloudMotionLayout(0);
            } else if ("expire".equals(service)) {
                mView.updateCloudMotionLayout(4);
            } else {
                mView.updateCloudMotionLayout(1);
            }
        } else {
            mView.updateCloudMotionLayout(1);
        }
    }

    /**
     * Re-enables the other buttons. If the landscape toolbar is showing, it restarts the 6 s hide
     * timer that 2091 skipped during recording. arg1 0 shows the saved toast; any other value
     * shows the record-failed toast.
     */
    private void handleRecordOver(Message msg) {
        mView.stopRecordRefresh();
        mView.otherControllerBtnEableByRecordState(true);
        if (mView.isScreenOperatorVisible() && !isPortrait()) {
            mHandler.removeMessages(2091);
            mHandler.sendEmptyMessageDelayed(2091, 6 * 1000);
        }
        if (msg.arg1 == 0) {
            mView.showToast(R.string.pps_video_saved, 0);
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    private void handleRecordFail() {
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, 1);
        mView.otherControllerBtnEableByRecordState(true);

    }

    private void handleRecordBegin() {
        mView.startRecordRefresh();
        mView.otherControllerBtnEableByRecordState(false);

    }

    /**
     * Set to true by the wake-up timeout.
     */
    boolean wakeUpFail = false;

    /**
     * A successful wake cancels the 2068 timeout so it cannot later show the failed state, then
     * connects.
     */
    private void handleWakeUp() {
        mHandler.removeMessages(2068);
        L.d(TAG, "mModel.isWirelessWake() " + mModel.isWirelessWake());
        connect();
    }

    private void wakeUpTimeOutCallBack() {
        wakeUpFail = true;
        mView.showVideoLoading(3, R.string.ipc_status_awake_failed);
        mView.allControllerBtnEnableState(false);
    }


    private void handleupdateDeviceName() {
        mView.updateTitle(getDeviceName());
    }


    /**
     * A successful camera info result moves on to connect. A failure shows the connect-fail error
     * with a retry action.
     */
    private void handleGetCameraInfo(Message msg) {
        if (msg.arg1 == 0) {
            L.d(TAG, "getCameraInfo success");
            connect();
        } else {
            L.d(TAG, "getCameraInfo failure");
            mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
        }
    }

    /**
     * Acts only in LIVE mode. On success it starts play and restores or queries mute, as
     * enableWirelessWake does. On failure it shows the sleep or connect-fail message, depending on
     * the sleep state, and stops any recording or talk still running.
     */
    private void handleConnect(Message msg) {
        if (mModel.mode() == ICameraP2P.PLAYMODE.LIVE) {
            if (mModel.isConnect()) {
                L.d(TAG, "p2p connect success");
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mModel.startPlay();
                if (mModel.getLiveLastMuteValue() == -1) {
                    getMuteValue();
                } else {
                    resumeLastMute();
                }
            } else {
                L.d(TAG, "p2p connect failure");
                if (mModel.isDeviceSleep()) {
                    mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                } else {
                    mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
                }
                if (mModel.isRecording()) {
                    mModel.stopVideoRecord();
                }
                if (mModel.isTalking()) {
                    mModel.stopTalk();
                }
            }
        }
    }

    /**
     * A successful play shows the live UI and requests wifi, clarity, temperature and humidity. A
     * failure shows the monitor error with a retry action.
     */
    private void handlePlayMonitor(Message msg) {
        if (msg.arg1 == 0) {
            L.d(TAG, "payMonitor success");
            mView.showCameraLiveUI();
            displayWifi();
            getVideoClarity();
            getTempAndHumidity();
        } else {
            L.d(TAG, "payMonitor failure");
            mView.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
        }

    }

    public void displayWifi() {
        mModel.requestWifiSignal();
    }

    /**
     * On success msg.obj carries the clarity value as an Integer, which is unboxed for the view.
     */
    private void handleClarity(Message msg) {
        if (msg.arg1 == 0) {
            int clarity = (int) msg.obj;
            mView.setClarityView(clarity);
        } else {
            mView.showToast(R.string.fail, 1);
        }
    }

    /**
     * Set true in onResume and onPause so automatic mute changes fail silently. setMuteValue sets
     * it false for user taps.
     */
    private boolean muteNoToast = false;

    /**
     * Success updates the mute view with the Integer in msg.obj. A failure shows a toast unless
     * muteNoToast is set.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            int mute = (int) msg.obj;
            mView.muteView(mute);
        } else {
            if (muteNoToast) {
                return;
            }
            mView.showToast(R.string.fail, 1);
        }
    }


    /**
     * Result of the start-up mute query. A failure leaves the view unchanged and shows no toast.
     */
    private void handlegetMute(Message msg) {
        if (msg.arg1 == 0) {
            int mute = (int) msg.obj;
            mView.muteView(mute);

        }
    }

    /**
     * arg1 0 means the snapshot succeeded; any other value shows the failure toast.
     */
    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            mView.showToast(R.string.success, 0);
        } else {
            mView.showToast(R.string.fail, 1);
        }


    }
}
