package com.nordemex.littleforce.schema;

/**
 * 
 * ユーザデータテーブルデータを定義するインターフェース
 *
 */
public interface UserDataColumns {
//======================================== カラム定義 ========================================
	String[] COLUMNS = {
		"ID",
		"NAME",
		"TOKEN",
		"CODE",
		"PUSH_FLG",
		"TW_ID",
		"TW_TOKEN",
		"TW_SECRET",
		"FB_ID",
		"FB_TOKEN",
		"LV",
		"JEM",
		"EXP",
		"MONEY",
		"STM",
		"STM_DATE",
		"SOUND_FLG",
		"AD_FLG",
		"SPD_FLG",
		"LV_LIMIT",
		"MAIL_ID",
		"MST_VER",
		"LANGUAGE",
		"COUNTRY",
		"REVIEW_FLG",
		"AD_DISP_DATE",
		"REVIEW_DISP_DATE",
		"STAGE_CODE_1",
		"STAGE_CODE_2",
		"STAGE_CODE_3",
		"LOGIN_DATE",
		"LOGIN_CNT",
		"SYNC_DATE",
	};

}
