package com.nordemex.littleforce.schema;

/**
 * 
 * ユーザキャラクタテーブルデータを定義するインターフェース
 *
 */
public interface UserUnitColumns {
//======================================== カラム定義 ========================================
	String[] COLUMNS = {
		"ID",
		"UNIT_ID",
		"LV",
		"MONEY",
		"HP",
		"ATK",
		"DEF",
		"CRT",
		"ATK_CT",
	};

}
