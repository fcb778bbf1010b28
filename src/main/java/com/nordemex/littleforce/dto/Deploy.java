package com.nordemex.littleforce.dto;

/**
 * 配置マスタ（M_DEPLOY）
 *
 */
public class Deploy {
	/** ID */
	public Integer id;
	/** STAGE_ID */
	public Integer stageId;
	/** POS_X */
	public Integer posX;
	/** POS_Y */
	public Integer posY;
	/** UNIT_ID */
	public Integer unitId;
	/** LV */
	public Integer unitLevel;
	/** HP */
	public Integer hp;
	/** ATK */
	public Integer attack;
	/** DEF */
	public Integer defense;
	/** CRT */
	public Integer crit;
	/** ATK_CT */
	public Integer attackCooldown;
	/** EXP */
	public Integer exp;
	/** MONEY */
	public Integer money;
}
