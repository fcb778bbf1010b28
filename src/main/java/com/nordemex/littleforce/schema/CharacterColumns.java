package com.nordemex.littleforce.schema;

/**
 * 
 * テーブルのカラムを定義するインターフェース
 *
 */
public interface CharacterColumns {
//======================================== カラム定義 ========================================
	String[] COLUMNS = {
		"ID",
		"NAME",
		"SIZE",
		"COST",
		"MONEY",
		"JEM",
		"TARGET",
		"ADD_X",
		"ADD_Y",
		"ATK_CNT",
		"MOVE",
		"PARTY_FLG",
		"STAGE_ID",
		"COLOR_R",
		"COLOR_G",
		"COLOR_B",
		"SORT",
		"COMMENT",
	};

}
