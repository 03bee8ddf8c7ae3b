// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package com.android.audio;

/**
 * Audio output and talk capture, without sound hardware: output plays nothing, and talk feeds the record callback
 * 320-byte G.711 blocks (silence) every 40 ms on a daemon thread until stopTalk. Test helper: {@link #isTalking()}.
 */
public class AudioPlayer {
    public boolean mIsAecm;
    public boolean mIsNoiseReduction;

    private final int index;
    private volatile RecordCallback recordCallback;
    private volatile Thread talkThread;

    /** Output format: sample rate, channels, bits per sample. */
    public static class MyAudioParameter {
        public MyAudioParameter(int sampleRate, int channels, int bitsPerSample) {
        }
    }

    /** Receives captured talk audio (G.711, isAAC 0). */
    public interface RecordCallback {
        void onRecordData(byte[] data, int len, int isAAC);
    }

    public AudioPlayer(int index) {
        this.index = index;
    }

    public void initAudioParameter(MyAudioParameter p) {
    }

    public void startOutAudio() {
    }

    public void stopOutAudio() {
    }

    public void addToBuf(AudioBuffer buf) {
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

    public boolean isTalking() {
        return talkThread != null;
    }
}
