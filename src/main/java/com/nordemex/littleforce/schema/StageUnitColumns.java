package com.nordemex.littleforce.schema;

/**
 * 
 * ステージキャラクタテーブルデータを定義するインターフェース
 *
 */
public interface StageUnitColumns {
//======================================== カラム定義 ========================================
	String[] COLUMNS = {
		"ID",
		"STAGE_ID",
		"POS_X",
		"POS_Y",
		"UNIT_ID",
		"LV",
		"HP",
		"ATK",
		"DEF",
		"CRT",
		"ATK_CT",
		"EXP",
		"MONEY",
	};

}
