/*
 * Holds one animated particle's offset, scale, angle, alpha, decay, speed and lifetime, and seeds
 * them from a caller-supplied Random, either in full or by direction only.
 */
package com.nordemex.littleforce.shopitem;

import java.util.Random;

public class Particle
{
	/** 終了フレーム数 */
	public int lifeFrames;
	/** オフセットｘ */
	public float posX;
	/** フレーム数 */
	public int frame;
	public float scale;
	public float angle;
	public float alpha;
	public float decay;
	/** スピード */
	public float gravity;

	/**
	 * ランダム初期化.
	 *
	 * @param	intensity	ｘオフセット指定（nullならランダム）
	 * @param	random		ランダムクラス
	 */
	public void randomizeWithSpeed(Float intensity, Random random) {
		
		if (intensity == null) {
			/** ｘオフセット(-2.5f~2.5f) */
			this.posX = (random.nextFloat() - 0.5f) * 5f;
		} else {
			/** ｘオフセット(指定) */
			this.posX = intensity;
		}
		// The scale lands in roughly 0.933 to 0.967, because the random term spans ±1/60.
		this.scale = 0.95f + (random.nextFloat() - 0.5f) / 30f;
		this.angle = random.nextBoolean() ? 0f : 0.25f;
		this.alpha = 0;
		this.decay = 0.16f - random.nextFloat() / 30f;
        // The speed is below 0.01 per frame, so the lifetime is long; for example, posX 0 with
        // gravity 0.005 gives (2.5 - 0) / 0.005 = 500 frames.
        this.gravity = random.nextFloat() / 100f;
        this.frame = 0;
		// 2.5fに到達するまでのフレーム数
		this.lifeFrames = (int) ((2.5f - posX) / this.gravity);
	}

	/**
	 * 方向をランダム初期化.
	 *
	 * @param	random ランダムクラス
	 */
	public void randomizeDirection(Random random) {
        // Only alpha, angle and decay change here, while the offset, scale, speed and lifetime
        // keep their earlier values.
        this.alpha = 0.25f;
      
        // The angle is one of four quarter steps, each with equal chance.
        switch (random.nextInt(4)) {
        case 0:
                this.angle = 0f;
                break;
        case 1:
                this.angle = 0.25f;
                break;
        case 2:
                this.angle = 0.5f;
                break;
        case 3:
                this.angle = 0.75f;
                break;
        }
        this.decay = 0.1f;
	}

}
