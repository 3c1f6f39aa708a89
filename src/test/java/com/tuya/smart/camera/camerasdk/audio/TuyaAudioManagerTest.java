/*
 * Checks the audio manager's playback and capture threads against Robolectric's AudioTrack shadow.
 * Received frames are written only while playback is on, captured frames reach the callback only
 * while capture runs, and uninitAudio also stops capture. The sleeps give the worker threads time
 * to act before counts are read.
 */
package com.tuya.smart.camera.camerasdk.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TuyaAudioManagerTest {

    @Test
    public void receivedFramesPlayUntilPlaybackStops() throws InterruptedException {
        Semaphore written = new Semaphore(0);
        AtomicInteger bytes = new AtomicInteger();
        // Counts every byte written to any AudioTrack and releases one permit per write.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            bytes.addAndGet(data.length);
            written.release();
        });
        TuyaAudioManager manager = new TuyaAudioManager();
        manager.initAudio();
        manager.playAudioPlayback(true);
        manager.receivePCMData(new byte[640], 320);
        assertTrue(written.tryAcquire(5, TimeUnit.SECONDS));
        // Only 320 of the 640 bytes are written, so the length argument, not the array size,
        // bounds the write.
        assertEquals(320, bytes.get());

        manager.stopAudioPlayback();
        // Gives playback time to stop before a frame arrives that must not be written.
        Thread.sleep(50);
        manager.receivePCMData(new byte[640], 640);
        Thread.sleep(100);
        assertEquals(320, bytes.get());
        manager.uninitAudio();
    }

    @Test
    public void capturedFramesReachTheCallbackUntilCaptureStops() throws InterruptedException {
        Semaphore frames = new Semaphore(0);
        TuyaAudioManager manager = new TuyaAudioManager();
        manager.playRecordCapture(true, data -> {
            // Each captured frame is 640 bytes.
            assertEquals(640, data.length);
            frames.release();
        });
        // Waits for three frames so the capture loop is known to be running.
        assertTrue(frames.tryAcquire(3, 5, TimeUnit.SECONDS));

        manager.stopRecordCapture(false);
        Thread.sleep(100);
        // Permits from frames already in flight during the stop are dropped; any permit after the
        // second sleep would mean capture kept running.
        frames.drainPermits();
        Thread.sleep(100);
        assertEquals(0, frames.availablePermits());
        manager.uninitAudio();
    }

    @Test
    public void uninitWhileCapturingEndsTheLoop() throws InterruptedException {
        Semaphore frames = new Semaphore(0);
        TuyaAudioManager manager = new TuyaAudioManager();
        manager.playRecordCapture(true, data -> frames.release());
        assertTrue(frames.tryAcquire(5, TimeUnit.SECONDS));

        manager.uninitAudio();
        frames.drainPermits();
        Thread.sleep(100);
        assertEquals(0, frames.availablePermits());
    }
}
