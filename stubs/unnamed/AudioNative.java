/*
 * Creates already-started AudioTrack and AudioRecord streams, and writes to or releases a track
 * only when it is non-null; the engine, sample-rate and echo-reset calls do nothing, and echo
 * cancelling copies the bytes unchanged.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

/**
 * Stand-in for the native audio engine: hands on to AudioTrack and AudioRecord; echo cancelling
 * copies the samples through.
 */
public class AudioNative {

    public static void initEngine(Context context) {
    }

    public static void setSampleRate(Context context, int sampleRate) {
    }

    public static AudioTrack createAudioTrack(Context context, int sampleRate, int channel, int format, int size) {
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel, format, size, AudioTrack.MODE_STREAM);
        track.play();
        return track;
    }

    public static AudioRecord createAudioRecord(int sampleRate, int channel, int format, int size) {
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channel, format, size);
        record.startRecording();
        return record;
    }

    public static void resetEchoCancel() {
    }

    public static void processEchoCancel(byte[] in, int length, byte[] out) {
        System.arraycopy(in, 0, out, 0, length);
    }

    public static void writeAudioTrack(AudioTrack track, byte[] data, int length) {
        if (track != null) {
            track.write(data, 0, length);
        }
    }

    public static void releaseAudioTrack(AudioTrack track) {
        if (track != null) {
            track.stop();
            track.release();
        }
    }

    public static void uninitEngine(Context context) {
    }
}
