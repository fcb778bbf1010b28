package com.nordemex.littleforce.view;

import android.opengl.GLSurfaceView;

import com.nordemex.littleforce.constant.Constant;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for the title screen's surface. It only clears the screen, and stops once the gate is
 * open (the title is left).
 */
public class MainRenderer implements GLSurfaceView.Renderer {

	/** ゲート開放フラグ（trueの間は描画しない） */
	public boolean gateOpen;

	/** フレーム時間 */
	private int frameTimeMs = Constant.FRAME_RATE_1;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0f, 0f, 0f, 1f);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (this.gateOpen) {
			return;
		}

		// バッファのクリア
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		try {
			Thread.sleep(this.frameTimeMs);
		} catch (InterruptedException ie) {
		}
	}
}
