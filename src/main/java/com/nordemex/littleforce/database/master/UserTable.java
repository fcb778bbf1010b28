/*
 * Reads and writes rows of T_USER, mapping each ShipmentRecord field to a column. selectAll builds
 * a SELECT over COLUMNS and copies every row into a new record; insert writes every column,
 * stamping the date columns with the current time; update writes only the fields that are set and
 * caps three counters. Each method uses the SQLiteDatabase passed in when it is not null;
 * otherwise it takes one from the shared helper, and the write methods wrap their single statement
 * in their own transaction. Dates are stored as text in the pattern "yyyy/MM/dd HH:mm:ss" and
 * parsed back with that same pattern.
 */
package com.nordemex.littleforce.database.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.schema.UserDataColumns;
import com.nordemex.littleforce.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Field and column names often differ: priceB is JEM, priceD is MONEY, food is STM, weightB is
 * AD_FLG, countA is SPD_FLG, countB is LV_LIMIT and updatedDate is AD_DISP_DATE. The mappings in
 * selectAll, insert and update must stay aligned.
 */
public class UserTable extends DatabaseBase implements UserDataColumns {

	/**
	 * コンストラクタ<br>
	 * @param context コンテキスト
	 */
	public UserTable(Context context) {

        // A helper that is already set is kept, and in that case the context is not used.
        if(helper == null) {
			helper = DatabaseHelper.getInstance(context);
		}
	}

	/**
	 * Returns one record per row of T_USER, in the order the cursor yields them. When db is null,
	 * the query runs on the helper's readable database.
	 */
	public List<ShipmentRecord> selectAll(SQLiteDatabase db) {

		Cursor cursor = null;

        // One record is filled per row and then replaced after it is added, so each list element
        // is a separate object.
        ShipmentRecord record = new ShipmentRecord();

        StringBuilder sql = new StringBuilder();

        /* 
         * select句の作成
         */
        sql.append("SELECT ");

        // Joins the names with commas and no trailing comma; for three columns A, B and C this
        // gives "A,B,C".
        for(int i=0;i<COLUMNS.length; i++) {
	        sql.append(COLUMNS[i]);

	        if(i < COLUMNS.length-1) {
	        	sql.append(",");
	        }
        }

        sql.append(" FROM ");
        sql.append("T_USER");
        // "WHERE 1=1" matches every row, and nothing else is appended after it.
        sql.append(" WHERE 1=1 ");

        // A non-null db lets the read run inside a caller's open transaction, so it sees that
        // transaction's uncommitted writes.
        if(db == null) {
	        SQLiteDatabase readDB = helper.getReadableDatabase();
	        cursor = readDB.rawQuery(sql.toString(), null);
        } else {
        	cursor = db.rawQuery(sql.toString(), null);
        }

        List<ShipmentRecord> result =  new ArrayList<ShipmentRecord>();

        // On an empty table moveToFirst returns false, the loop is skipped, and an empty list is
        // returned.
        if(cursor.moveToFirst()){
        	do {
                 /* ユーザーデータの設定 */
                record.userId =  cursor.getInt(cursor.getColumnIndex("ID"));
                // Every column read here must also be listed in COLUMNS, because the query selects
                // only those names.
                record.name =  cursor.getString(cursor.getColumnIndex("NAME"));
                record.token =  cursor.getString(cursor.getColumnIndex("TOKEN"));
                record.code =  cursor.getString(cursor.getColumnIndex("CODE"));
                record.pushFlag =  cursor.getInt(cursor.getColumnIndex("PUSH_FLG"));
                record.twitterId =  cursor.getString(cursor.getColumnIndex("TW_ID"));
                record.twitterToken =  cursor.getString(cursor.getColumnIndex("TW_TOKEN"));
                record.twitterSecret =  cursor.getString(cursor.getColumnIndex("TW_SECRET"));
                record.facebookId =  cursor.getString(cursor.getColumnIndex("FB_ID"));
                record.facebookToken =  cursor.getString(cursor.getColumnIndex("FB_TOKEN"));
                record.level =  cursor.getInt(cursor.getColumnIndex("LV"));
                record.priceB =  cursor.getInt(cursor.getColumnIndex("JEM"));
                record.exp =  cursor.getInt(cursor.getColumnIndex("EXP"));
                record.priceD =  cursor.getInt(cursor.getColumnIndex("MONEY"));
                record.food =  cursor.getInt(cursor.getColumnIndex("STM"));
                // The parse pattern matches the one that insert and update use for writing, so
                // dates round-trip. Any change must be made in all places at once.
                record.foodDate =  DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("STM_DATE")), "yyyy/MM/dd HH:mm:ss");
                record.soundFlag =  cursor.getInt(cursor.getColumnIndex("SOUND_FLG"));
                record.weightB =  cursor.getInt(cursor.getColumnIndex("AD_FLG"));
                record.countA =  cursor.getInt(cursor.getColumnIndex("SPD_FLG"));
                record.countB =  cursor.getInt(cursor.getColumnIndex("LV_LIMIT"));
                record.mailId =  cursor.getInt(cursor.getColumnIndex("MAIL_ID"));
                record.masterVersion =  cursor.getInt(cursor.getColumnIndex("MST_VER"));
                record.language =  cursor.getString(cursor.getColumnIndex("LANGUAGE"));
                record.country =  cursor.getString(cursor.getColumnIndex("COUNTRY"));
                record.reviewFlag =  cursor.getInt(cursor.getColumnIndex("REVIEW_FLG"));
                record.updatedDate =  DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("AD_DISP_DATE")), "yyyy/MM/dd HH:mm:ss");
                record.reviewDate =  DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("REVIEW_DISP_DATE")), "yyyy/MM/dd HH:mm:ss");
                record.stageCode1 =  cursor.getString(cursor.getColumnIndex("STAGE_CODE_1"));
                record.stageCode2 =  cursor.getString(cursor.getColumnIndex("STAGE_CODE_2"));
                record.stageCode3 =  cursor.getString(cursor.getColumnIndex("STAGE_CODE_3"));
                record.loginDate =  DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("LOGIN_DATE")), "yyyy/MM/dd HH:mm:ss");
                record.loginDays =  cursor.getInt(cursor.getColumnIndex("LOGIN_CNT"));
                record.lastUpdateDate =  DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("SYNC_DATE")), "yyyy/MM/dd HH:mm:ss");

                // The record is added before it is replaced, so the list never holds a record that
                // is still being filled.
                result.add(record);

                /* バリューオブジェクトのクリア */
                record = new ShipmentRecord();
        	} while (cursor.moveToNext());
        }

        // Closing the cursor releases its query results; the list already holds copies of every
        // value.
        cursor.close();

        return result;
	}

	/**
	 * 登録処理<br>
	 * @param transactionDB トランザクション
	 * @param userSd プロフィールデータ条件
	 */
	public void insert(SQLiteDatabase transactionDB, ShipmentRecord userSd) {

		// Unlike update, insert puts every field, including null ones, so null fields are stored
		// as NULL.
		ContentValues values = new ContentValues();
		values.put("ID", userSd.userId);
		values.put("NAME", userSd.name);
		values.put("TOKEN", userSd.token);
		values.put("CODE", userSd.code);
		values.put("PUSH_FLG", userSd.pushFlag);
		values.put("TW_ID", userSd.twitterId);
		values.put("TW_TOKEN", userSd.twitterToken);
		values.put("TW_SECRET", userSd.twitterSecret);
		values.put("FB_ID", userSd.facebookId);
		values.put("FB_TOKEN", userSd.facebookToken);
		values.put("LV", userSd.level);
		values.put("JEM", userSd.priceB);
		values.put("EXP", userSd.exp);
		values.put("MONEY", userSd.priceD);
		values.put("STM", userSd.food);
		// STM_DATE and the other four date columns get the current time. userSd's date fields are
		// ignored here. Each date comes from its own new Date(), so two columns can differ if a
		// second boundary passes between the calls.
		values.put("STM_DATE", DateUtils.formatDate(new Date(), "yyyy/MM/dd HH:mm:ss"));
		values.put("SOUND_FLG", userSd.soundFlag);
		values.put("AD_FLG", userSd.weightB);
		values.put("SPD_FLG", userSd.countA);
		values.put("LV_LIMIT", userSd.countB);
		values.put("MAIL_ID", userSd.mailId);
		values.put("MST_VER", userSd.masterVersion);
		values.put("LANGUAGE", userSd.language);
		values.put("COUNTRY", userSd.country);
		values.put("REVIEW_FLG", userSd.reviewFlag);
		values.put("AD_DISP_DATE", DateUtils.formatDate(new Date(), "yyyy/MM/dd HH:mm:ss"));
		values.put("REVIEW_DISP_DATE", DateUtils.formatDate(new Date(), "yyyy/MM/dd HH:mm:ss"));
		values.put("STAGE_CODE_1", userSd.stageCode1);
		values.put("STAGE_CODE_2", userSd.stageCode2);
		values.put("STAGE_CODE_3", userSd.stageCode3);
		values.put("LOGIN_DATE", DateUtils.formatDate(new Date(), "yyyy/MM/dd HH:mm:ss"));
		values.put("LOGIN_CNT", userSd.loginDays);
		values.put("SYNC_DATE", DateUtils.formatDate(new Date(), "yyyy/MM/dd HH:mm:ss"));

		// With a caller's transactionDB, the insert joins that transaction, and committing or
		// rolling back is left to the caller. insertOrThrow raises an SQLException on failure
		// instead of returning -1.
		if(transactionDB != null) {
			transactionDB.insertOrThrow("T_USER", null, values);
		} else {
        	SQLiteDatabase masterWriteDB = helper.getWritableDatabase();

        	// If insertOrThrow throws, setTransactionSuccessful is skipped. endTransaction in
        	// finally then rolls back and ends the transaction, and the exception still reaches
        	// the caller.
        	masterWriteDB.beginTransaction();
        	try{
        		masterWriteDB.insertOrThrow("T_USER", null, values);
        		masterWriteDB.setTransactionSuccessful();
        	} finally {
        		masterWriteDB.endTransaction();
        	}
		}
	}

	/**
	 * 更新処理<br>
	 * @param transactionDB トランザクション
	 * @param userSd プロフィールデータ条件
	 */
	public void update(SQLiteDatabase transactionDB, ShipmentRecord userSd) {
		// Only fields that are set are written. Null Integer or Date fields, and strings that fail
		// StringUtils.isNotEmpty, leave their column unchanged, so this method cannot clear a column. If no
		// field is set, the values are empty and SQLiteDatabase.update throws
		// IllegalArgumentException.
		ContentValues values = new ContentValues();

        if(StringUtils.isNotEmpty(userSd.name)) {
			values.put("NAME", userSd.name);
        }

        if(StringUtils.isNotEmpty(userSd.token)) {
			values.put("TOKEN", userSd.token);
        }

        if(StringUtils.isNotEmpty(userSd.code)) {
			values.put("CODE", userSd.code);
        }

        if(userSd.pushFlag != null) {
			values.put("PUSH_FLG", userSd.pushFlag);
        }

        if(StringUtils.isNotEmpty(userSd.twitterId)) {
			values.put("TW_ID", userSd.twitterId);
        }

        if(StringUtils.isNotEmpty(userSd.twitterToken)) {
			values.put("TW_TOKEN", userSd.twitterToken);
        }

        if(StringUtils.isNotEmpty(userSd.twitterSecret)) {
			values.put("TW_SECRET", userSd.twitterSecret);
        }

        if(StringUtils.isNotEmpty(userSd.facebookId)) {
			values.put("FB_ID", userSd.facebookId);
        }

        if(StringUtils.isNotEmpty(userSd.facebookToken)) {
			values.put("FB_TOKEN", userSd.facebookToken);
        }

        if(userSd.level != null) {
			values.put("LV", userSd.level);
        }

        if(userSd.priceB != null) {
        	// Caps the value at 9999 and writes the cap back into userSd, so the caller's object
        	// changes too. For example, 12000 is stored as 9999. Values below the cap, including
        	// negatives, pass through unchanged.
        	if(userSd.priceB >= 9999) {
        		userSd.priceB = 9999;
        	}
			values.put("JEM", userSd.priceB);
        }

        if(userSd.exp != null) {
        	// The cap of 2100000000 stays below Integer.MAX_VALUE (2147483647). For example,
        	// 2147000000 becomes 2100000000, both in the row and in userSd.exp.
        	if(userSd.exp >= 2100000000) {
        		userSd.exp = 2100000000;
        	}
			values.put("EXP", userSd.exp);
        }

        if(userSd.priceD != null) {
        	// Values of 999999999 or more become 999999999, also written back to userSd.priceD;
        	// smaller values are kept.
        	if(userSd.priceD >= 999999999) {
        		userSd.priceD = 999999999;
        	}
			values.put("MONEY", userSd.priceD);
        }

        if(userSd.food != null) {
			values.put("STM", userSd.food);
        }

        // A set date is written as text in the same pattern selectAll parses, replacing the
        // column's previous value.
        if(userSd.foodDate != null) {
			values.put("STM_DATE", DateUtils.formatDate(userSd.foodDate, "yyyy/MM/dd HH:mm:ss"));
        }

        if(userSd.soundFlag != null) {
			values.put("SOUND_FLG", userSd.soundFlag);
        }

        if(userSd.weightB != null) {
			values.put("AD_FLG", userSd.weightB);
        }

        if(userSd.countA != null) {
			values.put("SPD_FLG", userSd.countA);
        }

        if(userSd.countB != null) {
			values.put("LV_LIMIT", userSd.countB);
        }

        if(userSd.mailId != null) {
			values.put("MAIL_ID", userSd.mailId);
        }

        if(userSd.masterVersion != null) {
			values.put("MST_VER", userSd.masterVersion);
        }

        if(StringUtils.isNotEmpty(userSd.language)) {
			values.put("LANGUAGE", userSd.language);
        }

        if(StringUtils.isNotEmpty(userSd.country)) {
			values.put("COUNTRY", userSd.country);
        }

        if(userSd.reviewFlag != null) {
			values.put("REVIEW_FLG", userSd.reviewFlag);
        }

        // updatedDate is stored in AD_DISP_DATE, matching the mapping selectAll uses when it reads
        // the row back.
        if(userSd.updatedDate != null) {
			values.put("AD_DISP_DATE", DateUtils.formatDate(userSd.updatedDate, "yyyy/MM/dd HH:mm:ss"));
        }

        if(userSd.reviewDate != null) {
			values.put("REVIEW_DISP_DATE", DateUtils.formatDate(userSd.reviewDate, "yyyy/MM/dd HH:mm:ss"));
        }

        if(userSd.loginDate != null) {
			values.put("LOGIN_DATE", DateUtils.formatDate(userSd.loginDate, "yyyy/MM/dd HH:mm:ss"));
        }

        if(userSd.loginDays != null) {
			values.put("LOGIN_CNT", userSd.loginDays);
        }

        if(userSd.lastUpdateDate != null) {
			values.put("SYNC_DATE", DateUtils.formatDate(userSd.lastUpdateDate, "yyyy/MM/dd HH:mm:ss"));
        }

		// userId picks the row. A null userId yields "ID = null", which matches no row, so
		// nothing is updated.
		String where = "ID = " + userSd.userId;

		// The return value of update, the number of rows changed, is not checked. A missing row
		// therefore goes unnoticed in both the caller-transaction branch and the own-transaction
		// branch.
		if(transactionDB != null) {
			transactionDB.update("T_USER", values, where, null);
		} else {
			SQLiteDatabase masterWriteDB = helper.getWritableDatabase();

			masterWriteDB.beginTransaction();
			try{
				masterWriteDB.update("T_USER", values, where, null);
				masterWriteDB.setTransactionSuccessful();
			} finally {
				masterWriteDB.endTransaction();
			}
		}
	}

}
