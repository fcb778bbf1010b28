package com.nordemex.littleforce.schema;

/**
 * 
 * デッキスロットテーブルデータを定義するインターフェース
 *
 */
public interface DeckSlotColumns {
//======================================== カラム定義 ========================================
	String[] COLUMNS = {
		"ID",
		"KBN",
		"POS_X",
		"POS_Y",
		"UNIT_ID",
		"SORT",
	};

}
