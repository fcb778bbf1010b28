/*
 * Counts sqlite_master rows of type table to tell whether a named table, or any table at all,
 * exists. The helper is static and shared with the DAOs, so only the first constructor call that
 * finds it null passes its Context to getInstance. hasTable runs on the caller's connection when
 * one is given, otherwise on the helper's readable one.
 */
package com.nordemex.littleforce.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.helper.DatabaseHelper;

import org.apache.commons.lang.StringUtils;

public class MasterTableChecker extends DatabaseBase {

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 */
	public MasterTableChecker(Context context) {
		if(helper == null) {
			helper = DatabaseHelper.getInstance(context);
		}
	}

	/**
	 * 指定されたテーブルが存在するかを確認します
	 * @param targetName テーブル名(nullなら全体を確認)
	 * @return 存在する場合は、true
	 */
	public boolean hasTable(SQLiteDatabase db, String targetName) {

		// 基本となる検索SQL
		StringBuilder builder = new StringBuilder();

		builder.append("SELECT COUNT(*) AS CNT");
		builder.append(" FROM sqlite_master");
		builder.append(" WHERE TYPE = 'table'");

		String[] args = null;

		// テーブル名
		if(StringUtils.isNotEmpty(targetName)) {
			// isNotEmpty treats an empty name like null, so the query then asks whether any table
			// exists at all.
			builder.append(" AND NAME = ?");
			args = new String[] { targetName };
		}

		Cursor cursor;

		// 接続が渡されていなければ、ヘルパーから読み取り用の接続を使う
		if(db == null) {
			cursor = helper.getReadableDatabase().rawQuery(builder.toString(), args);
		} else {
			cursor = db.rawQuery(builder.toString(), args);
		}

		// 存在しなければ、falseとする
		boolean result = true;

		// COUNT(*) returns one row even when nothing matches, so the count decides: 0 gives false,
		// any other value true.
		if(cursor.moveToFirst()) {
			result = cursor.getInt(cursor.getColumnIndex("CNT")) != 0;
		}

		cursor.close();

		return result;

	}



}
