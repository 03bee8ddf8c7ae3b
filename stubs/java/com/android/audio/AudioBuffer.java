// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package com.android.audio;

/** One block of decoded audio; the data is copied because the decoder may reuse its array. */
public class AudioBuffer {
    private final byte[] data;
    private final boolean pcm;

    public AudioBuffer(byte[] data, int len, boolean pcm) {
        int n = data == null ? 0 : Math.max(0, Math.min(len, data.length));
        this.data = new byte[n];
        if (n > 0) {
            System.arraycopy(data, 0, this.data, 0, n);
        }
        this.pcm = pcm;
    }

    /** Test helper: the number of bytes held. */
    public int getLength() {
        return data.length;
    }
}
