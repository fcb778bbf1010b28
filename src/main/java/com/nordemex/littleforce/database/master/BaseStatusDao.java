/*
 * Reads M_BASE rows into BaseStatus objects, one per row, in whatever order SQLite returns them,
 * since the query has no ORDER BY. The select list comes from the inherited COLUMNS constants, and
 * the only filter is an exact level match when the template sets one. Like the other DAOs here,
 * the constructor sets the shared static helper only if no earlier constructor has.
 */
package com.nordemex.littleforce.database.master;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.dto.BaseStatus;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.schema.LevelParamColumns;

import java.util.ArrayList;
import java.util.List;

public class BaseStatusDao extends DatabaseBase implements LevelParamColumns {

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 */
	public BaseStatusDao(Context context) {
		super();
		if(helper == null) {
			helper = DatabaseHelper.getInstance(context);
		}
	}

	/**
	 * レベルごとの基本パラメータを取得する
	 *
	 * @param db 接続
	 * @param where 検索条件
	 * @return 結果
	 */
	public List<BaseStatus> findLevels(SQLiteDatabase db, BaseStatus where) {

		BaseStatus data = new BaseStatus();

		StringBuilder builder = new StringBuilder();

		builder.append("SELECT ");

		// Joins COLUMNS with commas and no trailing comma, so a two-entry array {"A","B"} becomes
		// "A,B".
		for(int i = 0; i < COLUMNS.length; i++) {
			builder.append(COLUMNS[i]);
			if(i < COLUMNS.length - 1) {
				builder.append(",");
			}
		}

		builder.append(" FROM ");

		builder.append("M_BASE");

		// 1=1だと、where句が存在しないことになり、エラーはでない
		builder.append(" WHERE 1=1 ");

		// 条件付け

		if(where != null) {

			// レベル
			if(where.level != null) {
				// The level is appended as literal text, so level 3 gives "WHERE 1=1  AND LV = 3";
				// a null template or null level returns every row.
				builder.append(" AND ").append("LV").append(" = ").append(where.level.toString());
			}

		}

		Cursor cursor;

		// 接続が渡されていなければ、ヘルパーから読み取り用の接続を使う
		if(db == null) {
			cursor = helper.getReadableDatabase().rawQuery(builder.toString(), null);
		} else {
			cursor = db.rawQuery(builder.toString(), null);
		}

		List<BaseStatus> resultList = new ArrayList<BaseStatus>();

		// moveToFirst is false on an empty result, so no matching rows yields an empty list, never
		// null.
		if(cursor.moveToFirst()) {
			do {

				data = new BaseStatus();

				// getColumnIndex returns -1 for a name absent from the select list and the getInt
				// read then fails, so COLUMNS must include LV, EXP, COST, HP and OP.
				data.level = cursor.getInt(cursor.getColumnIndex("LV"));
				data.requiredExp = cursor.getInt(cursor.getColumnIndex("EXP"));

				// コスト
				data.cost = cursor.getInt(cursor.getColumnIndex("COST"));

				// HP
				data.hp = cursor.getInt(cursor.getColumnIndex("HP"));

				// OP
				data.op = cursor.getInt(cursor.getColumnIndex("OP"));

				resultList.add(data);

			} while(cursor.moveToNext());
		}

		cursor.close();

		return resultList;

	}

}
