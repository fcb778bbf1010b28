package com.nordemex.littleforce.dto;

/**
 * ユーザーユニット（T_UNIT）
 *
 */
public class RangeRecord {
	/** ID */
	public Integer rangeMin;
	/** LV */
	public Integer rangeMax;
	/** ITEM_ID */
	public Integer rangeStep;
}
