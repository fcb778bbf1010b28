package com.nordemex.littleforce.dto;

/**
 * アイテム（T_ITEM）
 *
 */
public class EquipmentRecord {
	/** ID */
	public Integer id;
	/** NAME */
	public String name;
	/** GET_FLG */
	public Integer getFlg;
	/** RARE */
	public Integer rare;
	/** LV */
	public Integer level;
	/** MAX_LV */
	public Integer maxLv;
	/** KBN */
	public Integer kbn;
	/** MONEY */
	public Integer money;
	/** BASE_HP */
	public Integer baseHp;
	/** BASE_OP */
	public Integer baseOp;
	/** COST */
	public Integer cost;
	/** REWARD_EXP */
	public Integer rewardExp;
	/** REWARD_MNY */
	public Integer rewardMny;
	/** HP */
	public Integer hp;
	/** ATK */
	public Integer atk;
	/** DEF */
	public Integer def;
	/** CRT */
	public Integer crt;
	/** ATK_CT */
	public Integer atkCt;
	/** ADD_X */
	public Integer addX;
	/** ADD_Y */
	public Integer addY;
	/** ATK_CNT */
	public Integer atkCnt;
	/** MOVE */
	public Float move;
	/** SORT */
	public Integer sort;
	/** COMMENT */
	public String comment;
}
