package com.nordemex.littleforce.schema;

/**
 * 
 * マスターキャラクタテーブルデータを定義するインターフェース
 *
 */
public interface UnitMasterColumns {
//======================================== カラム定義 ========================================
	String[] COLUMNS = {
		"ID",
		"NAME",
		"GET_FLG",
		"RARE",
		"LV",
		"MAX_LV",
		"KBN",
		"MONEY",
		"BASE_HP",
		"BASE_OP",
		"COST",
		"REWARD_EXP",	// 撃破経験値
		"REWARD_MNY",	// 撃破報酬
		"HP",
		"ATK",
		"DEF",
		"CRT",
		"ATK_CT",
		"ADD_X",
		"ADD_Y",
		"ATK_CNT",
		"MOVE",
		"SORT",
		"COMMENT",
	};

}
