/*
 * Bridges stage-editor touches and lifecycle calls to a StageCreateRenderer. surfaceChanged
 * records the pixel size used to normalize coordinates, and onTouchEvent maps down, move and up to
 * onTap, onDrag and onRelease. The public methods set the renderer's paused flag or trigger reset
 * and submit.
 */
package com.nordemex.littleforce.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Forwards every touch to the StageCreateRenderer in normalized coordinates, whatever the screen.
 */
public class StageCreateGLSurfaceView extends GLSurfaceView {
    private StageCreateRenderer renderer;

    private float surfaceWidth, surfaceHeight;
    private boolean isPressed, released, moved;

    public StageCreateGLSurfaceView(Context context) {
        super(context);

        setFocusable(true);
    }

    public StageCreateGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        // The cast throws ClassCastException for any other renderer type, and this must run before
        // touches or the public methods reach renderer.
        this.renderer = (StageCreateRenderer)renderer;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);

        surfaceWidth = w;
        surfaceHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // x runs from 0 at the left to 2 at the right, and y from 1 at the top to 0 at the bottom;
        // on a 1080×1920 surface a touch at (540, 480) gives (1.0, 0.75).
        float x = e.getX()/surfaceWidth * 2.0f;
        float y = -1.0f * (e.getY()/surfaceHeight) + 1.0f;

        // getAction is not masked, so a second finger's down and up events carry a pointer index,
        // match no case and are only consumed.
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            isPressed = true;
            renderer.onTap(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            moved = true;
            renderer.onDrag(x, y);
            break;
        case MotionEvent.ACTION_UP:
            released = true;
            renderer.onRelease(x, y);
            isPressed = false;
            released = false;
            moved = false;
            break;
        }

        return true;
    }

    public StageCreateRenderer getRenderer() {
        return renderer;
    }

    public void returnUnits() {
        renderer.reset();
    }

    public void registerStage() {
        renderer.submitStage();
    }

    public void pause() {
        renderer.paused = true;
    }

    public void resume() {
        renderer.paused = false;
    }
}
