package com.nordemex.littleforce.schema;

/**
 * 
 * クエストマスターデータを定義するインターフェース
 *
 */
public interface QuestColumns {
//======================================== カラム定義 ========================================
	String[] COLUMNS = {
		"ID",
		"CATEGORY_ID",
		"NAME",
		"LV",
		"HP",
		"OP",
		"NORMAL",
		"HARD",
		"HELL",
		"NORMAL_SCORE",
		"HARD_SCORE",
		"HELL_SCORE",
		"ITEM_ID_1",
		"ITEM_ID_2",
		"ITEM_RATE_1",
		"ITEM_RATE_2",
		"FLG",
	};

}
