package com.nordemex.littleforce.database.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.dto.RangeRecord;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.schema.LevelRewardColumns;

/**
 * Writes rows of T_UNIT. The RangeRecord fields map to columns as rangeMin to ID, rangeMax to LV
 * and rangeStep to ITEM_ID.
 */
public class UnitTable extends DatabaseBase implements LevelRewardColumns {

	/**
	 * コンストラクタ<br>
	 * @param context コンテキスト
	 */
	public UnitTable(Context context) {
		super();

        // A helper that is already set is kept; it is only looked up when still null.
        if(helper == null) {
			helper = DatabaseHelper.getInstance(context);
		}
	}

	/**
	 * 登録処理<br>
	 * @param transactionDB トランザクション
	 * @param rewardSd ユニットデータ条件
	 */
	public void insert(SQLiteDatabase transactionDB, RangeRecord rewardSd) {

		ContentValues values = new ContentValues();
		values.put("ID", rewardSd.rangeMin);
		values.put("LV", rewardSd.rangeMax);
		values.put("ITEM_ID", rewardSd.rangeStep);

		// With a caller's transaction the insert joins it and the commit is left to the caller.
		// Otherwise this row is committed in a transaction of its own.
		if(transactionDB != null) {
			transactionDB.insertOrThrow("T_UNIT", null, values);
		} else {
        	SQLiteDatabase masterWriteDB = helper.getWritableDatabase();

        	masterWriteDB.beginTransaction();
        	try{
        		masterWriteDB.insertOrThrow("T_UNIT", null, values);
        		masterWriteDB.setTransactionSuccessful();
        	} finally {
        		masterWriteDB.endTransaction();
        	}
		}
	}

	/**
	 * 更新処理<br>
	 * @param transactionDB トランザクション
	 * @param rewardSd ユニットデータ条件
	 */
	public void update(SQLiteDatabase transactionDB, RangeRecord rewardSd) {
		ContentValues values = new ContentValues();

		// A null rangeMax leaves LV unchanged, but ITEM_ID is always written, even when null.
		if(rewardSd.rangeMax != null) {
			values.put("LV", rewardSd.rangeMax);
		}

		values.put("ITEM_ID", rewardSd.rangeStep);

		// rangeMin picks the row by ID. When no row matches, nothing changes and no error is
		// raised.
		String where = "ID = " + rewardSd.rangeMin;
		if(transactionDB != null) {
			transactionDB.update("T_UNIT", values, where, null);
		} else {
			SQLiteDatabase masterWriteDB = helper.getWritableDatabase();

			masterWriteDB.beginTransaction();
			try{
				masterWriteDB.update("T_UNIT", values, where, null);
				masterWriteDB.setTransactionSuccessful();
			} finally {
				masterWriteDB.endTransaction();
			}
		}
	}
}
