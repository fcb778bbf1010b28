/*
 * GL surface that swallows every touch and exposes a gate flag on its MainRenderer, which openGate
 * and closeGate only write. setRenderer must get a MainRenderer, since it is cast, and must run
 * before getGateRenderer or the gate methods.
 */
package com.nordemex.littleforce.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class MainGLSurfaceView extends GLSurfaceView {
    private MainRenderer renderer;

    public MainGLSurfaceView(Context context) {
        super(context);
    }

    public MainGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        this.renderer = (MainRenderer)renderer;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
    }

    /**
     * Returning true claims the whole gesture, so nothing beneath this view receives the touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return true;
    }

    public MainRenderer getGateRenderer() {
        return renderer;
    }

    public void openGate() {
        renderer.gateOpen = true;
    }

    public void closeGate() {
        renderer.gateOpen = false;
    }
}
