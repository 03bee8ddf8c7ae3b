// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package com.android.audio;

/**
 * Audio output and talk capture, without sound hardware: output counts the buffers it is given while it is on,
 * and talk feeds the record callback 320-byte G.711 blocks (silence) every 40 ms on a daemon thread until
 * stopTalk. Test helpers: {@link #getBufferCount()}, {@link #isOutAudioStarted()}, {@link #isTalking()},
 * {@link #getRecordedCount()}.
 */
public class AudioPlayer {
    public boolean mIsAecm;
    public boolean mIsNoiseReduction;

    private final int index;
    private volatile MyAudioParameter param = new MyAudioParameter(8000, 1, 16);
    private volatile boolean outOn;
    private volatile long bufferCount;
    private volatile RecordCallback recordCallback;
    private volatile Thread talkThread;
    private volatile long recordedCount;

    /** Output format: sample rate, channels, bits per sample. */
    public static class MyAudioParameter {
        public int sampleRate;
        public int channels;
        public int bitsPerSample;

        public MyAudioParameter(int sampleRate, int channels, int bitsPerSample) {
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.bitsPerSample = bitsPerSample;
        }
    }

    /** Receives captured talk audio (G.711, isAAC 0). */
    public interface RecordCallback {
        void onRecordData(byte[] data, int len, int isAAC);
    }

    public AudioPlayer(int index) {
        this.index = index;
    }

    /** Clamps the format: bits other than 8/16 become 16, a rate of 0 or less 8000, channels 1 or 2. */
    public void initAudioParameter(MyAudioParameter p) {
        if (p == null) {
            return;
        }
        int sr = p.sampleRate > 0 ? p.sampleRate : 8000;
        int ch = p.channels == 2 ? 2 : 1;
        int bits = p.bitsPerSample == 8 || p.bitsPerSample == 16 ? p.bitsPerSample : 16;
        param = new MyAudioParameter(sr, ch, bits);
    }

    public void startOutAudio() {
        outOn = true;
    }

    public void stopOutAudio() {
        outOn = false;
    }

    /** Counted only while output is on. */
    public void addToBuf(AudioBuffer buf) {
        if (buf != null && outOn) {
            bufferCount++;
        }
    }

    public void addRecordCallback(RecordCallback cb) {
        recordCallback = cb;
    }

    public void removeRecordCallback() {
        recordCallback = null;
    }

    public synchronized void startTalk() {
        if (talkThread != null) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] block = new byte[320];
                java.util.Arrays.fill(block, (byte) 0xFF);
                int sent = 0;
                while (talkThread == Thread.currentThread() && sent < 1500) {
                    RecordCallback cb = recordCallback;
                    if (cb != null) {
                        try {
                            cb.onRecordData(block.clone(), block.length, 0);
                            recordedCount++;
                        } catch (Throwable ignored) {
                            // never let the app's callback end the process
                        }
                    }
                    sent++;
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "standin-audio-talk-" + index);
        t.setDaemon(true);
        talkThread = t;
        t.start();
    }

    public synchronized void stopTalk() {
        Thread t = talkThread;
        talkThread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    /** Buffers received by addToBuf while output was on. */
    public long getBufferCount() {
        return bufferCount;
    }

    public boolean isOutAudioStarted() {
        return outOn;
    }

    public boolean isTalking() {
        return talkThread != null;
    }

    /** Blocks handed to the record callback. */
    public long getRecordedCount() {
        return recordedCount;
    }
}
