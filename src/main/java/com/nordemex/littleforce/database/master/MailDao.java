/*
 * Reads, inserts and updates rows of the T_MAIL table, turning each row into an EventRecord and
 * back. Every method takes an SQLiteDatabase that may be null. With null, the method opens a
 * database through the inherited helper, and the write methods wrap their statement in a
 * transaction of their own. A database passed in is used as is, so the call becomes part of
 * whatever work the caller has already begun on it.
 */
package com.nordemex.littleforce.database.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.dto.EventRecord;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.schema.MessageColumns;
import com.nordemex.littleforce.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MailDao extends DatabaseBase implements MessageColumns {

    /**
     * コンストラクタ
     * @param context
     */
    public MailDao(Context context) {
        // The inherited helper is looked up through DatabaseHelper.getInstance only while it is
        // still null, so a helper that is already set is kept.
        if (helper == null) {
            helper = DatabaseHelper.getInstance(context);
        }
    }

    /**
     * メールデータ取得
     * @param db
     * @param qualifications
     * @return メールのリスト
     */
    public List<EventRecord> query(SQLiteDatabase db, EventRecord qualifications) {
        // One record is filled per row and then replaced after it is added, so every element of
        // the returned list is a separate object.
        EventRecord eventRecord = new EventRecord();
        Cursor cursor = null;

        /** SQL文作成 **/
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        for (int i = 0; i < COLUMNS.length; i++) {
            sql.append(COLUMNS[i]);
            if (i < COLUMNS.length - 1) {
                sql.append(",");
            }
        }
        sql.append(" FROM ");
        sql.append("T_MAIL");
        // WHERE 1=1 lets each optional filter below start with " AND ", whether or not an earlier
        // filter was added.
        sql.append(" WHERE 1=1 ");

        // 条件を設定。
        if(qualifications != null){
            // eventId filters ID and eventLevel filters READ_FLG: eventId 7 with eventLevel 0
            // gives "WHERE 1=1  AND ID = 7 AND READ_FLG = 0", while a null qualifications, or one
            // with both fields null, matches every mail.
            if (qualifications.eventId != null) {
                sql.append(" AND ").append("ID").append(" = ").append(qualifications.eventId.toString());
            }
            if (qualifications.eventLevel != null) {
                sql.append(" AND ").append("READ_FLG").append(" = ").append(qualifications.eventLevel.toString());
            }
        }

        // ソート順を設定。
        sql.append(" ORDER BY ID DESC ");

        /** 戻り値のRecursを作成し返却する **/
        // DBから取得したレコードを変換する
        if (db == null) {
            // Without a caller database the query runs on the helper's readable database; because
            // of ORDER BY ID DESC, rows arrive highest ID first.
            cursor = helper.getReadableDatabase().rawQuery(sql.toString(), null);
        } else {
            cursor = db.rawQuery(sql.toString(), null);
        }
        // An empty result leaves this list empty rather than returning null.
        List<EventRecord> list = new ArrayList<EventRecord>();
        // 検索結果がある場合
        if (cursor.moveToFirst()) {
            do {
                eventRecord.eventId = cursor.getInt(cursor.getColumnIndex("ID"));
                eventRecord.eventName = cursor.getString(cursor.getColumnIndex("TITLE"));
                eventRecord.eventNote = cursor.getString(cursor.getColumnIndex("COMMENT"));
                // The pattern here must match the text that insert writes through its sdf and that
                // update writes, or the stored date cannot be read back.
                eventRecord.eventDate = DateUtils.parseDate(cursor.getString(cursor.getColumnIndex("RECEIVE_DATE")),
                    "yyyy/MM/dd HH:mm:ss");
                // The record's generic fields carry mail columns: eventLevel is READ_FLG,
                // eventStatus GET_FLG, eventGroup MONEY, eventOwner JEM and eventVersion AD_FLG,
                // the same pairing that insert and update use.
                eventRecord.eventLevel = cursor.getInt(cursor.getColumnIndex("READ_FLG"));
                eventRecord.eventStatus = cursor.getInt(cursor.getColumnIndex("GET_FLG"));
                eventRecord.eventGroup = cursor.getInt(cursor.getColumnIndex("MONEY"));
                eventRecord.eventOwner = cursor.getInt(cursor.getColumnIndex("JEM"));
                eventRecord.eventVersion = cursor.getInt(cursor.getColumnIndex("AD_FLG"));
                list.add(eventRecord);
                // Without this fresh object the next row would overwrite the record that is
                // already in the list.
                eventRecord = new EventRecord();
            } while (cursor.moveToNext());
        }
        // The cursor is closed before returning, so the caller receives only the list.
        cursor.close();

        return list;
    }

    /**
     * メールデータ追加
     * @param db
     * @param eventRecord
     * @param sdf
     */
    public void insert(SQLiteDatabase db,EventRecord eventRecord,SimpleDateFormat sdf) {
        // 更新内容を設定
        ContentValues values = new ContentValues();
        // The ID is not generated here; eventId is stored exactly as given.
        values.put("ID", eventRecord.eventId);
        values.put("TITLE", eventRecord.eventName);
        values.put("COMMENT", eventRecord.eventNote);
        // RECEIVE_DATE is set to the current time formatted with sdf, not to
        // eventRecord.eventDate; query can parse it back only if sdf produces yyyy/MM/dd HH:mm:ss
        // text.
        Date date = new Date();
        values.put("RECEIVE_DATE", com.nordemex.littleforce.util.DateUtils.formatDate(date,sdf));
        // READ_FLG and GET_FLG always start at 0, whatever the record carries.
        values.put("READ_FLG", 0);
        values.put("GET_FLG", 0);
        values.put("MONEY", eventRecord.eventGroup);
        values.put("JEM", eventRecord.eventOwner);
        values.put("AD_FLG", eventRecord.eventVersion);

        // SQL発行
        if (db == null) {
            // setTransactionSuccessful is reached only if insertOrThrow did not throw, so
            // endTransaction in finally commits the row on success and rolls it back otherwise,
            // while the exception still propagates to the caller.
            SQLiteDatabase sqldb = helper.getWritableDatabase();
            sqldb.beginTransaction();
            try {
                sqldb.insertOrThrow("T_MAIL", null, values);
                sqldb.setTransactionSuccessful();
            } finally {
                sqldb.endTransaction();
            }
        } else {
            // With a caller database no transaction is begun here, so committing is left to the
            // caller.
            db.insertOrThrow("T_MAIL", null, values);
        }
    }

    /**
     * メールデータ更新
     * @param db
     * @param eventRecord
     */
    public void update(SQLiteDatabase db, EventRecord eventRecord) {
        // 更新内容を設定
        ContentValues values = new ContentValues();
        // Only non-null fields are copied, and for TITLE and COMMENT only non-empty strings, so a
        // skipped field keeps its stored value and these two columns cannot be set to an empty
        // string this way.
        if (StringUtils.isNotEmpty(eventRecord.eventName)) {
            values.put("TITLE", eventRecord.eventName);
        }
        if (StringUtils.isNotEmpty(eventRecord.eventNote)) {
            values.put("COMMENT", eventRecord.eventNote);
        }
        if (eventRecord.eventDate != null) {
            // The date is written in the same pattern that query parses.
            values.put("RECEIVE_DATE", DateUtils.formatDate(eventRecord.eventDate, "yyyy/MM/dd HH:mm:ss"));
        }
        if (eventRecord.eventLevel != null) {
            values.put("READ_FLG", eventRecord.eventLevel);
        }
        if (eventRecord.eventStatus != null) {
            values.put("GET_FLG", eventRecord.eventStatus);
        }
        if (eventRecord.eventGroup != null) {
            values.put("MONEY", eventRecord.eventGroup);
        }
        if (eventRecord.eventOwner != null) {
            values.put("JEM", eventRecord.eventOwner);
        }
        if (eventRecord.eventVersion != null) {
            values.put("AD_FLG", eventRecord.eventVersion);
        }
        // eventId 12 gives "ID = 12"; a null eventId gives "ID = null", which an SQL comparison
        // never matches, so no row changes.
        String where = "ID = " + eventRecord.eventId;

        // SQL発行
        if (db == null) {
            // If every field was skipped, values is empty and SQLiteDatabase.update throws
            // IllegalArgumentException before any row is touched.
            SQLiteDatabase sqldb = helper.getWritableDatabase();
            sqldb.beginTransaction();
            try {
                sqldb.update("T_MAIL", values, where, null);
                sqldb.setTransactionSuccessful();
            } finally {
                sqldb.endTransaction();
            }
        } else {
            db.update("T_MAIL", values, where, null);
        }
    }

    /**
     * 最大IDの取得
     * @param db
     * @return int
     */
    public int getMaxId(SQLiteDatabase db) {
        int maxId = 0;
        Cursor cursor = null;

        /** SQL文作成 **/
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        // The alias MAX_NUM gives the aggregate a name for getColumnIndex to find below.
        sql.append("MAX(ID) AS MAX_NUM");
        sql.append(" FROM ");
        sql.append("T_MAIL");
        sql.append(";");

        /** 戻り値のRecursを作成し返却する **/
        // DBから取得したレコードを変換する
        if (db == null) {
            cursor = helper.getReadableDatabase().rawQuery(sql.toString(), null);
        } else {
            cursor = db.rawQuery(sql.toString(), null);
        }
        // An aggregate without GROUP BY returns one row even for an empty table, with MAX giving
        // NULL in that case.
        if (cursor.moveToFirst()) {
            maxId = cursor.getInt(cursor.getColumnIndex("MAX_NUM"));
        }
        cursor.close();
        return maxId;
    }
}
