// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package com.android.opengles;

/** One decoded frame: RGBA8888 bytes, width x height. The app assigns fData. */
public class FrameBuffer {
    public byte[] fData;
    public int width;
    public int height;

    public FrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
