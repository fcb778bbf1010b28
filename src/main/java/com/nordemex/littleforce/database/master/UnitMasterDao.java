/*
 * Loads M_UNIT rows into SkillRow objects, filtered by exact id and stage id when those are
 * non-null on the template. Each read below looks up its column by name, so every column it names
 * must appear in COLUMNS, or getColumnIndex returns -1 and the read fails. Most values come back
 * as ints; MOVE and the three COLOR columns are read as floats, NAME and COMMENT as strings. Rows
 * are not sorted, even though a SORT column is read.
 */
package com.nordemex.littleforce.database.master;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.dto.SkillRow;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.schema.CharacterColumns;

import java.util.ArrayList;
import java.util.List;

public class UnitMasterDao extends DatabaseBase implements CharacterColumns {

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 */
	public UnitMasterDao(Context context) {
		super();
		if(helper == null) {
			helper = DatabaseHelper.getInstance(context);
		}
	}

	/**
	 * ユニット一覧情報取得
	 *
	 * @param db 接続
	 * @param where 検索条件
	 * @return 結果
	 */
	public List<SkillRow> findUnits(SQLiteDatabase db, SkillRow where) {

		SkillRow data = new SkillRow();

		StringBuilder builder = new StringBuilder();

		builder.append("SELECT ");

		for(int i = 0; i < COLUMNS.length; i++) {
			builder.append(COLUMNS[i]);
			if(i < COLUMNS.length - 1) {
				builder.append(",");
			}
		}

		builder.append(" FROM ");

		builder.append("M_UNIT");

		// 1=1だと、where句が存在しないことになり、エラーはでない
		builder.append(" WHERE 1=1 ");

		// 条件付け

		if(where != null) {

			// ID
			if(where.id != null) {
				// A null template or null fields add nothing, leaving "WHERE 1=1" and so selecting
				// every unit.
				builder.append(" AND ").append("ID").append(" = ").append(where.id.toString());
			}

			// ステージID
			if(where.stageId != null) {
				// Filters combine with AND: id 7 and stageId 2 give " AND ID = 7 AND STAGE_ID =
				// 2".
				builder.append(" AND ").append("STAGE_ID").append(" = ").append(where.stageId.toString());
			}

		}

		Cursor cursor;

		// 接続が渡されていなければ、ヘルパーから読み取り用の接続を使う
		if(db == null) {
			cursor = helper.getReadableDatabase().rawQuery(builder.toString(), null);
		} else {
			cursor = db.rawQuery(builder.toString(), null);
		}

		List<SkillRow> resultList = new ArrayList<SkillRow>();

		// moveToFirst is false on an empty result, so the method then returns an empty list rather
		// than null.
		if(cursor.moveToFirst()) {
			do {

				// A new SkillRow per row keeps entries independent. Some fields are named apart
				// from their columns: TARGET fills targetType, ATK_CNT attackCount and MOVE
				// moveSpeed.
				data = new SkillRow();

				// ID
				data.id = cursor.getInt(cursor.getColumnIndex("ID"));

				// 名前
				data.name = cursor.getString(cursor.getColumnIndex("NAME"));

				// サイズ
				data.size = cursor.getInt(cursor.getColumnIndex("SIZE"));

				// コスト
				data.cost = cursor.getInt(cursor.getColumnIndex("COST"));

				// MONEY（資金）
				data.money = cursor.getInt(cursor.getColumnIndex("MONEY"));

				// JEM
				data.jem = cursor.getInt(cursor.getColumnIndex("JEM"));

				// ターゲット
				data.targetType = cursor.getInt(cursor.getColumnIndex("TARGET"));

				// 加算値（x座標）
				data.addX = cursor.getInt(cursor.getColumnIndex("ADD_X"));

				// 加算値（y座標）
				data.addY = cursor.getInt(cursor.getColumnIndex("ADD_Y"));

				// 攻撃数
				data.attackCount = cursor.getInt(cursor.getColumnIndex("ATK_CNT"));

				// 移動
				data.moveSpeed = cursor.getFloat(cursor.getColumnIndex("MOVE"));

				// パーティフラグ
				data.partyFlg = cursor.getInt(cursor.getColumnIndex("PARTY_FLG"));

				// ステージID
				data.stageId = cursor.getInt(cursor.getColumnIndex("STAGE_ID"));

				// 色(R)
				data.colorR = cursor.getFloat(cursor.getColumnIndex("COLOR_R"));

				// 色(G)
				data.colorG = cursor.getFloat(cursor.getColumnIndex("COLOR_G"));

				// 色(B)
				data.colorB = cursor.getFloat(cursor.getColumnIndex("COLOR_B"));

				// ソート
				data.sort = cursor.getInt(cursor.getColumnIndex("SORT"));

				// 説明
				data.comment = cursor.getString(cursor.getColumnIndex("COMMENT"));

				resultList.add(data);

			} while(cursor.moveToNext());
		}

		cursor.close();

		return resultList;

	}

}
