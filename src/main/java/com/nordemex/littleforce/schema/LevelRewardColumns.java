package com.nordemex.littleforce.schema;

/**
 * 
 * レベル報酬データを定義するインターフェース
 *
 */
public interface LevelRewardColumns {
//======================================== カラム定義 ========================================
	String[] COLUMNS = {
		"ID",	// レベル報酬ID
		"LV",	// 到達レベル
		"ITEM_ID",	// 獲得アイテムID（コード）
	};

}
