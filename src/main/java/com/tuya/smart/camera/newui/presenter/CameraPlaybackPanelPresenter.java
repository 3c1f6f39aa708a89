/*
 * Runs the playback panel for a camera's SD-card recordings. It passes user actions from the view
 * to the playback model and turns the model's results into view updates. The model is built with
 * the presenter's handler, and handleMessage sends each code that arrives there to a private
 * handler. A calendar manager holds the chosen day; picking a day or changing month queries the
 * model, or uses its cached month data when there is some. The usual flow is: connect or resume,
 * query the day's records, play the current or first time piece, then restore the mute state, with
 * an active recording blocking navigation and toolbar auto-hide.
 */
package com.tuya.smart.camera.newui.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;
import android.widget.Toast;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.presenter.CameraBasePresenter;
import com.tuya.smart.camera.newui.model.INewUICameraPalybackModel;
import com.tuya.smart.camera.newui.model.NewUICameraPlaybackPanelModel;
import com.tuya.smart.camera.newui.view.ICameraPlaybackView;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.widget.Calendar;
import com.tuya.smart.camera.widget.CalendarManager;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.DialogUtil;

import java.util.List;
import java.util.Map;

import unnamed.ToastHelper;

public class CameraPlaybackPanelPresenter extends CameraBasePresenter {
    private static final String TAG = "CameraPlaybackPanelPresenter";
    /**
     * Delay in milliseconds between SD-format progress polls while formatting is under way.
     */
    private static final int MESSAGE_DELAY_SHORT = 1000;
    private static final int WAITING_WAKE_UP_DELAY_TIME = 10000;
    private ProgressView mProgressView;
    /**
     * Handler code that triggers one format-progress request. It is posted after 1000 ms normally,
     * or after 6000 ms when a progress report fails.
     */
    private final static int MSG_REQUEST_SD_FORMAT_PERCENT = 0x0401;
    /**
     * Passed as the second argument of ProgressView.setProgress with each new format percentage.
     */
    private static final int TIME_SPACE = 150;
    /**
     * A progress value at or above this ends polling and closes the format dialog.
     */
    private static final int FULL_PERCENT = 100;
    /**
     * Starts true and is updated in onConfigurationChanged. Only landscape lets taps on the video
     * toggle the toolbar.
     */
    private boolean isPortrait = true;
    /**
     * Set true by onResume and onPause, and set false by the user-driven setMuteValue. It is read
     * when a mute result arrives.
     */
    private boolean muteNoToast = false;
    /**
     * Set when the user picks a day. The next successful day query then drops the current time
     * piece so the new day starts from its first piece. Both the success and failure handlers
     * clear it.
     */
    private boolean isChangeDayData = false;
    private ICameraPlaybackView mView;
    private INewUICameraPalybackModel mModel;
    private Context mContext;
    private CalendarManager calendarManager;
    /**
     * Future days are ignored. Any other day becomes the selection, updates the day label and
     * starts a query for that day's records.
     */
    private Calendar.OnChooseListener mOnChooseListener = new Calendar.OnChooseListener() {
        @Override
        public void onSingleChoose(int year, int month, int day, boolean isFutureDay, int type, int position) {
            L.d(TAG, "onSingleChoosee year:" + year + " month" + month + " day " + day + " overdue " + isFutureDay);
            if (!isFutureDay) {
                calendarManager.setCurrentSelectedDay(year, month, day);
                mView.updateDayText(calendarManager.getChooseDayDisplayString());
                chooseCalenderData(calendarManager.getChooseDayString());
            }
        }
    };
    /**
     * Both month arrows mark the calendar as querying and then load the shown month, from the
     * cache when it holds that month.
     */
    private CalendarManager.OnCalenderOperateListener mOnCalenderOperateListener = new CalendarManager.OnCalenderOperateListener() {

        @Override
        public void onPreMonthClick(int currYear, int currMonth) {
            calendarManager.setQuery(true);
            queryCalendData(currYear, currMonth);
        }

        @Override
        public void onNextMonthClick(int currYear, int currMonth) {
            calendarManager.setQuery(true);
            queryCalendData(currYear, currMonth);
        }

        @Override
        public void cancel() {

        }
    };

    /**
     * The model gets this presenter's handler, so its results come back through handleMessage. The
     * calendar is reset to the current day before the listeners are attached.
     */
    public CameraPlaybackPanelPresenter(Context context, String devId, ICameraPlaybackView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new NewUICameraPlaybackPanelModel(context, mHandler, devId);
        calendarManager = new CalendarManager(mContext);
        calendarManager.resetSelectCurrentDay();
        calendarManager.setOnChooseListener(mOnChooseListener);
        calendarManager.setOnCalenderShiftListener(mOnCalenderOperateListener);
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
     * Does nothing beyond the confirm dialog while recording. An empty cache starts a month query
     * for the calendar's current year and month. Otherwise the cached days are shown. Code 2035
     * calls this again, so a month result can fill the calendar.
     */
    public void calendManagerShow() {
        if (!checkRecordingAction()) {
            Map<String, List<String>> map = mModel.getBackDataCache();
            if (map == null || map.size() == 0) {
                mModel.backDataInitInquiryByMonth(calendarManager.getCurYear(), calendarManager.getCurMonth());
            } else {
                calendarManager.setQuery(false);
                calendarManager.addUsableDays(map);
            }

        }
    }

    public void chooseCalenderData(String day) {
        // Set before the query so that the success handler knows the day has changed.
        isChangeDayData = true;
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mModel.backDataInquiryByDay(day, true);
    }

    /**
     * Flips toolbar visibility. Unless recording, it cancels any pending hide and schedules a new
     * one 6 s out, so an older timer cannot hide the toolbar early.
     */
    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        if (!mModel.isRecording()) {
            // 2091: hide the full screen toolbar
            mHandler.removeMessages(2091);
            mHandler.sendEmptyMessageDelayed(2091, 6 * 1000);
        }
    }

    public void onResume() {
        // Mute changes caused by resuming do not show the user-driven feedback.
        muteNoToast = true;
        // The play mode is set before model onResume so that later connect results pass
        // handleConnect's playback-mode check.
        mModel.setPlayMode(ICameraP2P.PLAYMODE.PLAYBACK);
        mModel.onResume();

        if (mModel.isConnect()) {
            // SD state 1 queries the current day. States 4, 5 and 2 show errors, and 2 also offers
            // formatting. Any other value leaves the view unchanged.
            int type = mModel.stateSDCard();
            if (1 == type) {
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay(), true);
            } else if (4 == type) {
                mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_sdcard_format);
            } else if (5 == type) {
                mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_nosdcard);
            } else if (2 == type) {
                mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_nosdcard);
                mView.showFormatSDCardDialog();
            }
        } else {
            // Shows the failure, then reconnects. The outcome arrives as code 2033 in
            // handleConnect.
            mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
            connect();
        }
    }

    public void onPause() {
        muteNoToast = true;
        // An active recording is stopped before playback is torn down.
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        // Stores 0 when not muting and 1 when muting. A stored -1 makes the next day-query success
        // fetch the mute value from the device; any other value is restored through
        // resumeLastMute.
        if (!mModel.isMuting()) {
            mModel.setPlaybackLastMuteValue(0);
            mModel.setMuteValue(playMode());
        } else {
            mModel.setPlaybackLastMuteValue(1);
        }
        int state = mModel.playbackState();
        // Playback is stopped unless the state is 3 or 0.
        if (!(state == 3
                || state == 0)) {
            mModel.stopPlayback();
        }
        mModel.onPause();
    }

    public void formatSDcard() {
        mModel.formatSDCard();
    }

    /**
     * Builds a year-plus-month key, with the month zero-padded: month 3 appends "03" and month 11
     * appends "11". It queries the model when the cache is empty or lacks that key. Otherwise it
     * shows the cached days.
     */
    private void queryCalendData(int year, int month) {
        Map<String, List<String>> map = mModel.getBackDataCache();
        String dataFormat = String.valueOf(year);
        if (month < 10) {
            dataFormat += ("0" + String.valueOf(month));
        } else {
            dataFormat += String.valueOf(month);
        }
        if (map == null || map.size() == 0) {
            mModel.backDataInitInquiryByMonth(year, month);
        } else {
            List<String> list = map.get(dataFormat);
            if (list == null || list.size() == 0) {
                mModel.backDataInitInquiryByMonth(year, month);
            } else {
                calendarManager.setQuery(false);
                calendarManager.addUsableDays(map);
            }
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        // Going back to portrait cancels any pending toolbar hide.
        if (isPortrait) {
            mHandler.removeMessages(2091);
        }
        mView.screenViewConfigurationChanged(isPortrait);

    }

    /**
     * State 1 pauses and state 2 resumes. Other states are ignored. This matches
     * updatePlayUIStatus treating state 1 as playing.
     */
    public void cameraPlaybackPauseOrResume() {
        if (mModel.playbackState() == 1) {
            mModel.playbackPause();
        } else if (mModel.playbackState() == 2) {
            mModel.playbackResume();
        }
    }

    public void backVideoSeek(TimePieceBean timePieceBean) {
        // The loading view is shown even when the piece is null, in which case no seek is issued.
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        if (timePieceBean != null) {
            mModel.seekBackVideo(timePieceBean);
        }
    }

    public void connect() {
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        mModel.connect();
    }

    public void disconnect() {
        mModel.disconnect();
    }

    /**
     * Returns true while recording and shows a confirm dialog without waiting for the answer, so
     * callers treat true as blocked. Confirm stops the recording. Cancel clears the time view's
     * piece data.
     */
    public boolean checkRecordingAction() {
        if (mModel.isRecording()) {
            DialogUtil.confirmDialog(
                    mContext,
                    mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {   //点击确定
                                mModel.stopVideoRecord();
                            } else {  //点击取消
                                mView.clearTimeViewPieceData();
                            }
                        }
                    }).show();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
    }

    public CameraSdkProvider getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object object) {
        mModel.generateMonitor(object);
    }

    /**
     * Reads the calendar's display string, not the model's current playback day.
     */
    public String getCurrentPlaybackDay() {
        return calendarManager.getChooseDayDisplayString();
    }

    /**
     * Acts only in landscape and while not recording. It restarts the 6 s hide timer on each tap.
     */
    public void videoViewClick() {
        if (!isPortrait && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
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

    private void getMuteValue() {
        mModel.getMuteValue();
    }

    /**
     * User-initiated, so mute feedback is allowed again.
     */
    public void setMuteValue() {
        muteNoToast = false;
        mModel.setMuteValue(playMode());
    }

    /**
     * Stops when requestPermission returns false, using request code 10. The snapshot result comes
     * back as code 2017.
     */
    public void snapshotClick() {
        if (!Constants.requestPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10,
                R.string.pps_open_storage)) {
            return;
        }
        String path = Constants.recordPath();
        mModel.snapShoot(path);
    }

    /**
     * Toggles recording into the record path, naming the file after the current time in
     * milliseconds. The start, end and failure results arrive as codes 2019, 2020 and 2018.
     */
    public void handleRecordClick() {
        if (!Constants.requestPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10,
                R.string.pps_open_storage)) {
            return;
        }

        //录像
        if (!mModel.isRecording()) {
            String path = Constants.recordPath();
            mModel.startVideoRecord(path, String.valueOf(System.currentTimeMillis()));
        } else {
            mModel.stopVideoRecord();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After the switch every message, handled here or not, is also passed to the base
        // handleMessage.
        switch (msg.what) {
            case 2024: {
                handleMute(msg);
                break;
            }
            case 2090: {
                handlegetMute(msg);
                break;
            }
            case 2019: {
                handleRecordBegin();
                break;
            }
            case 2020: {
                handleRecordOver(msg);
                break;
            }
            case 2018: {
                handleRecordFail();
                break;
            }
            case 2033: {
                handleConnect(msg);
                break;
            }
            case 2017: {
                handleMsgSnapShot(msg);
                break;
            }
            case 2091: {
                // The toolbar stays visible while recording. handleRecordOver re-arms the hide
                // once recording stops.
                if (!mModel.isRecording()) {
                    mView.screenToolBarShow(false);
                }
                break;
            }
            case 2025: {
                handleVideoPlayBack(msg);
                break;
            }
            case 2040: {
                handleVideoPlaybackOver(msg);
                break;
            }
            case 2045: {
                handlebackDataByDayCallbackSucc(msg);
                break;
            }

            case 2046: {
                handlebackDataByDayCallbackFail(msg);
                break;
            }
            case 2062: {
                updateSDFormatCallback(msg);
                break;
            }

            case 2063: {
                // An arg1 of 1 shows the error text carried in obj. Any other value starts
                // progress polling after 1 s.
                if (msg.arg1 == 1) {
                    String errMeg = (String) msg.obj;
                    ToastHelper.showLong(mContext, errMeg);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;
            }
            case 2035: {
                handlePlaybackMonth();
                break;
            }
            case 2026:
                // Refreshes the play button from whether the state is 1.
                mView.updatePlayUIStatus(mModel.playbackState() == 1);
                break;
            case 2080: {
                handleCloudVideoInfo(msg);
                break;
            }
            case MSG_REQUEST_SD_FORMAT_PERCENT: {
                mModel.requestSDFormatPercent();
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * For arg1 0, obj holds the percentage. The first report only creates and shows the dialog.
     * For example, 40 updates the bar and polls again in 1 s, while 100, above 100 or a negative
     * value closes the dialog and reports success. A first report of 100 creates the dialog and
     * closes it in the same call. A non-zero arg1 retries after 6 s.
     */
    private void updateSDFormatCallback(Message msg) {
        if (msg.arg1 == 0) {
            int progress = Integer.parseInt(String.valueOf(msg.obj));
            if (mProgressView == null) {
                mProgressView = new ProgressView(mContext);
                mProgressView.build();
                mProgressView.setTitle(mContext.getString(R.string.pps_formate_sd));
                mProgressView.show();
            } else {
                if (progress >= 0 && progress <= FULL_PERCENT) {
                    mProgressView.setProgress(progress, TIME_SPACE);
                }
            }

            if (progress >= 0 && progress < FULL_PERCENT) {
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
            } else {
                mProgressView.dismiss();
                mProgressView = null;
                ToastHelper.showLong(mContext, R.string.pps_format_succeed);
                mView.showVideoLoading(4, R.string.pps_format_succeed);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, 6000L);
        }
    }

    private void handleVideoPlaybackOver(Message msg) {
        // A recording cannot outlive the stream, so it is stopped before the end state is shown.
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        mView.showVideoLoading(4, R.string.ipc_video_end);
        mView.updatePlayUIStatus(false);
        mView.otherControllerBtnEableLiveState(false);
    }

    /**
     * Ignored unless the model's isFont is true. The frame timestamp in seconds drives the ruler
     * in milliseconds.
     */
    private void handleCloudVideoInfo(Message msg) {
        if (!mModel.isFont()) {
            return;
        }
        TuyaVideoFrameInfo mp4VideoInfo = (TuyaVideoFrameInfo) msg.obj;
        mView.setCurrentTimeInMillisecond(mp4VideoInfo.nTimeStamp * 1000L);
        TimePieceBean pieceBean = mModel.getCurrentTimePieceBean();
        if (pieceBean == null) {
            return;
        }

        // At or past the current piece's end, waitTimePieceListIndexOf gives the next index. -1
        // shows the end state. An index equal to the list size issues no seek. Any other index
        // seeks to that piece from its start.
        if (mp4VideoInfo.nTimeStamp >= pieceBean.getEndTime()) {
            int timePieceIndex = mModel.waitTimePieceListIndexOf();
            if (timePieceIndex != -1) {
                List<TimePieceBean> timePieceBeanList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
                if (timePieceBeanList == null || timePieceBeanList.size() == 0) {
                    return;
                }
                if (timePieceIndex != timePieceBeanList.size()) {
                    TimePieceBean bean = timePieceBeanList.get(timePieceIndex);
                    bean.setPlayTime(bean.getStartTime());
                    mModel.seekBackVideo(bean);
                }
            } else {
                mView.showVideoLoading(4, R.string.ipc_video_end);
            }
        } else {
            // Before the end, the frame time is recorded as the piece's play time, narrowed to
            // int.
            pieceBean.setPlayTime((int) mp4VideoInfo.nTimeStamp);
        }

    }

    private void handlePlaybackMonth() {
        calendManagerShow();
    }

    /**
     * arg1 0 means the stream started, and the ruler is centred on the current piece's start. A
     * failure stops any recording and shows the stream error.
     */
    private void handleVideoPlayBack(Message msg) {
        mView.hideLoading();
        if (msg.arg1 == 0) {
            mView.showCameraPlaybackUI();
            mView.updatePlayUIStatus(mModel.playbackState() == 1);
            List<TimePieceBean> timePieceBeanList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
            TimePieceBean bean = mModel.getCurrentTimePieceBean();
            if (null == timePieceBeanList || bean == null) {
                return;
            }
            mView.updateTimerRuler(mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay()), bean.getStartTimeInMillisecond());
        } else {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            }
            mView.errorCameraPlaybackUI(R.string.ipc_status_stream_failed);
        }
    }

    private void resumeLastMute() {
        mModel.resumeMuteValue(playMode(), mModel.getPlaybackLastMuteValue());

    }

    private void handlebackDataByDayCallbackFail(Message msg) {
        isChangeDayData = false;
        mView.hideLoading();
        mView.errorBySdcardCameraPlaybackUI(R.string.ipc_playback_no_records_today);
    }

    /**
     * After a day change the current piece is dropped, so the first piece is played from its start
     * time. Otherwise an existing current piece, such as one kept across a resume, plays from its
     * own play time.
     */
    private void handlebackDataByDayCallbackSucc(Message msg) {
        if (isChangeDayData) {
            mModel.deleteCurrentTimePieceBean();
            isChangeDayData = false;
        }
        List<TimePieceBean> timePieceBeanList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
        if (null != timePieceBeanList && timePieceBeanList.size() > 0) {
            TimePieceBean bean = mModel.getCurrentTimePieceBean();
            if (bean == null) {
                bean = timePieceBeanList.get(0);
                bean.setPlayTime(bean.getStartTime());
            }

            mModel.startPlayback(bean);
            mView.updateTimerRuler(timePieceBeanList, bean.getStartTimeInMillisecond());

            if (mModel.getPlaybackLastMuteValue() == -1) {
                getMuteValue();
            } else {
                resumeLastMute();
            }
        }
    }

    /**
     * Recording had blocked the auto-hide, so the hide is re-armed when the toolbar shows in
     * landscape. arg1 0 means the video was saved.
     */
    private void handleRecordOver(Message msg) {
        mView.stopRecordRefresh();
        mView.otherControllerBtnEableLiveState(true);
        if (mView.isScreenOperatorVisible()
                && !isPortrait()) {
            mHandler.removeMessages(2091);
            mHandler.sendEmptyMessageDelayed(2091, 6 * 1000);
        }
        if (msg.arg1 == 0) {
            mView.showToast(R.string.pps_video_saved, Toast.LENGTH_SHORT);
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, Toast.LENGTH_LONG);
        }
    }

    private void handleRecordFail() {
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        mView.otherControllerBtnEableLiveState(true);
    }

    private void handleRecordBegin() {
        mView.startRecordRefresh();
        mView.otherControllerBtnEableLiveState(false);
    }

    /**
     * Connect results outside playback mode are ignored. On success the current day's records are
     * queried.
     */
    private void handleConnect(Message msg) {
        if (mModel.mode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            if (mModel.isConnect()) {
                L.d(TAG, "p2p connect success");
                //当设备打开的时候 开始从SDK中获取历史录像数据
                mView.showVideoLoading(1, R.string.ipc_status_stream);

                mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay(), true);
            } else {
                L.d(TAG, "p2p connect failure");
                mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
            }
        }
    }

    /**
     * Queries the current day only when the SD state is 1.
     */
    private void getplaybackDays() {
        int type = mModel.stateSDCard();
        if (1 == type) {
            mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay(), true);
        }
    }

    /**
     * arg1 0 carries the new mute value in obj for the view. Any other value shows a failure
     * toast.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            int mute = (int) msg.obj;
            mView.muteView(mute);
            if (muteNoToast) {
                return;
            }
        } else {
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }
    }

    /**
     * Failures to read the mute value leave the view unchanged.
     */
    private void handlegetMute(Message msg) {
        if (msg.arg1 == 0) {
            int mute = (int) msg.obj;
            mView.muteView(mute);
        }
    }

    /**
     * arg1 0 means the snapshot succeeded. Any other value shows the failure toast.
     */
    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            mView.showToast(R.string.success, Toast.LENGTH_SHORT);
        } else {
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }
    }
}
