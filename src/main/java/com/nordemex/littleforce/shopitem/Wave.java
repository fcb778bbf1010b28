/*
 * Holds one wave attack: its id, its speed on each axis, a hit count, fired and expired flags, and
 * ageTicks, which Unit2.updateTimers raises on each call and uses to drop the wave at 12.
 */
package com.nordemex.littleforce.shopitem;

public class Wave {
	
	/** 波動ID */
    public int waveId;
    /** 波動年齢カウンタ */
    public int ageTicks;
    /** 波動ヒットカウンタ */
    public int hitCount;
    /** 波動ｘスピード */
    public float speedX;
    /** 波動ｙスピード */
    public float speedY;
    /** 波動フラグ */
    public boolean fired = false;
    /** 波動廃棄フラグ */
    public boolean expired = false;
}
