// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package com.android.opengles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** The video surface; the app sets an {@link OpenglesRender} on it. */
public class OpenglesView extends GLSurfaceView {
    private Renderer renderer;

    public OpenglesView(Context context) {
        super(context);
        init();
    }

    public OpenglesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        super.setRenderer(renderer);
    }

    /** The renderer the app set (lets a test read its frame count). */
    public Renderer getRenderer() {
        return renderer;
    }

    private void init() {
        try {
            setEGLContextClientVersion(2);
        } catch (Throwable ignored) {
            // no GL here
        }
    }
}
