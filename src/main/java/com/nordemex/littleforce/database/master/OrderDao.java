/*
 * Loads M_ORDER rows as BattleOrder objects sorted by the SORT column. findOrders builds the SQL
 * from COLUMNS and up to three optional filters taken from a BattleOrder used as a template, and
 * findById sets only orderId on a template and keeps the first match. With no connection passed,
 * the query runs on the shared helper's readable database.
 */
package com.nordemex.littleforce.database.master;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.dto.BattleOrder;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.schema.OrderColumns;

import java.util.ArrayList;
import java.util.List;

public class OrderDao extends DatabaseBase implements OrderColumns {

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 */
	public OrderDao(Context context) {
		super();
		if(helper == null) {
			helper = DatabaseHelper.getInstance(context);
		}
	}

    /**
     * 命令情報取得
     *
     * @param db 接続
     * @param orderId 命令ID
     * @return 結果
     */
	public BattleOrder findById(SQLiteDatabase db, Integer orderId) {
		// findOrders adds a condition only for template fields that are non-null, so this template
		// filters by orderId alone, or not at all when orderId is null.
		BattleOrder where = new BattleOrder();
		where.orderId = orderId;
		List<BattleOrder> list = findOrders(db, where);
		// An unknown id gives an empty list and so null; if several rows share the id, the one
		// first by SORT is returned.
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * 命令一覧情報取得
	 *
	 * @param db 接続
	 * @param where 検索条件
	 * @return 結果
	 */
	public List<BattleOrder> findOrders(SQLiteDatabase db, BattleOrder where) {

		BattleOrder data = new BattleOrder();

		StringBuilder builder = new StringBuilder();

		builder.append("SELECT ");

		for(int i = 0; i < COLUMNS.length; i++) {
			builder.append(COLUMNS[i]);
			if(i < COLUMNS.length - 1) {
				builder.append(",");
			}
		}

		builder.append(" FROM ");

		builder.append("M_ORDER");

		// 1=1だと、where句が存在しないことになり、エラーはでない
		builder.append(" WHERE 1=1 ");

		// 条件付け

		if(where != null) {

			// ID
			if(where.orderId != null) {
				// Values are appended as literal text: orderId 12 gives " AND ID = 12".
				builder.append(" AND ").append("ID").append(" = ").append(where.orderId.toString());
			}

			// レベル
			if(where.lv != null) {
				// Unlike the ID test this is an upper bound: lv 5 keeps orders whose LV is 5 or
				// lower.
				builder.append(" AND ").append("LV").append(" <= ").append(where.lv.toString());
			}
			// OP
			if(where.cost != null) {
				// The cost field is compared with the OP column, also as an upper bound; lv 5 and
				// cost 30 give " AND LV <= 5 AND OP <= 30".
				builder.append(" AND ").append("OP").append(" <= ").append(where.cost.toString());
			}

		}

		// ORDER BY must follow every AND clause, so any new filter has to be appended above this
		// line.
		builder.append(" ORDER BY SORT ");

		Cursor cursor;

		// 接続が渡されていなければ、ヘルパーから読み取り用の接続を使う
		if(db == null) {
			cursor = helper.getReadableDatabase().rawQuery(builder.toString(), null);
		} else {
			cursor = db.rawQuery(builder.toString(), null);
		}

		List<BattleOrder> resultList = new ArrayList<BattleOrder>();

		// An empty result skips the loop, so the method returns an empty list rather than null.
		if(cursor.moveToFirst()) {
			do {

				// A fresh object per row keeps list entries from all pointing at the last row.
				// Field names differ from columns: OP fills cost, KBN side, ADD_X and ADD_Y rangeX
				// and rangeY, KEEP_CNT duration.
				data = new BattleOrder();

				// ID
				data.orderId = cursor.getInt(cursor.getColumnIndex("ID"));

				// 名前
				data.name = cursor.getString(cursor.getColumnIndex("NAME"));

				// 最小レベル
				data.lv = cursor.getInt(cursor.getColumnIndex("LV"));

				// 消費OP
				data.cost = cursor.getInt(cursor.getColumnIndex("OP"));

				// 命令種類
				data.side = cursor.getInt(cursor.getColumnIndex("KBN"));

				// 加算値（x座標）
				data.rangeX = cursor.getInt(cursor.getColumnIndex("ADD_X"));

				// 加算値（y座標）
				data.rangeY = cursor.getInt(cursor.getColumnIndex("ADD_Y"));

				// 維持カウント
				data.duration = cursor.getInt(cursor.getColumnIndex("KEEP_CNT"));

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
