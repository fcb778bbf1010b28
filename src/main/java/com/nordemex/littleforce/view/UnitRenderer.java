/*
 * Loads a motion texture for each unit once the GL surface gets its size and keeps the texture ids
 * in GameState.unitActivity.statusMap, keyed by element id. Each frame then draws the sprite for
 * shownUnitId, steps a four-frame animation and sleeps out the rest of the frame time. While
 * statusMap is null nothing is drawn, and paused skips all work after the clear.
 */
package com.nordemex.littleforce.view;

import android.annotation.SuppressLint;
import android.opengl.GLSurfaceView;

import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.effect.GlUtil;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.util.BattleUtil;
import com.nordemex.littleforce.util.GameState;

import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for the unit screen. It loads every unit's motion texture into
 * GameState.unitActivity.statusMap and draws the sprite of the unit on the current page.
 */
public class UnitRenderer implements GLSurfaceView.Renderer {

	/** 停止フラグ（trueの間は描画しない） */
	public boolean paused;

	/** 画面横サイズ */
	private int screenWidth;

	/** 画面縦サイズ */
	private int screenHeight;

	/** アニメーションフレーム */
	private int animFrame = 0;

	/** フレームカウンタ */
	private int frameCounter = 0;

	/** フレーム時間 */
	private int frameTimeMs = Constant.FRAME_RATE_1;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// 透過背景
		gl.glClearColor(0f, 0f, 0f, 0f);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.screenWidth = width;
		this.screenHeight = height;

		// キャラクター画像読み込み
		GameState.unitActivity.statusMap = new HashMap<Integer, Integer>();
		for (Unit2 unit : GameState.unitActivity.units) {
			// %03d pads the id to three digits, so id 7 looks up "motion_007"; units with no such
			// resource get no map entry and are never drawn.
			String name = "motion_" + String.format("%03d", unit.element.id);
			if (GameState.nameToIdMap.containsKey(name)) {
				GameState.unitActivity.statusMap.put(unit.element.id, GlUtil.loadTexture(gl, GameState.unitActivity.getApplicationContext().getResources(), GameState.nameToIdMap.get(name)));
			}
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		// バッファのクリア
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// 停止中は終了
		if (this.paused) {
			return;
		}

		long start = System.currentTimeMillis();

		// ビューポート設定（横2、縦1）
		gl.glViewport(0, 0, this.screenWidth, this.screenHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The projection spans 2 units across and 1 up, so the sprite placed at (1, 0.5) is
		// centred.
		gl.glOrthof(0, 2f, 0, 1f, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		// 表示中ユニットの描画
		Integer texture = GameState.unitActivity.statusMap == null ? null : GameState.unitActivity.statusMap.get(GameState.unitActivity.shownUnitId);
		if (texture != null) {
			GlUtil.drawRotatedSprite(gl, 1f, 0.5f, 1f, 1f, 0, texture, BattleUtil.getAltOffset(this.animFrame, false), BattleUtil.getScaleOffset(this.animFrame, false), 0.5f, 0.125f, 1, 1, 1, 1);
		}

		// アニメーション制御
		this.frameCounter++;
		// animFrame advances once every battleSpeed frames and wraps from 3 back to 0.
		if (this.frameCounter >= GameState.battleSpeed) {
			this.frameCounter = 0;
			this.animFrame++;
			if (this.animFrame > 3) {
				this.animFrame = 0;
			}
		}

		// 無駄時間
		int rem = this.frameTimeMs - (int)(System.currentTimeMillis() - start);
		if (rem > 0) {
			try {
				Thread.sleep(rem);
			} catch (InterruptedException ie) {
			}
		}
	}
}
