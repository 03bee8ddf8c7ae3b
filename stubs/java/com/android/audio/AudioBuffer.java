// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package com.android.audio;

/** One block of decoded audio; the stand-in's output plays nothing, so it keeps nothing of it. */
public class AudioBuffer {
    public AudioBuffer(byte[] data, int len, boolean pcm) {
    }
}
