package com.nordemex.littleforce.database.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.dto.OwnedUnit;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.schema.LevelRewardColumns;

/**
 * Writes rows of T_UNIT. The OwnedUnit fields map to columns as id to ID, lv to LV and
 * itemId to ITEM_ID.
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
	 * @param unitSd ユニットデータ条件
	 */
	public void insert(SQLiteDatabase transactionDB, OwnedUnit unitSd) {

		ContentValues values = new ContentValues();
		values.put("ID", unitSd.id);
		values.put("LV", unitSd.lv);
		values.put("ITEM_ID", unitSd.itemId);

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
	 * @param unitSd ユニットデータ条件
	 */
	public void update(SQLiteDatabase transactionDB, OwnedUnit unitSd) {
		ContentValues values = new ContentValues();

		// A null lv leaves LV unchanged, but ITEM_ID is always written, even when null.
		if(unitSd.lv != null) {
			values.put("LV", unitSd.lv);
		}

		values.put("ITEM_ID", unitSd.itemId);

		// id picks the row by ID. When no row matches, nothing changes and no error is
		// raised.
		String where = "ID = " + unitSd.id;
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
