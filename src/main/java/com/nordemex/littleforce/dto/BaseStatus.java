package com.nordemex.littleforce.dto;

/**
 * 基本パラメータ（M_BASE）
 *
 */
public class BaseStatus {
	/** LV */
	public Integer level;
	/** EXP */
	public Integer requiredExp;
	/** COST */
	public Integer cost;
	/** HP */
	public Integer hp;
	/** OP */
	public Integer op;
}
