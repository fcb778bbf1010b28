package com.nordemex.littleforce.dto;

/**
 * ステージ配置（T_STAGE_DEPLOY）
 *
 */
public class StageDeploy {
	/** ID（ステージ） */
	public Integer areaId;
	/** KBN（難易度） */
	public Integer stageNo;
	/** POS_X */
	public Integer row;
	/** POS_Y */
	public Integer col;
	/** UNIT_ID */
	public Integer elementId;
	/** SORT */
	public Integer sortOrder;
}
