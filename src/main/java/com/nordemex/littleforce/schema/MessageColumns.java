package com.nordemex.littleforce.schema;

/**
 *
 * お知らせテーブルデータを定義するインターフェース
 *
 */
public interface MessageColumns {
//======================================== カラム定義 ========================================
	String[] COLUMNS = {
		"ID",
		"TITLE",
		"COMMENT",
		"RECEIVE_DATE",
		"READ_FLG",
		"GET_FLG",
		"MONEY",
		"JEM",
		"AD_FLG",
	};

}
