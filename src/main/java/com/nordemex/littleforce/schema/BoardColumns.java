package com.nordemex.littleforce.schema;

/**
 * 
 * 掲示板テーブルデータを定義するインターフェース
 *
 */
public interface BoardColumns {
//======================================== カラム定義 ========================================
	String[] COLUMNS = {
		"ID",
		"NAME",
		"LV",
		"OP",
		"KBN",
		"ADD_X",
		"ADD_Y",
		"KEEP_CNT",
		"SORT",
		"COMMENT",
	};

}
