package com.nordemex.littleforce.dto;

/**
 * ユーザーユニット（T_UNIT）
 *
 */
public class OwnedUnit {
	/** ID */
	public Integer id;
	/** LV */
	public Integer lv;
	/** ITEM_ID */
	public Integer itemId;
}
