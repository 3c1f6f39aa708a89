/*
 * Checks the cloud cache singleton's callback sequences against seeded device data.
 * initCameraCloud walks served status, day list, secret and authority in that order and stops at
 * an error, while getTimeRange reports the ranges of one day. A Recorder logs each callback, and a
 * latch releases the test thread at a terminal call. Tests share the singleton, so tearDown
 * restores the time zone, destroys the instance and clears served statuses.
 */
package com.tuya.smart.camera.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CameraCloudCacheManagerTest {

    /** Writes each callback down in order; the last one expected opens the latch. */
    static class Recorder implements CameraCloudCacheManager.ICloudCacheManagerCallback {
        final List<String> calls = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        List<TimeRangeBean> ranges;

        /**
         * Synchronized because callbacks may come from other threads; counting down after the add
         * makes the list visible to the thread returning from await.
         */
        synchronized void add(String call, boolean last) {
            calls.add(call);
            if (last) {
                done.countDown();
            }
        }

        /**
         * Fails if no terminal callback (time ranges, authority or error) arrives within 5 s.
         */
        List<String> await() throws InterruptedException {
            assertTrue(done.await(5, TimeUnit.SECONDS));
            return calls;
        }

        public void getCloudServiced(String servedStatus) { add("served " + servedStatus, false); }
        public void getCloudDayList(List<CloudDayBean> days) { add("days " + days.size(), false); }
        /**
         * Keeps the list object itself so a test can check later that a following call did not
         * change it.
         */
        public void getTimeRange(List<TimeRangeBean> timeRanges) { ranges = timeRanges; add("ranges " + timeRanges.size(), true); }
        public void getCloudSecret(String encryptKey) { add("secret " + encryptKey, false); }
        public void getAuthorityGet(String authorityJson) { add("authority", true); }
        public void onError(int errorCode) { add("error " + errorCode, true); }
    }

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // onDestroy drops the instance, so the next getInstance builds a fresh one, as the first
        // test shows.
        CameraCloudCacheManager.getInstance().onDestroy();
        Business.setServedStatus("uuid-cam1", null);
        Business.setServedStatus("uuid-cam2", null);
    }

    private Recorder init(String devId) throws InterruptedException {
        Recorder recorder = new Recorder();
        // Blocks until authority or an error ends the chain.
        CameraCloudCacheManager.getInstance().initCameraCloud(TuyaHomeSdk.getDataInstance().getDeviceBean(devId), recorder);
        recorder.await();
        return recorder;
    }

    @Test
    public void initCameraCloudRunsEachStepInTurnThenKeepsTheLastDay() throws InterruptedException {
        // UTC fixes how clip times split into days; with it the seed gives two days.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Business.setServedStatus("uuid-cam1", "running");
        // Each step fires only after the previous one, so the whole chain is recorded in order.
        assertEquals(List.of("served running", "days 2", "secret key-cam1", "authority"), init("cam1").calls);
        CameraCloudCacheManager manager = CameraCloudCacheManager.getInstance();
        assertEquals("2026-12-11", manager.getLastCloudDay().getUploadDay());
        assertEquals("key-cam1", manager.getEncryptKey());
        assertTrue(manager.getAuthorityJson().contains("playback"));

        manager.onDestroy();
        assertNull(manager.getLastCloudDay());
        assertNotSame(manager, CameraCloudCacheManager.getInstance());
    }

    @Test
    public void initCameraCloudWithoutServiceReportsUnserved() throws InterruptedException {
        // With no served status set for cam1, init reports only error 10001 and skips the served
        // callback.
        assertEquals(List.of("error 10001"), init("cam1").calls);
    }

    @Test
    public void initCameraCloudServedWithoutClipsReportsServedError() throws InterruptedException {
        Business.setServedStatus("uuid-cam2", "expire");
        // A served status is reported, but cam2 has no clips, so the chain ends with error 10000
        // before days, secret or authority.
        assertEquals(List.of("served expire", "error 10000"), init("cam2").calls);
    }

    @Test
    public void queryCloudMediaCountCountsDaysInTheGivenZone() throws InterruptedException {
        Recorder recorder = new Recorder();
        CameraCloudCacheManager manager = CameraCloudCacheManager.getInstance();
        // This path starts at the day count; the served step is not part of it.
        manager.queryCloudMediaCount("cam1", "Pacific/Kiritimati", recorder);
        // +14:00 moves the last clip past midnight into a third day
        assertEquals(List.of("days 3", "secret key-cam1", "authority"), recorder.await());
        // The first day's start is computed in the given zone, not in the default one.
        assertEquals(1796810400L, manager.getDayBeanList().get(0).getCurrentStartDayTime());
    }

    @Test
    public void getTimeRangePagesTheDayEmptiesTheListForADayWithoutClipsAndReportsAFailure() throws InterruptedException {
        CloudDayBean day = new CloudDayBean();
        // End minus start is 86399 s, so the window covers one day with both ends inclusive.
        day.setCurrentStartDayTime(1796947200L);
        day.setCurrentDayEndTime(1797033599L);
        Recorder page = new Recorder();
        CameraCloudCacheManager.getInstance().getTimeRange(day, "cam1", 1, 1, page);
        page.await();
        assertEquals(1, page.ranges.size());
        // 1796985000 is 37800 s after this day's start, inside the window.
        assertEquals(1796985000, page.ranges.get(0).getStartTime());

        CloudDayBean empty = new CloudDayBean();
        empty.setCurrentStartDayTime(1700000000L);
        empty.setCurrentDayEndTime(1700086399L);
        Recorder none = new Recorder();
        // A day without clips still ends in getTimeRange, with an empty list, rather than in
        // onError.
        CameraCloudCacheManager.getInstance().getTimeRange(empty, "cam1", 0, -1, none);
        none.await();
        assertEquals(0, none.ranges.size());
        // The earlier result is untouched, so each call delivers its own list.
        assertEquals(1, page.ranges.size());

        Recorder failed = new Recorder();
        // An unknown device id ends in error 10000 instead of a range list.
        CameraCloudCacheManager.getInstance().getTimeRange(day, "cam9", 0, -1, failed);
        assertEquals(List.of("error 10000"), failed.await());
    }
}
