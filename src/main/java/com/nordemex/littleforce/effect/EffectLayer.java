/*
 * Holds one skill effect slot: up to two particle emitters, their textures and scratch arrays for
 * moving points. Each call to draw renders both emitters, applies any extra steps, counts the
 * frame and reports whether the slot can be removed.
 */
package com.nordemex.littleforce.effect;

import javax.microedition.khronos.opengles.GL10;

/**
 * スキルエフェクト1枠分の状態
 * EffectPainterが0フレーム目にエミッタとmaxFramesを設定し、drawで描画とフレーム進行を行う
 */
public class EffectLayer {

	/** 経過フレーム */
	public int frameCounter;
	/** 粒子を発生させるフレーム数 */
	public int maxFrames;

	public ParticleEmitter primaryEmitter;
	public ParticleEmitter secondaryEmitter;
	/** 各エミッタのテクスチャID */
	public Integer primaryTexture;
	public Integer secondaryTexture;

	/** エフェクトごとの作業領域（移動する点の位置と1フレームの移動量） */
	public float[] pointX;
	public float[] pointY;
	public float[] stepX;
	public float[] stepY;

	/**
	 * 描画して1フレーム進める
	 *
	 * @return true: エフェクト終了
	 */
	public boolean draw(GL10 gl) {
		return draw(gl, 1);
	}

	/**
	 * 描画して1フレーム進める
	 *
	 * @param steps 1フレームで粒子を進めるステップ数
	 * @return true: 発生期間が終わり、全粒子が消えた
	 */
	public boolean draw(GL10 gl, int steps) {
		boolean alive = false;
		if (this.primaryEmitter != null) {
			this.primaryEmitter.draw(gl, this.primaryTexture == null ? 0 : this.primaryTexture.intValue());
			// The emitter's draw already advanced one step, so steps - 1 extra updates follow;
			// steps of 1 or less adds none.
			for (int i = 1; i < steps; i++) {
				this.primaryEmitter.update();
			}
			alive = this.primaryEmitter.isAlive();
		}
		if (this.secondaryEmitter != null) {
			this.secondaryEmitter.draw(gl, this.secondaryTexture == null ? 0 : this.secondaryTexture.intValue());
			for (int i = 1; i < steps; i++) {
				this.secondaryEmitter.update();
			}
			alive = alive || this.secondaryEmitter.isAlive();
		}
		this.frameCounter++;
		// The effect ends only after maxFrames frames and once no emitter has a live particle;
		// with both emitters null it ends as soon as maxFrames is reached.
		return this.frameCounter >= this.maxFrames && !alive;
	}
}
