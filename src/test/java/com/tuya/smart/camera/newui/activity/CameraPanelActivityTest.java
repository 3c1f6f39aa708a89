package com.tuya.smart.camera.newui.activity;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.tuya.smart.camera.R.drawable.*;
import static com.tuya.smart.camera.R.id.*;
import static com.tuya.smart.camera.R.string.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.cache.CameraCloudCacheManager;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.p2p.CameraP2P;
import com.tuya.smart.camera.local.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CameraPanelActivityTest {

    private ActivityController<CameraPanelActivity> panel;
    private CameraPanelActivity a;
    private final String devices = TuyaHomeSdk.seed().getString("devices");

    @After
    public void tearDown() {
        close();
        serve("cam1", null);
        serve("cam2", null);
        TuyaHomeSdk.seed().put("devices", JSON.parseArray(devices));
        CameraSdkProvider.release();
    }

    private static void serve(String devId, String status) {
        Business.setServedStatus("uuid-" + devId, status);
    }

    private void close() {
        if (panel != null) {
            panel.pause().stop().destroy();
        }
    }

    private ActivityController<CameraPanelActivity> build(String devId) {
        return Robolectric.buildActivity(CameraPanelActivity.class,
                BaseCameraActivity.intent(RuntimeEnvironment.getApplication(), CameraPanelActivity.class, devId));
    }

    private void open(String devId, String... granted) {
        close();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        a = (panel = build(devId).setup()).get();
        idle(2000);
    }

    private void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(20_000_000);
        }
    }

    private void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
        idle(1000);
    }

    private void msg(int res) {
        shows(tv_loading_msg, res);
    }

    private void shows(int id, int res) {
        assertEquals(a.getString(res), ((TextView) v(id)).getText().toString());
    }

    private void toast(int res) {
        assertEquals(a.getString(res), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    private void icon(int id, int res) {
        View view = v(id);
        assertEquals(res, shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable()
                : ((TextView) view).getCompoundDrawables()[1]).getCreatedFromResId());
    }

    private void gone(int id, boolean gone) {
        assertEquals(gone ? View.GONE : View.VISIBLE, v(id).getVisibility());
    }

    private CameraP2P cam1() {
        return (CameraP2P) CameraSdkProvider.getCamera("cam1");
    }

    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private View motion(int index) {
        return ((ViewGroup) ((ViewGroup) v(camera_cloud_more_motion)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void titleIsTheNameAndAnUnknownDeviceFinishes() {
        open("cam1");
        assertEquals("Front door", ((TextView) v(tb_title_view)).getText());
        assertTrue(build("nope").create().get().isFinishing());
    }

    @Test
    public void offlineAsleepAndFailedConnect() {
        open("cam3");
        msg(equipment_offline);
        open("cam4");
        msg(ipc_errmsg_device_sleep_tip);
        shows(tv_error, ipc_panel_open_camera);
        open("cam7");
        msg(ipc_errmsg_stream_connectfail);
        shows(tv_error, ipc_panel_monitor_retry);
        v(tv_error).performClick();
        msg(ipc_errmsg_stream_connect);
        idle(500);
        msg(ipc_errmsg_stream_connectfail);
    }

    @Test
    public void liveViewAfterAWakeOrItsTimeout() {
        a = (panel = build("cam5").setup()).get();
        msg(ipc_status_awake);
        idle(2500);
        gone(camera_loading_img, true);
        assertTrue(v(camera_tab_snapshot).isEnabled() && v(iv_full_screen).isEnabled());
        open("cam6");
        idle(8000);
        msg(ipc_status_awake_failed);
    }

    @Test
    public void muteReadToggledSavedAndRestored() {
        int[] played = {0};
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played[0] += data.length);
        open("cam1");
        icon(camera_tab_mute, camera_mute);
        click(camera_tab_mute);
        icon(camera_tab_mute, camera_unmute);
        until(() -> played[0] > 0);
        panel.pause();
        idle(200);
        icon(camera_tab_mute, camera_mute);
        panel.resume();
        idle(1000);
        icon(camera_full_mute, camera_unmute);
        click(camera_full_mute);
        icon(camera_tab_mute, camera_mute);
    }

    @Test
    public void clarityToggles() {
        open("cam1");
        icon(iv_camera_clarity, camera_hd);
        click(iv_camera_clarity);
        icon(camera_full_clarity, camera_sd);
        click(camera_full_clarity);
        icon(iv_camera_clarity, camera_hd);
    }

    @Test
    public void snapshotNeedsStorageAndWritesAFile() {
        open("cam1");
        click(camera_tab_snapshot);
        toast(pps_open_storage);
        int before = new File(Constants.recordPath()).list().length;
        shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        click(camera_tab_snapshot);
        toast(success);
        assertEquals(before + 1, new File(Constants.recordPath()).list().length);
    }

    @Test
    public void recordTimerDisabledControlsAndSaved() {
        open("cam1", WRITE_EXTERNAL_STORAGE);
        click(camera_tab_record);
        gone(camera_record_timer, false);
        icon(camera_tab_record, camera_recording);
        assertFalse(v(camera_tab_snapshot).isEnabled() || v(camera_tab_more).isEnabled());
        click(camera_full_record_btn);
        toast(pps_video_saved);
        gone(camera_record_timer, true);
        File[] files = new File(Constants.recordPath()).listFiles((dir, name) -> name.endsWith(".pcm"));
        assertTrue(files[files.length - 1].length() > 0);
    }

    @Test
    public void talkNeedsMicrophoneAndCallMode1Mutes() {
        open("cam1");
        click(camera_ripple_talk);
        toast(pps_open_recording);
        shadowOf(a.getApplication()).grantPermissions(RECORD_AUDIO);
        click(camera_ripple_talk);
        assertTrue(v(camera_ripple_talk).isActivated());
        until(() -> cam1().talkBytes() > 0);
        click(camera_full_talking_btn);
        assertFalse(v(camera_ripple_talk).isActivated());
        open("cam2");
        icon(camera_tab_mute, camera_unmute);
        click(camera_ripple_talk);
        icon(camera_tab_mute, camera_mute);
        click(camera_tab_mute);
        assertFalse(v(camera_ripple_talk).isActivated());
        icon(camera_tab_mute, camera_unmute);
    }

    private void turn(int orientation) {
        Configuration config = new Configuration();
        config.orientation = orientation;
        panel.configurationChange(config);
        idle(1000);
    }

    @Test
    public void fullScreenToolbarTapAndAutoHide() {
        open("cam1");
        click(iv_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        turn(Configuration.ORIENTATION_LANDSCAPE);
        gone(ly_tab_more, true);
        gone(camera_full_screen_too_bar, false);
        idle(6000);
        gone(camera_full_screen_too_bar, true);
        ((ViewGroup) v(camera_video_view)).getChildAt(0).performClick();
        idle(1000);
        gone(camera_full_screen_too_bar, false);
        click(camera_toolbar_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        turn(Configuration.ORIENTATION_PORTRAIT);
        gone(ly_tab_more, false);
    }

    @Test
    public void runningCloudListsLastDayAndClipOpens() {
        serve("cam1", "running");
        open("cam1");
        shows(tv_goto_cloud1, ipc_cstorage_button_activated);
        until(() -> v(camera_cloud_more_motion).isShown());
        assertNull(motion(2));
        motion(1).performClick();
        assertEquals(1796985000, started(CameraCloudActivity.class).getIntExtra("startTime", 0));
    }

    @Test
    public void expiredUnopenedAndEmptyCloud() {
        serve("cam1", "expire");
        open("cam1");
        shows(dtv_camera_cloud_title, ipc_live_page_cstorage_expired);
        shows(tv_goto_cloud1, ipc_cstorage_button_renew);
        open("cam2");
        shows(tv_goto_cloud1, ipc_cstorage_button_open);
        gone(tv_camera_cloud_tip, false);
        serve("cam2", "running");
        open("cam2");
        until(() -> v(tv_no_camera_cloud).isShown());
        click(tv_no_camera_cloud);
        assertEquals(-1, started(CameraCloudActivity.class).getIntExtra("startTime", 0));
    }

    @Test
    public void openOrRenewOpensCloudPage() {
        open("cam1");
        click(tv_goto_cloud1);
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent page = shadowOf(a).getNextStartedActivity();
        String all = page.getComponent().getClassName() + page.getDataString() + page.getExtras();
        assertTrue(all, all.matches(".*TuyaHyBridBrowserActivity.*/cloud-storage/index.html"
                + "\\?instanceId=uuid-cam1&lang=en&homeId=1001.*"));
    }

    @Test
    public void morePanelScreensAndSleep() {
        open("cam1");
        click(camera_tab_more);
        click(tv_go_playback);
        assertEquals("cam1", started(CameraPlaybackActivtity.class).getStringExtra("devId"));
        click(tv_go_photos);
        started(LocalPhotoOrVideoActivity.class);
        click(tv_go_message);
        assertTrue(started(MoreMotionActivity.class).getStringExtra("day").matches("\\d{4}-\\d\\d-\\d\\d"));
        click(tv_go_sleep);
        msg(ipc_errmsg_device_sleep_tip);
        assertTrue(cam1().isSleeping() && !cam1().isConnected());
        open("cam1");
        msg(ipc_errmsg_device_sleep_tip);
        shows(tv_error, ipc_panel_open_camera);
        click(tv_error);
        gone(camera_loading_img, true);
        open("cam2");
        gone(tv_go_sleep, true);
    }

    @Test
    public void settingsMenuForResult2067() {
        open("cam1");
        a.getToolBar().getMenu().performIdentifierAction(camera_menu_setting, 0);
        assertEquals(2067, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void pauseResumeAndTeardown() {
        serve("cam1", "running");
        open("cam1", WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        click(camera_tab_record);
        click(camera_ripple_talk);
        panel.pause();
        idle(200);
        toast(pps_video_saved);
        assertFalse(v(camera_ripple_talk).isActivated());
        assertTrue(cam1().isConnected());
        panel.resume();
        idle(1000);
        motion(0).performClick();
        panel.pause();
        assertFalse(cam1().isConnected());
        panel.resume();
        idle(1000);
        gone(camera_loading_img, true);
        a.finish();
        panel.pause();
        assertTrue(CameraCloudCacheManager.getInstance().getDayBeanList().isEmpty());
        panel.stop().destroy();
        panel = null;
    }

    @Test
    public void firstFrameTakesDefaultSnapshot() {
        File cover = new File(Constants.recordPath(), "tuya_camera.jpg");
        cover.delete();
        open("cam1", WRITE_EXTERNAL_STORAGE);
        until(cover::exists);
    }
}
