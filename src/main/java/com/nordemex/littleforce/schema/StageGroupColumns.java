package com.nordemex.littleforce.schema;

/**
 * 
 * ステージグループテーブルデータを定義するインターフェース
 *
 */
public interface StageGroupColumns {
//======================================== カラム定義 ========================================
	String[] COLUMNS = {
		"ID",
		"NAME",
		"FLG",
	};

}
