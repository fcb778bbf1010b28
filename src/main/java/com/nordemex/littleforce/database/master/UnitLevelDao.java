/*
 * Reads M_LV rows into UnitBonus objects, filtered by exact unit id and level when those are set
 * on the template. findByUnitAndLv fills both filters and returns the first row or null, while
 * findUnitLevels holds the query and the row mapping. The query has no ORDER BY, so rows come in
 * whatever order SQLite yields.
 */
package com.nordemex.littleforce.database.master;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.dto.UnitBonus;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.schema.UserUnitColumns;

import java.util.ArrayList;
import java.util.List;

public class UnitLevelDao extends DatabaseBase implements UserUnitColumns {

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 */
	public UnitLevelDao(Context context) {
		super();
		if(helper == null) {
			helper = DatabaseHelper.getInstance(context);
		}
	}

	/**
	 * ユニットとレベルを指定してレベル情報取得
	 *
	 * @param db 接続
	 * @param unitId ユニットID
	 * @param lv レベル
	 * @return 結果
	 */
	public UnitBonus findByUnitAndLv(SQLiteDatabase db, Integer unitId, Integer lv) {
		// A null argument drops that filter, so findByUnitAndLv(db, 3, null) returns the first
		// level row of unit 3 in unsorted order, or null if the unit has none.
		UnitBonus where = new UnitBonus();
		where.unitId = unitId;
		where.lv = lv;
		List<UnitBonus> list = findUnitLevels(db, where);
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * ユニットレベル一覧情報取得
	 *
	 * @param db 接続
	 * @param where 検索条件
	 * @return 結果
	 */
	public List<UnitBonus> findUnitLevels(SQLiteDatabase db, UnitBonus where) {

		UnitBonus data = new UnitBonus();

		StringBuilder builder = new StringBuilder();

		builder.append("SELECT ");

		for(int i = 0; i < COLUMNS.length; i++) {
			builder.append(COLUMNS[i]);
			if(i < COLUMNS.length - 1) {
				builder.append(",");
			}
		}

		builder.append(" FROM ");

		builder.append("M_LV");

		// 1=1だと、where句が存在しないことになり、エラーはでない
		builder.append(" WHERE 1=1 ");

		// 条件付け

		if(where != null) {

			// ユニットID
			if(where.unitId != null) {
				// Both conditions test equality on literal text: unitId 3 and lv 2 give " AND
				// UNIT_ID = 3 AND LV = 2".
				builder.append(" AND ").append("UNIT_ID").append(" = ").append(where.unitId.toString());
			}

			// レベル
			if(where.lv != null) {
				builder.append(" AND ").append("LV").append(" = ").append(where.lv.toString());
			}

		}

		Cursor cursor;

		// 接続が渡されていなければ、ヘルパーから読み取り用の接続を使う
		if(db == null) {
			cursor = helper.getReadableDatabase().rawQuery(builder.toString(), null);
		} else {
			cursor = db.rawQuery(builder.toString(), null);
		}

		List<UnitBonus> resultList = new ArrayList<UnitBonus>();

		// No matching rows skips the loop and returns an empty list, which findByUnitAndLv turns
		// into null.
		if(cursor.moveToFirst()) {
			do {

				// Each row gets its own UnitBonus so entries share no state. The ATK_CT column is
				// stored in expBonus, so code reading expBonus gets that column's value.
				data = new UnitBonus();

				// ID
				data.id = cursor.getInt(cursor.getColumnIndex("ID"));

				// ユニットID
				data.unitId = cursor.getInt(cursor.getColumnIndex("UNIT_ID"));

				// レベル
				data.lv = cursor.getInt(cursor.getColumnIndex("LV"));

				// 資金
				data.money = cursor.getInt(cursor.getColumnIndex("MONEY"));

				// HP
				data.hp = cursor.getInt(cursor.getColumnIndex("HP"));
				// ATK
				data.atk = cursor.getInt(cursor.getColumnIndex("ATK"));
				// DEF
				data.def = cursor.getInt(cursor.getColumnIndex("DEF"));
				// CRT
				data.crt = cursor.getInt(cursor.getColumnIndex("CRT"));
				// ATK_CT
				data.expBonus = cursor.getInt(cursor.getColumnIndex("ATK_CT"));

				resultList.add(data);

			} while(cursor.moveToNext());
		}

		cursor.close();

		return resultList;

	}

}
