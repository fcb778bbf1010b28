package com.nordemex.littleforce.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Consumes touches without acting on them. The unit view changes only through enableUnitView and
 * disableUnitView.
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
        // Only a UnitRenderer may be set, and it must be set before getGateRenderer or the toggles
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

    public UnitRenderer getGateRenderer() {
        return renderer;
    }

    public void enableUnitView() {
        renderer.viewEnabled = true;
    }

    public void disableUnitView() {
        renderer.viewEnabled = false;
    }
}
