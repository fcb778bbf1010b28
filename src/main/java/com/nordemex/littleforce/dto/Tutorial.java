/*
 * Holds one tutorial row as fifty nullable Integer fields, x1 to x50, which map to columns X1 to
 * X50; AppUtil loads the first row into GameState.tutorial.
 */
package com.nordemex.littleforce.dto;

/**
 * チュートリアル（T_TUTORIAL）：xN は列 XN（0 = 未表示）
 *
 */
public class Tutorial {
	/**
	 * The fields are boxed, so a column that was never set stays null rather than 0, and code that
	 * unboxes one must check for null first.
	 */
	public Integer x1;
	public Integer x2;
	public Integer x3;
	public Integer x4;
	public Integer x5;
	public Integer x6;
	public Integer x7;
	public Integer x8;
	public Integer x9;
	public Integer x10;
	public Integer x11;
	public Integer x12;
	public Integer x13;
	public Integer x14;
	public Integer x15;
	public Integer x16;
	public Integer x17;
	public Integer x18;
	public Integer x19;
	public Integer x20;
	public Integer x21;
	public Integer x22;
	public Integer x23;
	public Integer x24;
	public Integer x25;
	public Integer x26;
	public Integer x27;
	public Integer x28;
	public Integer x29;
	public Integer x30;
	public Integer x31;
	public Integer x32;
	public Integer x33;
	public Integer x34;
	public Integer x35;
	public Integer x36;
	public Integer x37;
	public Integer x38;
	public Integer x39;
	public Integer x40;
	public Integer x41;
	public Integer x42;
	public Integer x43;
	public Integer x44;
	public Integer x45;
	public Integer x46;
	public Integer x47;
	public Integer x48;
	public Integer x49;
	public Integer x50;
}
