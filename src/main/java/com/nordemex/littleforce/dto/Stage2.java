package com.nordemex.littleforce.dto;

/**
 * ステージ（T_STAGE）
 *
 */
public class Stage2 {
	/** ID */
	public Integer stageId;
	/** CATEGORY_ID */
	public Integer categoryId;
	/** NAME */
	public String name;
	/** LV */
	public Integer lv;
	/** HP */
	public Integer hp;
	/** OP */
	public Integer op;
	/** NORMAL */
	public Integer clearFlag;
	/** HARD */
	public Integer hard;
	/** HELL */
	public Integer hell;
	/** NORMAL_SCORE */
	public Integer normalScore;
	/** HARD_SCORE */
	public Integer hardScore;
	/** HELL_SCORE */
	public Integer hellScore;
	/** ITEM_ID_1 */
	public Integer itemId1;
	/** ITEM_ID_2 */
	public Integer itemId2;
	/** ITEM_RATE_1 */
	public Integer itemRate1;
	/** ITEM_RATE_2 */
	public Integer itemRate2;
	/** FLG */
	public Integer displayFlag;
}
