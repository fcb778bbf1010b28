package com.nordemex.littleforce.schema;

/**
 * 
 * 命令マスタのカラムを定義するインターフェース
 *
 */
public interface OrderColumns {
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
