/*
 * Runs two-way PCM audio for a camera session through the AudioNative engine at 8000 Hz, 16-bit
 * mono. receivePCMData copies incoming audio into a bounded queue that a pool task drains into the
 * AudioTrack while mIsPlaying holds. Outgoing audio is read from the AudioRecord in fixed frames,
 * echo-cancelled and passed to an AudioRecordCallback while mIsTalking holds. Each loop holds its
 * own lock for its whole run, so uninitAudio can wait for both to end before releasing the native
 * objects. initAudio must run before playAudioPlayback, which writes to m_audioTrack.
 */
package com.tuya.smart.camera.camerasdk.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

import com.tuya.smart.android.common.utils.L;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AppContextHolder;
import unnamed.AudioNative;

public class TuyaAudioManager {

    private AudioTrack m_audioTrack = null;
    private AudioRecord m_audioRecord = null;

    private int m_sampleRateInHz = 8000;
    private int m_channelConfig = AudioFormat.CHANNEL_IN_MONO; // 单声道
    private int m_channelConfigout = AudioFormat.CHANNEL_OUT_MONO; // 单声道
    private int m_audioFormat = AudioFormat.ENCODING_PCM_16BIT; // 量化位数16bits

    private int bufferSize;

    /**
     * Holds up to 256 chunks of received audio between receivePCMData and the playback loop.
     */
    private final int FrameAudioQueueSize = 256;
    private ArrayBlockingQueue<byte[]> m_AudioQueue = new ArrayBlockingQueue<byte[]>(FrameAudioQueueSize);

    /**
     * lock is held by the playback loop and recLock by the capture loop for as long as each runs;
     * uninitAudio takes both, lock first, before freeing anything.
     */
    private Lock lock = new ReentrantLock();
    private Lock recLock = new ReentrantLock();
    private ExecutorService playThreadPool;
    private volatile boolean mIsPlaying;
    private volatile boolean mIsTalking ;

    public TuyaAudioManager(){
        AudioNative.initEngine(AppContextHolder.getContext()) ;
        AudioNative.setSampleRate(AppContextHolder.getContext(),m_sampleRateInHz);
        // Threads beyond the three core ones start only once 1024 tasks are queued, and
        // AbortPolicy makes execute throw RejectedExecutionException when the queue is full or the
        // pool is shut down.
        playThreadPool = new ThreadPoolExecutor(3, 6,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
    };

    public void initAudio() {
        if (m_audioTrack == null) {
            // Uses the platform's minimum buffer for this rate, channel and format; bufferSize is
            // overwritten when the recorder is created.
            bufferSize = AudioTrack.getMinBufferSize(m_sampleRateInHz, m_channelConfigout, m_audioFormat );
            m_audioTrack = AudioNative.createAudioTrack(   AppContextHolder.getContext(), m_sampleRateInHz, m_channelConfigout, m_audioFormat , bufferSize );
        }
    }

    /**
     * Copies the first size bytes so the caller may reuse data; size must not exceed data.length
     * or arraycopy throws. Null or empty input is ignored.
     */
    public void receivePCMData(byte[] data, int size){
        if ((data == null) || (data.length == 0)){
            return;
        }

        byte[] pcm = new byte[size] ;
        System.arraycopy(data, 0, pcm, 0, size);

        // offer never blocks: when 256 chunks are already waiting, this chunk is dropped.
        m_AudioQueue.offer(pcm);

    }

    public interface AudioRecordCallback {
        void onAudioRecord(byte[] data);
    }

    /**
     * Sets the talking flag, resets echo cancellation and creates the recorder on first use, then
     * submits a loop that reads until the flag is cleared. A second call while a loop runs submits
     * another task that waits on recLock until the first loop ends.
     */
    public synchronized void playRecordCapture(boolean isTalking, final AudioRecordCallback callback) {

        mIsTalking = isTalking;
        AudioNative.resetEchoCancel();

        if (m_audioRecord == null) {
            AudioNative.initEngine(AppContextHolder.getContext()) ;
            bufferSize = AudioRecord.getMinBufferSize(m_sampleRateInHz, m_channelConfig, m_audioFormat);
            m_audioRecord = AudioNative.createAudioRecord(m_sampleRateInHz, m_channelConfig, m_audioFormat, bufferSize);
        }

        playThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                recLock.lock() ;
                while (mIsTalking) {
                    if (m_audioRecord == null) {
                        recLock.unlock();
                        return;
                    }

                    // 640 bytes is 320 16-bit samples, which is 40 ms at 8000 Hz; the
                    // echo-cancelled output goes into a fresh buffer of the same size.
                    byte[] pcm = new byte[640];
                    byte[] aec = new byte[640] ;
                    int ret = m_audioRecord.read(pcm, 0, pcm.length);
                    // A short read or error code is logged and that frame is dropped; the loop
                    // then reads again.
                    if ( ret == pcm.length ) {
                        AudioNative.processEchoCancel(pcm, ret, aec);
                        callback.onAudioRecord(aec);
                    } else {
                        L.i("echoCancel", "m_audioRecord.read failed:" + ret);
                    }
                }

                recLock.unlock();
            }
        });
    }

    /**
     * The loop checks mIsTalking only between reads, so capture stops after the current read
     * returns.
     */
    public synchronized void stopRecordCapture( boolean isTalking) {

        mIsTalking = isTalking;
    }

    /**
     * Each call submits a new drain loop; since every loop holds lock, loops from repeated calls
     * run one after another, not together.
     */
    public synchronized void playAudioPlayback(boolean isPlaying) {

        mIsPlaying = isPlaying;

        playThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    while (mIsPlaying) {
                        byte[] data = m_AudioQueue.poll();
                        // An empty queue is polled again after 1 ms, so a cleared mIsPlaying is
                        // noticed soon even with no data arriving.
                        if (data == null) {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        AudioNative.writeAudioTrack(m_audioTrack, data, data.length);
                    }
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    public synchronized void stopAudioPlayback() {
        mIsPlaying = false;
    }

    /**
     * Stops both loops and waits for them to let go of their locks, so the track and the recorder
     * are released only once nothing uses them. shutdown then refuses new tasks: once this runs,
     * play or capture calls on this instance are rejected.
     */
    public void uninitAudio() {
        stopAudioPlayback();
        stopRecordCapture(false);
        lock.lock();
        recLock.lock();
        AudioNative.releaseAudioTrack(m_audioTrack);
        AudioNative.uninitEngine(AppContextHolder.getContext());
        if (m_audioRecord != null) {
            m_audioRecord.release();
        }

        if (playThreadPool!=null) {
            playThreadPool.shutdown();
        }

        // Clearing the references makes initAudio and playRecordCapture build new objects at their
        // next null check.
        m_audioTrack = null;
        m_audioRecord = null;
        recLock.unlock();
        lock.unlock();
    }
}
