/*
 * Runs the live camera panel screen: it builds the views, sends every wired tap to one dispatcher
 * (rxOnClick) and forwards user actions and lifecycle events to CameraPanelPresenter. The
 * presenter answers through the ICameraPanelView methods here, which update the loading overlay,
 * record timer, talk ripple, mute and clarity icons, control enablement and the cloud-storage
 * section. The video view is created with the presenter's SDK provider, and its surface reaches
 * the presenter both from onCreated and from onResume. Portrait and landscape layouts are switched
 * by screenViewConfigurationChanged. The isShow flag tracks the slide-out more panel, which is
 * closed before navigating away and on pause. Teardown goes through destory, which a flag keeps to
 * a single run.
 */
package com.tuya.smart.camera.newui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.view.TuyaCameraView;
import com.tuya.smart.camera.local.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.camera.newui.adapter.CameraMotionAdapter;
import com.tuya.smart.camera.newui.presenter.CameraPanelPresenter;
import com.tuya.smart.camera.newui.utils.GallerySnapHelper;
import com.tuya.smart.camera.newui.view.ICameraPanelView;
import com.tuya.smart.camera.rxjava.RXClickUtils;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.camera.utils.ScreenUtil;
import com.tuya.smart.camera.utils.StatusBarCompat;
import com.tuya.smart.camera.utils.TabAnimationUtil;
import com.tuya.smart.camera.utils.ToastUtil;
import com.tuya.smart.camera.widget.DrawableTextView;
import com.tuya.smart.cmera.uiview.loading.LoadingImageView;
import com.tuya.smart.cmera.uiview.tab.TabViewLayout;
import com.tuya.smart.cmera.uiview.view.CameraFullScreenOperateLayout;
import com.tuya.smart.cmera.uiview.view.CameraFullToolBar;
import com.tuya.smart.cmera.uiview.view.RippleGroupView;

import java.util.List;

/**
 * One instance serves as the video-view creation callback, the presenter's view contract and the
 * click callback, so surface creation, presenter updates and taps all land on this activity.
 */
public class CameraPanelActivity extends BaseCameraActivity implements TuyaCameraView.CreateVideoViewCallback, ICameraPanelView, RXClickUtils.IRxCallback {
    private static final String TAG = "CameraPanelActivity";
    private Chronometer mTimer;
    private ImageView mIvCameraClarity;
    private ImageView mIvFullScreen;
    private TuyaCameraView mVideoView;
    private TextView mTvGotoCloud;
    private TextView mCameraNoCloud;
    private CameraPanelPresenter mPresenter;
    private LoadingImageView mLoadingImageView;
    private RecyclerView mRVMoreMotion;
    private AlertDialog mSDCardDialog;
    private TextView mTBtitleView;
    private CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;
    private LinearLayout mCameraTabMoreLayout;
    private TabViewLayout mTabViewLaout;
    private LinearLayout mLayoutTab;
    /**
     * True while the more panel is open; showTabMore flips it, and callers check it first so they
     * only ever close the panel.
     */
    private boolean isShow;
    private CameraMotionAdapter mCameraMessageAdapter;
    private TextView mCameraCloudTip;
    private DrawableTextView mDtvCameraCloudTitle;
    private CameraFullToolBar mToolBar;
    private DrawableTextView mDtvGotoPlayback;
    private DrawableTextView mDtvGotoPhotos;
    private DrawableTextView mDtvGotoMessage;
    private DrawableTextView mDtvGotoSleep;
    /**
     * Last cloud state that changed the banner (0, 1 or 4); states 2 and 3 read it but never write
     * it. It starts at 1, so a first state 2 hides the no-cloud link.
     */
    private int lastCloudState = 1;

    /**
     * Set once teardown has run, so destory does nothing when onPause and onDestroy both reach it.
     */
    private boolean isDestoryed = false;

    /**
     * Handles taps on motion time ranges in the horizontal list; a null range is ignored before
     * any side effect happens.
     */
    private CameraMotionAdapter.OnItemClickListener mOnTimeRangeClickListener = new CameraMotionAdapter.OnItemClickListener() {
        @Override
        public void onClick(TimeRangeBean timeRange, int position) {
            if (timeRange == null) {
                return;
            }
            mPresenter.gotoCloudTig();
            if (isShow) {
                showTabMore();
            }
            // The range's start time goes to the cloud screen, while the no-cloud link in
            // rxOnClick passes -1 instead.
            gotoActivity(CameraCloudActivity.gotoCameraCloudActivity(mDevId, timeRange.getStartTime(), CameraPanelActivity.this));
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_panel);
        // The presenter has to exist before checkCameraInit and before any view setup, because
        // initToolbar and initView both read device data from it.
        initPresenter();
        // If the camera is not ready, no views are looked up or wired and the activity just
        // finishes.
        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
        } else {
            finish();
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The status bar gets a fixed opaque color to match the dark panel.
        StatusBarCompat.setStatusBarColor(this, 0xFF161823);
        mTBtitleView = findViewById(R.id.tb_title_view);
        mTBtitleView.setText(mPresenter.getDeviceName());
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        // The settings menu item first closes the more panel if it is open, so the panel is not
        // left showing when the user comes back.
        setMenu(R.menu.camera_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (isShow) {
                    showTabMore();
                }
                // The device id, name and product id come from the presenter; 2067 is the request
                // code passed along with them.
                CameraSettingActivity.gotoCameraSettingActivity(mPresenter.getDevId(), mPresenter.getDeviceName(), mPresenter.getProductId(), CameraPanelActivity.this, 2067);
                return true;
            }
        });
    }

    private void initView() {
        mToolBar = findViewById(R.id.camera_full_screen_too_bar);
        initCameraFulltoolBar();
        mLoadingImageView = findViewById(R.id.camera_loading_img);
        mTimer = findViewById(R.id.camera_record_timer);
        mIvCameraClarity = findViewById(R.id.iv_camera_clarity);
        // RXClickUtils gets this activity as its callback, so taps on the view arrive in
        // rxOnClick, where they are told apart by view id.
        RXClickUtils.clickView(mIvCameraClarity, this);
        mIvFullScreen = findViewById(R.id.iv_full_screen);
        RXClickUtils.clickView(mIvFullScreen, this);
        mVideoView = findViewById(R.id.camera_video_view);
        mVideoView.setCameraViewCallback(this);
        // Asks for the video surface; once it exists, onCreated receives it and hands it to the
        // presenter.
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        initCameraCloud();
        mRVMoreMotion = findViewById(R.id.camera_cloud_more_motion);
        initRecycleMotion();
        mTabViewLaout = findViewById(R.id.camera_tab_layout);
        mCameraFullScreenOperateLayout = findViewById(R.id.camera_full_screen_ol);
        initCameraFullOperate();
        mCameraTabMoreLayout = findViewById(R.id.camera_tab_more_layout);
        mLayoutTab = findViewById(R.id.ly_tab_more);
        initTabView();
        // Starts in the portrait layout; landscape is applied only through
        // screenViewConfigurationChanged.
        requestVideoLayout(true);
    }


    private void initCameraCloud() {
        mDtvCameraCloudTitle = findViewById(R.id.dtv_camera_cloud_title);
        mCameraCloudTip = findViewById(R.id.tv_camera_cloud_tip);
        mTvGotoCloud = findViewById(R.id.tv_goto_cloud1);
        mCameraNoCloud = findViewById(R.id.tv_no_camera_cloud);
        // Draws the no-cloud link text with an underline.
        mCameraNoCloud.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        RXClickUtils.clickView(mTvGotoCloud, this);
        RXClickUtils.clickView(mCameraNoCloud, this);
    }


    private void initRecycleMotion() {
        LinearLayoutManager manager = new LinearLayoutManager(getBaseContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRVMoreMotion.setLayoutManager(manager);
        mCameraMessageAdapter = new CameraMotionAdapter(this, mOnTimeRangeClickListener);
        mRVMoreMotion.setAdapter(mCameraMessageAdapter);
        GallerySnapHelper snapHelper = new GallerySnapHelper();
        // The snap helper makes the horizontal motion list settle on items after a scroll.
        snapHelper.attachToRecyclerView(mRVMoreMotion);

    }

    private void initCameraFullOperate() {
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_record_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talking_btn), this);
    }

    private void initCameraFulltoolBar() {
        RXClickUtils.clickView(mToolBar.getChildView(R.id.camera_toolbar_back), this);
        RXClickUtils.clickView(mToolBar.getChildView(R.id.camera_full_mute), this);
        RXClickUtils.clickView(mToolBar.getChildView(R.id.camera_full_clarity), this);
    }

    private void initTabView() {
        mDtvGotoPlayback = findViewById(R.id.tv_go_playback);
        RXClickUtils.clickView(mDtvGotoPlayback, this);
        mDtvGotoPhotos = findViewById(R.id.tv_go_photos);
        RXClickUtils.clickView(mDtvGotoPhotos, this);
        mDtvGotoMessage = findViewById(R.id.tv_go_message);
        RXClickUtils.clickView(mDtvGotoMessage, this);
        mDtvGotoSleep = findViewById(R.id.tv_go_sleep);
        // The sleep entry is shown and wired only when the presenter exists, the device supports
        // sleep and it is not a shared device; otherwise it stays GONE and is never wired.
        if (mPresenter != null && mPresenter.issupportSleep() && mPresenter.isNotShare()) {
            mDtvGotoSleep.setVisibility(View.VISIBLE);
            RXClickUtils.clickView(mDtvGotoSleep, this);
        } else {
            mDtvGotoSleep.setVisibility(View.GONE);
        }
        // Tab slots are 0 mute, 1 snapshot, 2 talk, 3 record and 4 more. The enable methods below
        // find children by these same indexes, so reordering here breaks them.
        RXClickUtils.clickView(mTabViewLaout.addItemValue(0, R.drawable.camera_mute), this);
        RXClickUtils.clickView(mTabViewLaout.addItemValue(1, R.drawable.camera_snapshot), this);
        // The view returned for slot 2 is not wired; talk taps are wired through getRippleView()
        // on the next line.
        mTabViewLaout.addItemValue(2, R.drawable.camera_snapshot);
        RXClickUtils.clickView(mTabViewLaout.getRippleView(), this);
        RXClickUtils.clickView(mTabViewLaout.addItemValue(3, R.drawable.camera_record_video), this);
        RXClickUtils.clickView(mTabViewLaout.addItemValue(4, R.drawable.camera_option_more), this);
        // The opening animation uses its own offset pair and leaves isShow false, so the first tap
        // on the more tab takes the open branch of showTabMore.
        TabAnimationUtil.animateIn(mLayoutTab, mCameraTabMoreLayout, 264.0F, 178.0F);
    }


    /**
     * Sizes the video view and the loading overlay for the given orientation. The cast needs the
     * video view's parent to be a RelativeLayout.
     */
    private void requestVideoLayout(boolean isPortrait) {
        if (isPortrait) {
            int width = ScreenUtil.getScreenWidth(this);
            int height = ScreenUtil.getScreenHeight(this);
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            relativeLayoutParams.width = width;
            // The height leaves 370dp below the video for the cloud section and tabs. For example,
            // on a 1920 px tall screen where dip2px gives 1110 px, the video is 810 px tall.
            relativeLayoutParams.height = height - DensityUtil.dip2px(370.0F);
            relativeLayoutParams.topMargin = 0;
            relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
            mVideoView.setLayoutParams(relativeLayoutParams);
            // The loading overlay gets the very same params object, so it always covers exactly
            // the video area.
            mLoadingImageView.setLayoutParams(relativeLayoutParams);
        } else {
            // New MATCH_PARENT params are built here, which also drops the BELOW rule that the
            // portrait branch adds.
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            relativeLayoutParams.topMargin = 0;
            mVideoView.setLayoutParams(relativeLayoutParams);
            //视频加载ImageView对应修改layoutparams
            mLoadingImageView.setLayoutParams(relativeLayoutParams);
        }
        // Forces a layout pass so the new size takes effect right away.
        mVideoView.requestLayout();
    }

    private void initPresenter() {
        // The activity is passed twice: once as context and once as the ICameraPanelView the
        // presenter calls back.
        mPresenter = new CameraPanelPresenter(this, mDevId, this);
    }


    @Override
    public void updateMotionRecycleView(List<TimeRangeBean> list) {
        // Replaces the adapter's data and redraws the whole list; there are no per-item change
        // events.
        mCameraMessageAdapter.updateData(list);
        mCameraMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity does not change its layout here; the new configuration goes to the
        // presenter.
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        if (isPortrait) {
            protraitScreen();
        } else {
            fullScreen();
        }
    }

    /**
     * True between the start and end of a playAni animation; while it is set, playAni starts no
     * new animation.
     */
    private boolean isAnimation = false;

    /**
     * Plays an animation on a view and applies the given visibility when it ends. A call made
     * while an earlier animation is still running is dropped.
     */
    private void playAni(final View view, int res, final int state) {
        Animation animation = AnimationUtils.loadAnimation(this, res);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Views with id camera_screen_operate_layout stay visible whenever the presenter
                // reports landscape, whatever state was asked for.
                if (view.getId() == R.id.camera_screen_operate_layout && !mPresenter.isPortrait()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(state);
                }

                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The listener is attached before this check, but a skipped animation is never started, so
        // its callbacks never run.
        if (!isAnimation && view != null) {
            view.startAnimation(animation);
        }
    }

    @Override
    public void screenToolBarShow(boolean isShow) {
        if (isShow) {
            // Showing slides the toolbar down and the operate layout up; hiding reverses both and
            // ends with them GONE.
            playAni(mToolBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_up_in, View.VISIBLE);
        } else {
            playAni(mToolBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_down_out, View.GONE);
        }
    }

    private void fullScreen() {
        ViewGroup contentView = findViewById(android.R.id.content);
        View childView = contentView.getChildAt(0);
        // Turns off fitsSystemWindows on the root content child so the layout can extend under the
        // system bars once FLAG_FULLSCREEN is set.
        childView.setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        mLayoutTab.setVisibility(View.GONE);
        requestVideoLayout(false);
        mIvCameraClarity.setVisibility(View.GONE);
        mIvFullScreen.setVisibility(View.GONE);
        // The portrait-only header, tab bar, clarity and full-screen buttons are hidden before the
        // presenter shows the full-screen controls.
        mPresenter.showFullScreen();
    }

    public void protraitScreen() {
        // Reverses fullScreen, except that fitsSystemWindows is not turned back on here.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        mLayoutTab.setVisibility(View.VISIBLE);
        // The landscape toolbar and operate layout are hidden without animation, unlike
        // screenToolBarShow.
        mToolBar.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.setVisibility(View.GONE);
        mIvCameraClarity.setVisibility(View.VISIBLE);
        mIvFullScreen.setVisibility(View.VISIBLE);
        requestVideoLayout(true);
    }

    @Override
    public void showVideoLoading(int state, int message) {
        // The message argument is a string resource id, so it is resolved before it is passed on.
        mLoadingImageView.setState(state, getString(message));
        // State 3 wires the overlay's error view and state 0 wires its wake-up view; both taps end
        // in mPresenter.doRetry. Other states wire nothing.
        if (state == 3) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else if (state == 0) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
        }
    }


    @Override
    public void updateTitle(String name) {
        mTBtitleView.setText(name);
    }

    @Override
    public void noDeviceOnline() {
        //设备不在线
        mLoadingImageView.setState(4, getString(R.string.equipment_offline));
        // The overlay is put in state 4 with the offline text, and every control is disabled.
        allControllerBtnEnableState(false);
    }

    @Override
    public void errorCameraLiveUI(int title, int message) {
        mLoadingImageView.setErrorState(getString(title), getString(message));
        // The more panel is closed before the controls are disabled, so it cannot stay open with
        // disabled entries.
        if (isShow) {
            showTabMore();
        }
        allControllerBtnEnableState(false);
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
    }

    @Override
    public void errorMonitorUI(int title, int message) {
        mLoadingImageView.setErrorState(getString(title), getString(message));
        if (isShow) {
            showTabMore();
        }
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
        // Runs after allControllerBtnEnableState(false) so that, of the tabs, only the more tab is
        // usable again; reversing the order would disable it too.
        View moreTab = mTabViewLaout.getTabView().getChildAt(4).findViewById(R.id.camera_tab_more);
        moreTab.setEnabled(true);
        moreTab.setAlpha(1.0f);


    }

    @Override
    public void showCameraLiveUI() {
        // State 2 with no message clears the overlay for live video, and then every control is
        // enabled.
        mLoadingImageView.setState(2, null);
        this.allControllerBtnEnableState(true);
    }

    private void talkBackClick() {
        mPresenter.talkBackClick();
    }

    @Override
    public void startRecordRefresh() {
        // Setting the base to now makes the chronometer count from zero for each recording.
        mTimer.setBase(SystemClock.elapsedRealtime());
        mCameraFullScreenOperateLayout.recordState(true);
        mTabViewLaout.setImage(3,R.drawable.camera_recording);
        mTimer.start();
        mTimer.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRecordRefresh() {
        mTimer.stop();
        // Resets the base after stopping so the next start shows no leftover time.
        mTimer.setBase(SystemClock.elapsedRealtime());
        mTimer.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.recordState(false);
        mTabViewLaout.setImage(3,R.drawable.camera_record_video);
    }

    @Override
    public void onActionUP() {

    }

    @Override
    public void rxOnClick(View v) {
        // Four views share the talk action: the ripple view, the talking button and both
        // full-screen talk buttons.
        if (R.id.camera_ripple_talk == v.getId() || R.id.camera_talking_btn == v.getId() || R.id.camera_full_talk_btn == v.getId() || R.id.camera_full_talking_btn == v.getId()) {
            talkBackClick();
        } else if (R.id.tv_goto_cloud1 == v.getId()) {
            mPresenter.gotoHybridCloudActivity();
        } else if (R.id.tv_no_camera_cloud == v.getId()) {
            mPresenter.gotoCloudTig();
            // -1 is passed as the start time, unlike the time-range listener, which passes a real
            // start time.
            gotoActivity(CameraCloudActivity.gotoCameraCloudActivity(mDevId, -1, this));

        } else if (R.id.camera_tab_more == v.getId()) {
            showTabMore();
        } else if (R.id.camera_tab_mute == v.getId() || R.id.camera_full_mute == v.getId()) {
            mPresenter.setMuteValue();
        } else if (R.id.iv_camera_clarity == v.getId() || R.id.camera_full_clarity == v.getId()) {
            mPresenter.setVideoClarity();
        } else if (R.id.camera_tab_snapshot == v.getId() || R.id.camera_full_snapshot_btn == v.getId()) {
            mPresenter.snapshotClick();
        } else if (R.id.camera_tab_record == v.getId() || R.id.camera_full_record_btn == v.getId()) {
            mPresenter.handleRecordClick();
        } else if (R.id.iv_full_screen == v.getId()) {
            // Only requests landscape; no layout is changed here.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.tv_error == v.getId() || R.id.tv_wake_up == v.getId()) {
            mPresenter.doRetry();
        } else if (R.id.camera_toolbar_back == v.getId()) {
            // The full-screen toolbar's back button returns to portrait instead of closing the
            // activity.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (R.id.tv_go_playback == v.getId()) {
            gotoActivity(CameraPlaybackActivtity.getCameraPlaybackActivtityIntent(this, mPresenter.getDevId()));
            // Playback and photos start the next screen and then close the panel; message and
            // sleep close the panel first. Each of these entries is inside the open panel, so the
            // toggle closes it.
            showTabMore();
        } else if (R.id.tv_go_photos == v.getId()) {
            gotoActivity(LocalPhotoOrVideoActivity.getLocalPhotoOrVideoActivityIntent(this));
            showTabMore();
        } else if (R.id.tv_go_message == v.getId()) {
            showTabMore();
            gotoActivity(MoreMotionActivity.getCameraMoreMotionActivityIntent(mPresenter.getDevId(), mPresenter.getCurrentPlaybackDay(), this));
        }else if (R.id.tv_go_sleep == v.getId()) {
            showTabMore();
            mPresenter.deviceSleepClick();
        }
    }

    private void showTabMore() {
        // Toggles the panel and flips isShow before animating, so a repeated call runs the
        // opposite animation.
        if (isShow) {
            isShow = false;
            TabAnimationUtil.animateOut(mLayoutTab, mCameraTabMoreLayout, -46.0F, 178.0F);
        } else {
            isShow = true;
            TabAnimationUtil.animateIn(mLayoutTab, mCameraTabMoreLayout, 178.0F, -46.0F);
        }
    }

    @Override
    public void showFormatSDCardDialog() {
    }

    @Override
    public void setClarityView(int definition) {
        ImageView imageView = (ImageView) mToolBar.getChildView(R.id.camera_full_clarity);
        // Definition 4 shows the HD icon and any other value shows SD; the portrait button and the
        // full-screen toolbar button are updated together.
        if (definition == 4) {
            mIvCameraClarity.setImageResource(R.drawable.camera_hd);
            imageView.setImageResource(R.drawable.camera_hd);
        } else {
            mIvCameraClarity.setImageResource(R.drawable.camera_sd);
            imageView.setImageResource(R.drawable.camera_sd);
        }
    }

    @Override
    public void changeBtTalkbackStatus(boolean isStart) {

        // The full-screen layout and the tab ripple are both switched, so talk state stays the
        // same across orientations.
        mCameraFullScreenOperateLayout.talkState(isStart);
        if (isStart) {
            mTabViewLaout.showRipple();
        } else {
            mTabViewLaout.hideRipple();
        }
    }

    @Override
    public void muteView(int mode) {
        ImageView imageView = (ImageView) mToolBar.getChildView(R.id.camera_full_mute);
        // Mode 0 shows the unmute icon and any other mode shows mute, on both the tab and the
        // full-screen toolbar.
        if (mode == 0) {
            mTabViewLaout.setImage(0, R.drawable.camera_unmute);
            imageView.setImageResource(R.drawable.camera_unmute);
        } else {
            imageView.setImageResource(R.drawable.camera_mute);
            mTabViewLaout.setImage(0, R.drawable.camera_mute);
        }
    }

    @Override
    public boolean isScreenOperatorVisible() {
        // Only the toolbar is checked; the operate layout is expected to share its visibility
        // through screenToolBarShow.
        return mToolBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void startCameraMove(PTZDirection direction) {

    }


    /**
     * 根据录像状态启用或禁用声音、截屏、语音和更多按钮
     *
     * @param enable 是否启用
     */
    @Override
    public void otherControllerBtnEableByRecordState(boolean enable) {
        //声音
        View muteTab = mTabViewLaout.getTabView().getChildAt(0).findViewById(R.id.camera_tab_mute);

        //截屏
        View snapshotTab = mTabViewLaout.getTabView().getChildAt(1).findViewById(R.id.camera_tab_snapshot);

        //语音
        View speakTab = mTabViewLaout.getTabView().getChildAt(2).findViewById(R.id.camera_tab_speak);

        //更多
        View moreTab = mTabViewLaout.getTabView().getChildAt(4).findViewById(R.id.camera_tab_more);

        // Each tab is found by its slot index from initTabView and then by id; if either no longer
        // matches, the lookup returns null and setEnabled throws.
        RippleGroupView rippleView = (RippleGroupView) mTabViewLaout.getRippleView();

        muteTab.setEnabled(enable);
        snapshotTab.setEnabled(enable);
        speakTab.setEnabled(enable);
        rippleView.setEnabled(enable);
        moreTab.setEnabled(enable);
        // Unlike allControllerBtnEnableState, the record tab, clarity and full-screen buttons are
        // left as they are, and the full-screen controls are switched as well.
        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(enable);
        mToolBar.otherControllerEnableState(enable);
        if (enable) {
            muteTab.setAlpha(1.0f);
            snapshotTab.setAlpha(1.0f);
            speakTab.setAlpha(1.0f);
            moreTab.setAlpha(1.0f);
        } else {
            muteTab.setAlpha(0.5f);
            snapshotTab.setAlpha(0.5f);
            speakTab.setAlpha(0.5f);
            moreTab.setAlpha(0.5f);
        }


    }

    @Override
    public void allControllerBtnEnableState(boolean enable) {
        View muteTab = mTabViewLaout.getTabView().getChildAt(0).findViewById(R.id.camera_tab_mute);

        View snapshotTab = mTabViewLaout.getTabView().getChildAt(1).findViewById(R.id.camera_tab_snapshot);

        View speakTab = mTabViewLaout.getTabView().getChildAt(2).findViewById(R.id.camera_tab_speak);

        View moreTab = mTabViewLaout.getTabView().getChildAt(4).findViewById(R.id.camera_tab_more);

        RippleGroupView rippleView = (RippleGroupView) mTabViewLaout.getRippleView();


        // The record tab is in slot 3; this method includes it, while the record-state method
        // leaves it alone.
        View recordTab = mTabViewLaout.getTabView().getChildAt(3).findViewById(R.id.camera_tab_record);

        muteTab.setEnabled(enable);
        snapshotTab.setEnabled(enable);
        speakTab.setEnabled(enable);
        moreTab.setEnabled(enable);
        recordTab.setEnabled(enable);
        rippleView.setEnabled(enable);
        // The portrait clarity and full-screen buttons are switched too, but the landscape toolbar
        // and operate layout are not.
        mIvCameraClarity.setEnabled(enable);
        mIvFullScreen.setEnabled(enable);
        if (enable) {
            muteTab.setAlpha(1.0f);
            snapshotTab.setAlpha(1.0f);
            speakTab.setAlpha(1.0f);
            moreTab.setAlpha(1.0f);
            recordTab.setAlpha(1.0f);
            mIvCameraClarity.setAlpha(1.0f);
            mIvFullScreen.setAlpha(1.0f);
        } else {
            muteTab.setAlpha(0.5f);
            snapshotTab.setAlpha(0.5f);
            speakTab.setAlpha(0.5f);
            moreTab.setAlpha(0.5f);
            recordTab.setAlpha(0.5f);
            mIvCameraClarity.setAlpha(0.5f);
            mIvFullScreen.setAlpha(0.5f);
        }

    }







    @Override
    public void initSystemBarColor() {
        // Only clears the full-screen flag; no color is set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void updateCloudMotionLayout(int state) {
        // State 0 shows the activated label and hides the tip, the no-cloud link and the motion
        // list. States 0, 1 and 4 each record themselves in lastCloudState.
        if (state == 0) {
            lastCloudState = state;
            //已开通
            mDtvCameraCloudTitle.setText(R.string.ipc_live_page_cstorage);
            mTvGotoCloud.setText(R.string.ipc_cstorage_button_activated);
            mTvGotoCloud.setVisibility(View.VISIBLE);
            mCameraCloudTip.setVisibility(View.GONE);
            mTvGotoCloud.setBackgroundResource(R.drawable.camera_cloud_served_bg);
            mCameraNoCloud.setVisibility(View.GONE);
            mRVMoreMotion.setVisibility(View.GONE);
        } else if (4 == state) {
            lastCloudState = state;
            //过期
            mDtvCameraCloudTitle.setText(R.string.ipc_live_page_cstorage_expired);
            mTvGotoCloud.setText(R.string.ipc_cstorage_button_renew);
            mCameraCloudTip.setVisibility(View.GONE);
            mTvGotoCloud.setBackgroundResource(R.drawable.camera_goto_cloud_bg);
            mTvGotoCloud.setTextColor(Color.WHITE);
            mTvGotoCloud.setVisibility(View.VISIBLE);
            mRVMoreMotion.setVisibility(View.GONE);
        } else if (1 == state) {
            lastCloudState = state;
            //未开启
            mDtvCameraCloudTitle.setText(R.string.ipc_live_page_cstorage);
            mCameraCloudTip.setVisibility(View.VISIBLE);
            mCameraCloudTip.setText(R.string.ipc_live_page_cstorage_instructions);
            mTvGotoCloud.setText(R.string.ipc_cstorage_button_open);
            mTvGotoCloud.setVisibility(View.VISIBLE);
            mTvGotoCloud.setBackgroundResource(R.drawable.camera_goto_cloud_bg);
            mTvGotoCloud.setTextColor(Color.WHITE);

            mCameraNoCloud.setVisibility(View.GONE);
            mRVMoreMotion.setVisibility(View.GONE);
        } else if (2 == state) {
            //当前无云
            if (lastCloudState == 1) {
                // For state 2, the no-cloud link stays hidden only if the last recorded state was
                // 1. For example, 1 then 2 leaves it hidden, while 0 then 2 shows it.
                mCameraNoCloud.setVisibility(View.GONE);
            } else {
                mCameraNoCloud.setVisibility(View.VISIBLE);
            }
            mRVMoreMotion.setVisibility(View.GONE);
        } else if (3 == state) {
            // State 3 shows the motion list and hides the no-cloud link, leaving the rest of the
            // banner as it was.
            mRVMoreMotion.setVisibility(View.VISIBLE);
            mCameraNoCloud.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the more panel so it is not open when the user returns.
        if (isShow) {
            showTabMore();
        }
        mVideoView.onPause();
        mPresenter.onPause();
        // Teardown starts here when the activity is finishing, rather than waiting for onDestroy.
        if (isFinishing()) {
            destory();
        }

    }

    private void destory() {
        // Runs once; a second call from onDestroy after a finishing onPause returns here.
        if (isDestoryed) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        // The camera is closed through CameraConstant after the presenter is destroyed, whether or
        // not a presenter existed.
        CameraConstant.finishCamera();
        isDestoryed = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Gives the presenter the surface the view has already created before the view and
        // presenter resume, so rendering can restart with it.
        mPresenter.generateMonitor(mVideoView.createdView());
        mVideoView.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before the superclass call; destory guards against a second run.
        destory();
        super.onDestroy();
    }

    @Override
    public void onCreated(Object surface) {
        // Called once the video view has made its surface; the presenter builds its monitor on it.
        mPresenter.generateMonitor(surface);
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }

    @Override
    public void showToast(int messageId, int type) {
        // Type 0 uses the success icon, 1 the error icon and any other value the alert icon.
        if (type == 0) {
            ToastUtil.show(this, messageId, R.drawable.camera_success_tip);
        } else if (type == 1) {
            ToastUtil.show(this, messageId, R.drawable.camera_error_tip);
        } else {
            ToastUtil.show(this, messageId, R.drawable.camera_alert_tip);
        }
    }

    @Override
    protected String getPageName() {
        // A fixed page name that does not change with the class name.
        return "CameraPanelActivity";
    }
}
