package com.nordemex.littleforce.schema;

/**
 * 
 * パラメータLVテーブルデータを定義するインターフェース
 *
 */
public interface LevelParamColumns {
//======================================== カラム定義 ========================================
	String[] COLUMNS = {
		"LV",
		"EXP",
		"COST",
		"HP",
		"OP",
	};

}
