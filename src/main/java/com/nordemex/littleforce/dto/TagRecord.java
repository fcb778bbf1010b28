package com.nordemex.littleforce.dto;

/**
 * カテゴリー（T_CATEGORY）
 *
 */
public class TagRecord {
	/** ID */
	public Integer tagId;
	/** NAME */
	public String tagName;
	/** FLG */
	public Integer tagOrder;
}
