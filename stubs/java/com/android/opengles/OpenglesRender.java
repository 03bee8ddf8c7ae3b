// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package com.android.opengles;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps the last frame handed over by the app and counts frames; draws nothing but a clear. A snapshot writes the
 * last frame as a JPEG. Test helpers: {@link #getFrameCount()}, {@link #getLastFrameWidth()}.
 */
public class OpenglesRender implements GLSurfaceView.Renderer {
    private final OpenglesView view;
    private volatile boolean started;
    private volatile FrameBuffer last;
    private volatile long frameCount;

    public OpenglesRender(OpenglesView view, int index) {
        this.view = view;
    }

    public void setVideoMode(int mode) {
    }

    public void start() {
        started = true;
    }

    /** Keeps this frame (the app may hand over the decoder's own array) and asks for a redraw. */
    public void updateView(FrameBuffer frame) {
        if (frame == null || frame.fData == null || frame.width <= 0 || frame.height <= 0) {
            return;
        }
        last = frame;
        frameCount++;
        try {
            if (view != null) {
                view.requestRender();
            }
        } catch (Throwable ignored) {
            // no renderer thread yet
        }
    }

    /** Writes the last frame to jpgPath as a JPEG; false when no frame has arrived or writing fails. */
    public boolean startShot(String jpgPath) {
        FrameBuffer f = last;
        if (f == null || f.fData == null || jpgPath == null) {
            return false;
        }
        int w = f.width;
        int h = f.height;
        int n = w * h * 4;
        if (f.fData.length < n) {
            return false;
        }
        byte[] copy = new byte[n];
        System.arraycopy(f.fData, 0, copy, 0, n);
        OutputStream out = null;
        try {
            File file = new File(jpgPath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(ByteBuffer.wrap(copy));
            out = new FileOutputStream(file);
            boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return ok;
        } catch (Throwable t) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                    // nothing to do
                }
            }
        }
    }

    /** Frames received through updateView. */
    public long getFrameCount() {
        return frameCount;
    }

    public int getLastFrameWidth() {
        FrameBuffer f = last;
        return f == null ? 0 : f.width;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        FrameBuffer f = last;
        if (started && f != null && f.fData != null && f.fData.length >= 4) {
            GLES20.glClearColor((f.fData[0] & 0xFF) / 255f, (f.fData[1] & 0xFF) / 255f, (f.fData[2] & 0xFF) / 255f, 1f);
        } else {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
