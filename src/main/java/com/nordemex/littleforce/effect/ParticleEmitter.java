/*
 * Fixed-size particle pool held in parallel arrays indexed by slot; a slot is free once its age
 * reaches lifeFrames. spawn fills the first free slot, draw renders each live particle additively
 * with alpha fading by age and then advances them all through update, and isAlive lets EffectLayer
 * know whether any slot is still live.
 */
package com.nordemex.littleforce.effect;

import javax.microedition.khronos.opengles.GL10;

/**
 * パーティクル群
 * 発生した粒子は毎フレーム速度分移動し、寿命に応じて薄くなって消える
 */
public class ParticleEmitter {

	/** 寿命（フレーム数） */
	private final int lifeFrames;

	private final float[] posX;
	private final float[] posY;
	private final float[] size;
	private final float[] speedX;
	private final float[] speedY;
	private final float[] red;
	private final float[] green;
	private final float[] blue;
	/** 経過フレーム（寿命以上なら空き） */
	private final int[] age;

	public ParticleEmitter(int capacity, int lifeFrames) {
		this.lifeFrames = lifeFrames;
		this.posX = new float[capacity];
		this.posY = new float[capacity];
		this.size = new float[capacity];
		this.speedX = new float[capacity];
		this.speedY = new float[capacity];
		this.red = new float[capacity];
		this.green = new float[capacity];
		this.blue = new float[capacity];
		this.age = new int[capacity];
		for (int i = 0; i < capacity; i++) {
			// Every slot starts at lifeFrames, so a new emitter is empty and isAlive returns
			// false.
			this.age[i] = lifeFrames;
		}
	}

	/**
	 * 粒子発生（空きがない場合は発生しない）
	 */
	public void spawn(float x, float y, float size, float vx, float vy, float r, float g, float b) {
		// The scan takes the lowest free slot; when every slot is live, the new particle is
		// dropped.
		for (int i = 0; i < this.age.length; i++) {
			if (this.age[i] < this.lifeFrames) {
				continue;
			}
			this.posX[i] = x;
			this.posY[i] = y;
			this.size[i] = size;
			this.speedX[i] = vx;
			this.speedY[i] = vy;
			this.red[i] = r;
			this.green[i] = g;
			this.blue[i] = b;
			this.age[i] = 0;
			return;
		}
	}

	/**
	 * 生存中の粒子を描画し、1フレーム進める
	 */
	public void draw(GL10 gl, int texture) {
		for (int i = 0; i < this.age.length; i++) {
			if (this.age[i] >= this.lifeFrames) {
				continue;
			}
			// Alpha falls linearly: with lifeFrames 10, age 0 gives 1.0 and age 9 gives 0.1; at
			// age 10 the slot is free and is no longer drawn.
			float alpha = 1f - (float)this.age[i] / this.lifeFrames;
			GlUtil.drawAdditiveSprite(gl, this.posX[i], this.posY[i], this.size[i], 0f, texture, 0f, 0f, 1f, 1f, this.red[i], this.green[i], this.blue[i], alpha);
		}
		// Advancing after drawing means a new particle is first drawn at its spawn position with
		// full alpha.
		update();
	}

	/**
	 * 描画せずに1フレーム進める
	 */
	void update() {
		for (int i = 0; i < this.age.length; i++) {
			if (this.age[i] >= this.lifeFrames) {
				continue;
			}
			this.posX[i] += this.speedX[i];
			this.posY[i] += this.speedY[i];
			// A live particle moves by its speed and ages one frame; on reaching lifeFrames it
			// stops moving and its slot can be reused.
			this.age[i]++;
		}
	}

	/**
	 * 生存中の粒子があるか
	 */
	boolean isAlive() {
		for (int i = 0; i < this.age.length; i++) {
			if (this.age[i] < this.lifeFrames) {
				return true;
			}
		}
		return false;
	}
}
