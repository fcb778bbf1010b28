package com.nordemex.littleforce.dto;

/**
 * ユニットマスタ（M_UNIT）
 *
 */
public class SkillRow {
	/** ID */
	public Integer id;
	/** NAME */
	public String name;
	/** SIZE */
	public Integer size;
	/** COST */
	public Integer cost;
	/** MONEY */
	public Integer money;
	/** JEM */
	public Integer jem;
	/** TARGET */
	public Integer targetType;
	/** ADD_X */
	public Integer addX;
	/** ADD_Y */
	public Integer addY;
	/** ATK_CNT */
	public Integer attackCount;
	/** MOVE */
	public Float moveSpeed;
	/** PARTY_FLG */
	public Integer partyFlg;
	/** STAGE_ID */
	public Integer stageId;
	/** COLOR_R */
	public Float colorR;
	/** COLOR_G */
	public Float colorG;
	/** COLOR_B */
	public Float colorB;
	/** SORT */
	public Integer sort;
	/** COMMENT */
	public String comment;
}
