package com.nordemex.littleforce.dto;

/**
 * ユニットレベル（M_LV）
 *
 */
public class UnitBonus {
	/** ID */
	public Integer id;
	/** UNIT_ID */
	public Integer unitId;
	/** LV */
	public Integer lv;
	/** MONEY */
	public Integer money;
	/** HP */
	public Integer hp;
	/** ATK */
	public Integer atk;
	/** DEF */
	public Integer def;
	/** CRT */
	public Integer crt;
	/** ATK_CT */
	public Integer expBonus;
}
