package com.nordemex.littleforce.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Consumes touches without acting on them. The renderer stops drawing through pause and draws
 * again through resume.
 */
public class UnitGLSurfaceView extends GLSurfaceView {

    private UnitRenderer renderer;

    public UnitGLSurfaceView(Context context) {
        super(context);
    }

    public UnitGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        // Only a UnitRenderer may be set, and it must be set before getRenderer or the toggles
        // are used.
        this.renderer = (UnitRenderer)renderer;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return true;
    }

    public UnitRenderer getRenderer() {
        return renderer;
    }

    public void pause() {
        renderer.paused = true;
    }

    public void resume() {
        renderer.paused = false;
    }
}
