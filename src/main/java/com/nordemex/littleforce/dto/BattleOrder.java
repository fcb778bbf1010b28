package com.nordemex.littleforce.dto;

/**
 * 命令マスタ（M_ORDER）
 *
 */
public class BattleOrder {
	/** ID */
	public Integer orderId;
	/** NAME */
	public String name;
	/** LV */
	public Integer lv;
	/** OP */
	public Integer cost;
	/** KBN */
	public Integer side;
	/** ADD_X */
	public Integer rangeX;
	/** ADD_Y */
	public Integer rangeY;
	/** KEEP_CNT */
	public Integer duration;
	/** SORT */
	public Integer sort;
	/** COMMENT */
	public String comment;
}
