/*
 * Runs the playback screen under Robolectric against the SDK's seeded devices and checks what it
 * shows for connection, SD card state, playback, calendar, capture, formatting and full screen.
 * Each test opens the screen for one device id through open, which sets the controller and
 * activity that every later helper reads, so lookups target the screen opened last. Time moves
 * only when a test calls idle. The seeded camera posts one stream second per 1000 ms of that
 * clock, so the clock texts follow from the idle totals. tearDown undoes seed changes so one
 * test's camera state does not reach the next.
 */
package com.tuya.smart.camera.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackActivtityTest {

    private ActivityController<CameraPlaybackActivtity> controller;
    private CameraPlaybackActivtity activity;
    /**
     * Read when JUnit makes the instance, that is before each test, as the JSON text of the seed's
     * device list, so tearDown can put it back.
     */
    private final String devices = TuyaHomeSdk.seed().getString("devices");

    @After
    public void tearDown() {
        CameraSdkProvider.release();
        // Drops the seed-file override of the SD card test even when that test failed before
        // clearing it.
        System.clearProperty(TuyaHomeSdk.SEED_PROPERTY);
        // Puts back the device list, dropping camera state written during the test, such as sleep,
        // mute or a formatted card.
        TuyaHomeSdk.seed().put("devices", JSON.parseArray(devices));
    }

    /** Opens the screen; connected: on a camera the live panel left connected. */
    private void open(String devId, boolean connected) {
        if (connected) {
            // In the seeded camera this link only holds when the device is online, awake and not
            // asleep.
            CameraSdkProvider.getCamera(devId).connect(null);
        }
        controller = Robolectric.buildActivity(CameraPlaybackActivtity.class,
                CameraPlaybackActivtity.getCameraPlaybackActivtityIntent(RuntimeEnvironment.getApplication(), devId)).setup();
        activity = controller.get();
        // Runs the tasks already due without moving the clock, such as the first stream second,
        // which is posted with no delay.
        idle(0);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks, then waits past the half second in which a second click is dropped. */
    private void click(View view) {
        view.performClick();
        // These 600 ms count toward any timed work, as the format test's progress reckoning shows.
        idle(600);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String loading() {
        return text(R.id.tv_loading_msg);
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private View piece(int i) {
        // getChildAt gives null past the last child, so piece(2) != null with piece(3) == null
        // means exactly three pieces on the ruler.
        return ((ViewGroup) view(R.id.camera_time_ruler)).getChildAt(i);
    }

    private void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails when the dialog has a neutral button, and also when no alert was shown, since
        // getLatestAlertDialog then gives null.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void connectsWhenNeededOrShowsTheFailureWithRetry() {
        // cam3's connect fails on open, so the error shows and play stays disabled; cam1 is
        // connected by the screen itself.
        open("cam3", false);
        assertEquals(string(R.string.ipc_errmsg_stream_connectfail), loading());
        assertEquals(View.VISIBLE, view(R.id.tv_error).getVisibility());
        assertFalse(view(R.id.tv_playback_play).isEnabled());
        open("cam1", false);
        assertTrue(CameraSdkProvider.getCamera("cam1").isConnected());
        assertEquals(View.GONE, view(R.id.camera_loading_img).getVisibility());
        assertTrue(piece(2) != null && piece(3) == null);
    }

    @Test
    public void sdCardStatesShowTheirMessagesAndState2OffersToFormat() throws Exception {
        // Wakes cam4 first: in the seeded camera connect fails while asleep, and setSleep only
        // works on an online device.
        CameraSdkProvider.getCamera("cam4").setSleep(false, null);
        open("cam4", true);
        assertEquals(string(R.string.ipc_status_sdcard_format), loading());
        // A one-device seed whose camera reports SD card state 5, which formatSDCard answers as
        // "no SD card".
        File seed = File.createTempFile("seed", ".json");
        Files.write(seed.toPath(), "{devices:[{devId:'s5',isOnline:true,camera:{sdCard:5}}]}".getBytes());
        System.setProperty(TuyaHomeSdk.SEED_PROPERTY, seed.getPath());
        open("s5", true);
        assertEquals(string(R.string.ipc_status_nosdcard), loading());
        // State 5 shows the no-card message but offers no formatting.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        System.clearProperty(TuyaHomeSdk.SEED_PROPERTY);
        open("cam2", true);
        assertEquals(string(R.string.ipc_status_nosdcard), loading());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void playsTheFirstPieceAndResumesTheCurrentOneWithItsMute() {
        open("cam1", false);
        assertTrue(piece(0).isSelected());
        assertEquals("Pause", text(R.id.tv_playback_play));
        assertEquals("Muted", text(R.id.tv_playback_mute));
        click(view(R.id.tv_playback_mute));
        assertEquals("Sound", text(R.id.tv_playback_mute));
        idle(4000);
        String time = text(R.id.tv_playback_time);
        controller.pause();
        idle(10000);
        assertEquals("Muted", text(R.id.tv_playback_mute));
        // A live stream stopped just before the playback resumes does not run on into it.
        ICameraP2P camera = CameraSdkProvider.getCamera("cam1");
        camera.startPreview(new Object(), null);
        // Lets 100 ms of real time pass; the seeded camera stamps a live stream from
        // System.currentTimeMillis, not from the looper clock.
        LockSupport.parkNanos(100_000_000);
        camera.stopPreview(null);
        controller.resume();
        idle(0);
        // The clock reads where it was paused, so neither the ten paused seconds nor the live
        // stream moved it.
        assertEquals(time, text(R.id.tv_playback_time));
        assertEquals("Sound", text(R.id.tv_playback_mute));
        // Twelve rounds advance both the looper and the real clock by 100 ms each, 1.2 s in all;
        // the first piece must still be selected.
        for (int i = 0; i < 12; i++, LockSupport.parkNanos(100_000_000)) {
            idle(100);
        }
        assertTrue(piece(0).isSelected());
    }

    private View cell(ViewGroup grid, int day) {
        int i = 0;
        // Takes the first child whose text is the day number; a day missing from the grid runs
        // past the last child, where getChildAt gives null and this throws a NullPointerException.
        while (!((TextView) grid.getChildAt(i)).getText().toString().equals(String.valueOf(day))) {
            i++;
        }
        return grid.getChildAt(i);
    }

    @Test
    public void calendarMarksRecordDaysShiftsMonthsAndChoosesAPastDay() {
        open("cam1", false);
        click(view(R.id.tv_playback_day));
        Dialog calendar = ShadowDialog.getLatestDialog();
        ViewGroup grid = calendar.findViewById(R.id.camera_calendar);
        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        assertTrue(cell(grid, today.getDayOfMonth()).isActivated());
        click(calendar.findViewById(R.id.camera_calendar_next));
        // Day 1 of next month lies in the future: it is not marked, and clicking it leaves the
        // dialog open and the day unchanged.
        View future = cell(grid, 1);
        assertFalse(future.isActivated());
        click(future);
        assertTrue(calendar.isShowing());
        assertEquals(today.toString(), text(R.id.tv_playback_day));
        click(calendar.findViewById(R.id.camera_calendar_pre));
        // On the first of a month yesterday lies in the previous month; on 1 March, for example,
        // next then pre shows March and a second pre shows February.
        if (yesterday.getMonth() != today.getMonth()) {
            click(calendar.findViewById(R.id.camera_calendar_pre));
        }
        View day = cell(grid, yesterday.getDayOfMonth());
        assertTrue(day.isActivated());
        click(day);
        assertFalse(calendar.isShowing());
        assertEquals(yesterday.toString(), text(R.id.tv_playback_day));
        assertTrue(piece(0) != null && piece(1) == null);
    }

    @Test
    public void pauseAndResume() {
        open("cam1", false);
        click(view(R.id.tv_playback_play));
        assertEquals("Play", text(R.id.tv_playback_play));
        idle(5000);
        assertEquals("08:00:00", text(R.id.tv_playback_time));
        click(view(R.id.tv_playback_play));
        assertEquals("Pause", text(R.id.tv_playback_play));
        // After resuming, the camera sends the next second 1000 ms later, so one second reads
        // 08:00:01.
        idle(1000);
        assertEquals("08:00:01", text(R.id.tv_playback_time));
    }

    @Test
    public void seekToTheLastPieceAndItsEndShowsVideoEnd() {
        open("cam1", false);
        click(piece(2));
        assertTrue(piece(2).isSelected());
        assertEquals("10:00:00", text(R.id.tv_playback_time));
        idle(120000);
        assertEquals(string(R.string.ipc_video_end), loading());
        assertEquals("Play", text(R.id.tv_playback_play));
        assertFalse(view(R.id.tv_playback_play).isEnabled());
    }

    @Test
    public void frameInfoMovesTheRulerAndThePieceEndPlaysTheNext() {
        open("cam1", false);
        // One frame info each second from 08:00:00: by 10.5 s the frames for seconds 0 to 10 have
        // come, giving 08:00:10.
        idle(10500);
        assertEquals("08:00:10", text(R.id.tv_playback_time));
        idle(50000);
        assertEquals("08:30:00", text(R.id.tv_playback_time));
        assertTrue(piece(1).isSelected());
    }

    @Test
    public void snapshotAndRecordWhoseStopTheCalendarAsksFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("cam1", false);
        click(view(R.id.tv_playback_snapshot));
        assertEquals(string(R.string.success), toast());
        click(view(R.id.tv_playback_record));
        assertEquals(View.VISIBLE, view(R.id.camera_record_timer).getVisibility());
        assertFalse(view(R.id.tv_playback_snapshot).isEnabled());
        click(view(R.id.tv_playback_day));
        confirm();
        assertEquals(View.GONE, view(R.id.camera_record_timer).getVisibility());
        assertTrue(view(R.id.tv_playback_snapshot).isEnabled());
        assertEquals(string(R.string.pps_video_saved), toast());
        // Expects two files in Constants.recordPath() after the snapshot and the recording.
        assertEquals(2, new File(Constants.recordPath()).list().length);
    }

    @Test
    public void formatFailsOrShowsItsProgressPolledEachSecond() {
        open("cam2", true);
        // Dropping the link under the screen makes the format confirmed next fail, and its "not
        // connected" message becomes the toast.
        CameraSdkProvider.getCamera("cam2").disconnect(null);
        confirm();
        assertEquals("not connected", ShadowToast.getTextOfLatestToast());
        CameraSdkProvider.getCamera("cam2").connect(null);
        controller.pause().resume();
        confirm();
        idle(600);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.pps_formate_sd), ((TextView) progress.findViewById(R.id.camera_progress_title)).getText());
        idle(1000);
        // Counting the confirm click's 600 ms, 2200 ms have passed, but the last poll ran at 2000
        // ms and read 2000 / 40 = 50.
        assertEquals(50, ((ProgressBar) progress.findViewById(R.id.camera_progress_bar)).getProgress());
        // The poll at 4000 ms reads 100, so the dialog closes and success shows.
        idle(2000);
        assertFalse(progress.isShowing());
        assertEquals(string(R.string.pps_format_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.pps_format_succeed), loading());
    }

    @Test
    public void fullScreenShowsTheToolbarWhichHidesAfterSixSeconds() {
        open("cam1", false);
        click(view(R.id.iv_full_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Robolectric does not rotate by itself, so the landscape qualifier and the configuration
        // change are applied here.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        View toolbar = view(R.id.camera_full_screen_too_bar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.GONE, view(R.id.camera_playback_controls).getVisibility());
        idle(6000);
        assertEquals(View.GONE, toolbar.getVisibility());
        click(((ViewGroup) view(R.id.camera_video_view)).getChildAt(0));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        click(view(R.id.camera_toolbar_back));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
