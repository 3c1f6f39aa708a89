/*
 * Drives the camera panel activity through Robolectric lifecycles for seeded devices cam1 to cam7,
 * whose states differ: offline, asleep, waking, failing to connect, with or without cloud service.
 * The tests check status text, control icons and enabled states, toasts, saved files and started
 * screens. Camera and audio work runs on real threads, so helpers advance the main looper in 100
 * ms steps with short real pauses and poll conditions with until. A test may reopen the panel;
 * open closes the previous controller first. tearDown resets served statuses, the seeded device
 * list and the camera provider.
 */
package com.tuya.smart.camera.newui.activity;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import com.tuya.smart.camera.R;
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
    private CameraPanelActivity activity;
    /**
     * Copy of the seeded device list as a JSON string, put back in tearDown.
     */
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
            // Runs the remaining lifecycle in order, so the panel's pause and stop handling, such
            // as saving a recording, happens before destroy.
            panel.pause().stop().destroy();
        }
    }

    private ActivityController<CameraPanelActivity> build(String devId) {
        return Robolectric.buildActivity(CameraPanelActivity.class,
                BaseCameraActivity.intent(RuntimeEnvironment.getApplication(), CameraPanelActivity.class, devId));
    }

    private void open(String devId, String... granted) {
        close();
        // Permissions are granted before setup because the panel may check them as soon as it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        activity = (panel = build(devId).setup()).get();
        // 2 s of looper time lets connection and first frames settle before assertions.
        idle(2000);
    }

    private void idle(long ms) {
        // Each step advances the main looper's clock by 100 ms and parks the test thread for 20 ms
        // so worker threads can run; idle(2000) is 20 steps, about 0.4 s of real time.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(20_000_000);
        }
    }

    private void until(BooleanSupplier done) {
        // Up to 100 rounds of idle(100), i.e. 10 s of looper time, after which the condition must
        // hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle(1000);
    }

    private void msg(int res) {
        shows(R.id.tv_loading_msg, res);
    }

    private void shows(int id, int res) {
        assertEquals(activity.getString(res), ((TextView) view(id)).getText().toString());
    }

    private void toast(int res) {
        assertEquals(activity.getString(res), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    private void icon(int id, int res) {
        View view = view(id);
        // Image views are read from their drawable, text views from their top compound drawable
        // (index 1 of left, top, right, bottom); the resource id it was created from is compared.
        assertEquals(res, shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable()
                : ((TextView) view).getCompoundDrawables()[1]).getCreatedFromResId());
    }

    private void gone(int id, boolean gone) {
        assertEquals(gone ? View.GONE : View.VISIBLE, view(id).getVisibility());
    }

    private CameraP2P cam1() {
        return (CameraP2P) CameraSdkProvider.getCamera("cam1");
    }

    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private View motion(int index) {
        // The motion container holds one ViewGroup whose children are the listed clips; getChildAt
        // gives null past the end.
        return ((ViewGroup) ((ViewGroup) view(R.id.camera_cloud_more_motion)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void titleIsTheNameAndAnUnknownDeviceFinishes() {
        open("cam1");
        assertEquals("Front door", ((TextView) view(R.id.tb_title_view)).getText());
        // An unknown device id makes the activity finish during create.
        assertTrue(build("nope").create().get().isFinishing());
    }

    @Test
    public void offlineAsleepAndFailedConnect() {
        open("cam3");
        msg(R.string.equipment_offline);
        open("cam4");
        msg(R.string.ipc_errmsg_device_sleep_tip);
        shows(R.id.tv_error, R.string.ipc_panel_open_camera);
        open("cam7");
        msg(R.string.ipc_errmsg_stream_connectfail);
        shows(R.id.tv_error, R.string.ipc_panel_monitor_retry);
        // performClick without idle, so the connecting message is checked before the retry fails
        // again.
        view(R.id.tv_error).performClick();
        msg(R.string.ipc_errmsg_stream_connect);
        idle(500);
        msg(R.string.ipc_errmsg_stream_connectfail);
    }

    @Test
    public void liveViewAfterAWakeOrItsTimeout() {
        // Built without open so the waking message is checked before any idle.
        activity = (panel = build("cam5").setup()).get();
        msg(R.string.ipc_status_awake);
        idle(2500);
        gone(R.id.camera_loading_img, true);
        assertTrue(view(R.id.camera_tab_snapshot).isEnabled() && view(R.id.iv_full_screen).isEnabled());
        open("cam6");
        // cam6 never wakes; after 2 s from open plus 8 s here, the panel reports the wake failure.
        idle(8000);
        msg(R.string.ipc_status_awake_failed);
    }

    @Test
    public void muteReadToggledSavedAndRestored() {
        int[] played = {0};
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played[0] += data.length);
        open("cam1");
        // Sound starts muted; unmuting must lead to PCM bytes written to an AudioTrack.
        icon(R.id.camera_tab_mute, R.drawable.camera_mute);
        click(R.id.camera_tab_mute);
        icon(R.id.camera_tab_mute, R.drawable.camera_unmute);
        until(() -> played[0] > 0);
        panel.pause();
        idle(200);
        // Pause shows muted, and resume brings back the unmuted state, also on the full-screen
        // mute button, which shares it with the tab button.
        icon(R.id.camera_tab_mute, R.drawable.camera_mute);
        panel.resume();
        idle(1000);
        icon(R.id.camera_full_mute, R.drawable.camera_unmute);
        click(R.id.camera_full_mute);
        icon(R.id.camera_tab_mute, R.drawable.camera_mute);
    }

    @Test
    public void clarityToggles() {
        open("cam1");
        // The tab and full-screen clarity buttons share one state: switching on either updates the
        // other.
        icon(R.id.iv_camera_clarity, R.drawable.camera_hd);
        click(R.id.iv_camera_clarity);
        icon(R.id.camera_full_clarity, R.drawable.camera_sd);
        click(R.id.camera_full_clarity);
        icon(R.id.iv_camera_clarity, R.drawable.camera_hd);
    }

    @Test
    public void snapshotNeedsStorageAndWritesAFile() {
        open("cam1");
        click(R.id.camera_tab_snapshot);
        toast(R.string.pps_open_storage);
        int before = new File(Constants.recordPath()).list().length;
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        click(R.id.camera_tab_snapshot);
        toast(R.string.success);
        // Exactly one new file appears in the record folder.
        assertEquals(before + 1, new File(Constants.recordPath()).list().length);
    }

    @Test
    public void recordTimerDisabledControlsAndSaved() {
        open("cam1", WRITE_EXTERNAL_STORAGE);
        click(R.id.camera_tab_record);
        gone(R.id.camera_record_timer, false);
        icon(R.id.camera_tab_record, R.drawable.camera_recording);
        // While recording, snapshot and the more tab are disabled.
        assertFalse(view(R.id.camera_tab_snapshot).isEnabled() || view(R.id.camera_tab_more).isEnabled());
        click(R.id.camera_full_record_btn);
        toast(R.string.pps_video_saved);
        gone(R.id.camera_record_timer, true);
        File[] files = new File(Constants.recordPath()).listFiles((dir, name) -> name.endsWith(".pcm"));
        // The last listed .pcm file must hold data.
        assertTrue(files[files.length - 1].length() > 0);
    }

    @Test
    public void talkNeedsMicrophoneAndCallMode1Mutes() {
        open("cam1");
        click(R.id.camera_ripple_talk);
        toast(R.string.pps_open_recording);
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        click(R.id.camera_ripple_talk);
        assertTrue(view(R.id.camera_ripple_talk).isActivated());
        // Talking is confirmed by the camera receiving talk bytes, not only by the button state.
        until(() -> cam1().talkBytes() > 0);
        click(R.id.camera_full_talking_btn);
        assertFalse(view(R.id.camera_ripple_talk).isActivated());
        open("cam2");
        // For cam2, starting talk switches sound to muted, and unmuting then ends the talk.
        icon(R.id.camera_tab_mute, R.drawable.camera_unmute);
        click(R.id.camera_ripple_talk);
        icon(R.id.camera_tab_mute, R.drawable.camera_mute);
        click(R.id.camera_tab_mute);
        assertFalse(view(R.id.camera_ripple_talk).isActivated());
        icon(R.id.camera_tab_mute, R.drawable.camera_unmute);
    }

    private void turn(int orientation) {
        Configuration config = new Configuration();
        config.orientation = orientation;
        // Delivers the configuration change that follows the orientation request.
        panel.configurationChange(config);
        idle(1000);
    }

    @Test
    public void fullScreenToolbarTapAndAutoHide() {
        open("cam1");
        click(R.id.iv_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        turn(Configuration.ORIENTATION_LANDSCAPE);
        gone(R.id.ly_tab_more, true);
        gone(R.id.camera_full_screen_too_bar, false);
        // After 6 s without input the full-screen toolbar hides; a tap on the video view brings it
        // back.
        idle(6000);
        gone(R.id.camera_full_screen_too_bar, true);
        ((ViewGroup) view(R.id.camera_video_view)).getChildAt(0).performClick();
        idle(1000);
        gone(R.id.camera_full_screen_too_bar, false);
        click(R.id.camera_toolbar_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        turn(Configuration.ORIENTATION_PORTRAIT);
        gone(R.id.ly_tab_more, false);
    }

    @Test
    public void runningCloudListsLastDayAndClipOpens() {
        serve("cam1", "running");
        open("cam1");
        shows(R.id.tv_goto_cloud1, R.string.ipc_cstorage_button_activated);
        until(() -> view(R.id.camera_cloud_more_motion).isShown());
        // No third child, so exactly two clips are listed for the running service.
        assertNull(motion(2));
        motion(1).performClick();
        // The second clip opens the cloud screen at its start time, the same value the cache test
        // expects as a range start.
        assertEquals(1796985000, started(CameraCloudActivity.class).getIntExtra("startTime", 0));
    }

    @Test
    public void expiredUnopenedAndEmptyCloud() {
        serve("cam1", "expire");
        open("cam1");
        shows(R.id.dtv_camera_cloud_title, R.string.ipc_live_page_cstorage_expired);
        shows(R.id.tv_goto_cloud1, R.string.ipc_cstorage_button_renew);
        open("cam2");
        shows(R.id.tv_goto_cloud1, R.string.ipc_cstorage_button_open);
        gone(R.id.tv_camera_cloud_tip, false);
        serve("cam2", "running");
        open("cam2");
        // cam2 with service running but no clips shows the no-cloud view.
        until(() -> view(R.id.tv_no_camera_cloud).isShown());
        click(R.id.tv_no_camera_cloud);
        // -1 differs from the default 0 passed to getIntExtra, so the extra is set explicitly.
        assertEquals(-1, started(CameraCloudActivity.class).getIntExtra("startTime", 0));
    }

    @Test
    public void openOrRenewOpensCloudPage() {
        open("cam1");
        click(R.id.tv_goto_cloud1);
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Class name, data and extras are joined so the URL matches whether it is passed as data
        // or as an extra.
        String all = page.getComponent().getClassName() + page.getDataString() + page.getExtras();
        assertTrue(all, all.matches(".*TuyaHyBridBrowserActivity.*/cloud-storage/index.html"
                + "\\?instanceId=uuid-cam1&lang=en&homeId=1001.*"));
    }

    @Test
    public void morePanelScreensAndSleep() {
        open("cam1");
        click(R.id.camera_tab_more);
        click(R.id.tv_go_playback);
        assertEquals("cam1", started(CameraPlaybackActivtity.class).getStringExtra("devId"));
        click(R.id.tv_go_photos);
        started(LocalPhotoOrVideoActivity.class);
        click(R.id.tv_go_message);
        // The messages screen gets a day string in yyyy-MM-dd form.
        assertTrue(started(MoreMotionActivity.class).getStringExtra("day").matches("\\d{4}-\\d\\d-\\d\\d"));
        click(R.id.tv_go_sleep);
        msg(R.string.ipc_errmsg_device_sleep_tip);
        // Sleep from the more panel disconnects the camera and shows the sleep tip.
        assertTrue(cam1().isSleeping() && !cam1().isConnected());
        // Reopening cam1 still shows it asleep, since the provider is not released between opens;
        // tapping the open-camera button wakes it and the loading image hides.
        open("cam1");
        msg(R.string.ipc_errmsg_device_sleep_tip);
        shows(R.id.tv_error, R.string.ipc_panel_open_camera);
        click(R.id.tv_error);
        gone(R.id.camera_loading_img, true);
        open("cam2");
        // cam2 offers no sleep entry.
        gone(R.id.tv_go_sleep, true);
    }

    @Test
    public void settingsMenuForResult2067() {
        open("cam1");
        activity.getToolBar().getMenu().performIdentifierAction(R.id.camera_menu_setting, 0);
        // Settings open for a result with request code 2067.
        assertEquals(2067, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void pauseResumeAndTeardown() {
        serve("cam1", "running");
        open("cam1", WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        click(R.id.camera_tab_record);
        click(R.id.camera_ripple_talk);
        panel.pause();
        idle(200);
        toast(R.string.pps_video_saved);
        // A plain pause saves the recording, ends talk and keeps the camera connected.
        assertFalse(view(R.id.camera_ripple_talk).isActivated());
        assertTrue(cam1().isConnected());
        panel.resume();
        idle(1000);
        // The first clip starts the cloud screen; pausing after that disconnects the camera, and
        // resume reconnects it.
        motion(0).performClick();
        panel.pause();
        assertFalse(cam1().isConnected());
        panel.resume();
        idle(1000);
        gone(R.id.camera_loading_img, true);
        activity.finish();
        panel.pause();
        // Pausing while finishing clears the cache's day list.
        assertTrue(CameraCloudCacheManager.getInstance().getDayBeanList().isEmpty());
        panel.stop().destroy();
        // Cleared so tearDown does not run the lifecycle again on a destroyed controller.
        panel = null;
    }

    @Test
    public void firstFrameTakesDefaultSnapshot() {
        File cover = new File(Constants.recordPath(), "tuya_camera.jpg");
        // Deleted first so until can only pass once the panel writes the file again.
        cover.delete();
        open("cam1", WRITE_EXTERNAL_STORAGE);
        until(cover::exists);
    }
}
