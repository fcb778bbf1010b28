/*
 * Reads and writes the T_TUTORIAL table, whose integer columns X1 to X50 map one to one onto the
 * fields x1 to x50 of Tutorial. selectAll returns the rows as a list, and update writes back any
 * fields that are set. As in the other DAOs, a null SQLiteDatabase makes the method open a
 * database through DatabaseHelper, and update then runs in its own transaction. A database passed
 * in is used as is, so the call joins whatever the caller has begun.
 */
package com.nordemex.littleforce.database.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.dto.Tutorial;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.schema.TutorialColumns;

import java.util.ArrayList;
import java.util.List;

public class TutorialDao extends DatabaseBase implements TutorialColumns {

    /**
     * コンストラクタ
     * @param context
     */
    public TutorialDao(Context context) {
        // The inherited helper is fetched from DatabaseHelper.getInstance only when it is still
        // null, so an existing one is reused.
        if (helper == null) {
            helper = DatabaseHelper.getInstance(context);
        }
    }

    /**
     * チュートリアル取得
     * @param db
     * @return
     */
    public List<Tutorial> selectAll(SQLiteDatabase db) {
        // One Tutorial is filled per row and replaced after each add, so every element of the list
        // is a separate object.
        Tutorial record = new Tutorial();
        Cursor cursor = null;

        /** SQL文作成 **/
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        // The column list is built from COLUMNS joined with commas and no trailing comma: for
        // COLUMNS of X1 and X2 the text is "SELECT X1,X2".
        for (int i = 0; i < COLUMNS.length; i++) {
            sql.append(COLUMNS[i]);
            if(i < COLUMNS.length - 1){
                sql.append(",");
            }
        }
        sql.append(" FROM ");
        sql.append("T_TUTORIAL");
        // Nothing is appended after WHERE 1=1, so every row is read, and with no ORDER BY the rows
        // come in whatever order SQLite returns.
        sql.append(" WHERE 1=1 ");

        /** 戻り値のRecursを作成し返却する **/
        // DBから取得したレコードを変換する
        if (db == null) {
            // Without a caller database the query runs on the helper's readable database;
            // otherwise it uses the caller's connection and any transaction open on it.
            cursor = helper.getReadableDatabase().rawQuery(sql.toString(), null);
        } else {
            cursor = db.rawQuery(sql.toString(), null);
        }
        // If the table has no rows, the list stays empty and is returned as such rather than as
        // null.
        List<Tutorial> list = new ArrayList<Tutorial>();
        // 検索結果がある場合
        if (cursor.moveToFirst()) {
            do {
                // Each column is located by name through getColumnIndex, so these reads do not
                // depend on the order of COLUMNS; column Xn always goes into field xn.
                record.x1 = cursor.getInt(cursor.getColumnIndex("X1"));
                record.x2 = cursor.getInt(cursor.getColumnIndex("X2"));
                record.x3 = cursor.getInt(cursor.getColumnIndex("X3"));
                record.x4 = cursor.getInt(cursor.getColumnIndex("X4"));
                record.x5 = cursor.getInt(cursor.getColumnIndex("X5"));
                record.x6 = cursor.getInt(cursor.getColumnIndex("X6"));
                record.x7 = cursor.getInt(cursor.getColumnIndex("X7"));
                record.x8 = cursor.getInt(cursor.getColumnIndex("X8"));
                record.x9 = cursor.getInt(cursor.getColumnIndex("X9"));
                record.x10 = cursor.getInt(cursor.getColumnIndex("X10"));
                record.x11 = cursor.getInt(cursor.getColumnIndex("X11"));
                record.x12 = cursor.getInt(cursor.getColumnIndex("X12"));
                record.x13 = cursor.getInt(cursor.getColumnIndex("X13"));
                record.x14 = cursor.getInt(cursor.getColumnIndex("X14"));
                record.x15 = cursor.getInt(cursor.getColumnIndex("X15"));
                record.x16 = cursor.getInt(cursor.getColumnIndex("X16"));
                record.x17 = cursor.getInt(cursor.getColumnIndex("X17"));
                record.x18 = cursor.getInt(cursor.getColumnIndex("X18"));
                record.x19 = cursor.getInt(cursor.getColumnIndex("X19"));
                record.x20 = cursor.getInt(cursor.getColumnIndex("X20"));
                record.x21 = cursor.getInt(cursor.getColumnIndex("X21"));
                record.x22 = cursor.getInt(cursor.getColumnIndex("X22"));
                record.x23 = cursor.getInt(cursor.getColumnIndex("X23"));
                record.x24 = cursor.getInt(cursor.getColumnIndex("X24"));
                record.x25 = cursor.getInt(cursor.getColumnIndex("X25"));
                record.x26 = cursor.getInt(cursor.getColumnIndex("X26"));
                record.x27 = cursor.getInt(cursor.getColumnIndex("X27"));
                record.x28 = cursor.getInt(cursor.getColumnIndex("X28"));
                record.x29 = cursor.getInt(cursor.getColumnIndex("X29"));
                record.x30 = cursor.getInt(cursor.getColumnIndex("X30"));
                record.x31 = cursor.getInt(cursor.getColumnIndex("X31"));
                record.x32 = cursor.getInt(cursor.getColumnIndex("X32"));
                record.x33 = cursor.getInt(cursor.getColumnIndex("X33"));
                record.x34 = cursor.getInt(cursor.getColumnIndex("X34"));
                record.x35 = cursor.getInt(cursor.getColumnIndex("X35"));
                record.x36 = cursor.getInt(cursor.getColumnIndex("X36"));
                record.x37 = cursor.getInt(cursor.getColumnIndex("X37"));
                record.x38 = cursor.getInt(cursor.getColumnIndex("X38"));
                record.x39 = cursor.getInt(cursor.getColumnIndex("X39"));
                record.x40 = cursor.getInt(cursor.getColumnIndex("X40"));
                record.x41 = cursor.getInt(cursor.getColumnIndex("X41"));
                record.x42 = cursor.getInt(cursor.getColumnIndex("X42"));
                record.x43 = cursor.getInt(cursor.getColumnIndex("X43"));
                record.x44 = cursor.getInt(cursor.getColumnIndex("X44"));
                record.x45 = cursor.getInt(cursor.getColumnIndex("X45"));
                record.x46 = cursor.getInt(cursor.getColumnIndex("X46"));
                record.x47 = cursor.getInt(cursor.getColumnIndex("X47"));
                record.x48 = cursor.getInt(cursor.getColumnIndex("X48"));
                record.x49 = cursor.getInt(cursor.getColumnIndex("X49"));
                record.x50 = cursor.getInt(cursor.getColumnIndex("X50"));
                // The filled record joins the list before the next row is read.
                list.add(record);
                // Without this fresh object, the next row would overwrite the record just added.
                record = new Tutorial();
            } while (cursor.moveToNext());
        }
        // The cursor is closed once every row is copied, so the caller never holds it.
        cursor.close();

        // The list holds one Tutorial per table row, in cursor order.
        return list;
    }

    /**
     * チュートリアル更新
     * @param db
     * @param record
     */
    public void update(SQLiteDatabase db, Tutorial record) {
        // 更新内容を設定
        ContentValues values = new ContentValues();
        // Each X column is checked on its own: a record with only x1 and x3 set writes just X1 and
        // X3, and every other column keeps its stored value.
        if (record.x1 != null) {
            values.put("X1", record.x1);
        }
        if (record.x2 != null) {
            values.put("X2", record.x2);
        }
        if (record.x3 != null) {
            values.put("X3", record.x3);
        }
        if (record.x4 != null) {
            values.put("X4", record.x4);
        }
        if (record.x5 != null) {
            values.put("X5", record.x5);
        }
        if (record.x6 != null) {
            values.put("X6", record.x6);
        }
        if (record.x7 != null) {
            values.put("X7", record.x7);
        }
        if (record.x8 != null) {
            values.put("X8", record.x8);
        }
        if (record.x9 != null) {
            values.put("X9", record.x9);
        }
        // Null means "leave unchanged" for every field, so no value can be written as SQL NULL
        // through this method.
        if (record.x10 != null) {
            values.put("X10", record.x10);
        }
        if (record.x11 != null) {
            values.put("X11", record.x11);
        }
        if (record.x12 != null) {
            values.put("X12", record.x12);
        }
        if (record.x13 != null) {
            values.put("X13", record.x13);
        }
        if (record.x14 != null) {
            values.put("X14", record.x14);
        }
        if (record.x15 != null) {
            values.put("X15", record.x15);
        }
        if (record.x16 != null) {
            values.put("X16", record.x16);
        }
        if (record.x17 != null) {
            values.put("X17", record.x17);
        }
        if (record.x18 != null) {
            values.put("X18", record.x18);
        }
        if (record.x19 != null) {
            values.put("X19", record.x19);
        }
        if (record.x20 != null) {
            values.put("X20", record.x20);
        }
        if (record.x21 != null) {
            values.put("X21", record.x21);
        }
        if (record.x22 != null) {
            values.put("X22", record.x22);
        }
        if (record.x23 != null) {
            values.put("X23", record.x23);
        }
        if (record.x24 != null) {
            values.put("X24", record.x24);
        }
        if (record.x25 != null) {
            values.put("X25", record.x25);
        }
        if (record.x26 != null) {
            values.put("X26", record.x26);
        }
        if (record.x27 != null) {
            values.put("X27", record.x27);
        }
        if (record.x28 != null) {
            values.put("X28", record.x28);
        }
        if (record.x29 != null) {
            values.put("X29", record.x29);
        }
        if (record.x30 != null) {
            values.put("X30", record.x30);
        }
        if (record.x31 != null) {
            values.put("X31", record.x31);
        }
        if (record.x32 != null) {
            values.put("X32", record.x32);
        }
        if (record.x33 != null) {
            values.put("X33", record.x33);
        }
        if (record.x34 != null) {
            values.put("X34", record.x34);
        }
        if (record.x35 != null) {
            values.put("X35", record.x35);
        }
        if (record.x36 != null) {
            values.put("X36", record.x36);
        }
        if (record.x37 != null) {
            values.put("X37", record.x37);
        }
        if (record.x38 != null) {
            values.put("X38", record.x38);
        }
        if (record.x39 != null) {
            values.put("X39", record.x39);
        }
        if (record.x40 != null) {
            values.put("X40", record.x40);
        }
        if (record.x41 != null) {
            values.put("X41", record.x41);
        }
        if (record.x42 != null) {
            values.put("X42", record.x42);
        }
        if (record.x43 != null) {
            values.put("X43", record.x43);
        }
        if (record.x44 != null) {
            values.put("X44", record.x44);
        }
        if (record.x45 != null) {
            values.put("X45", record.x45);
        }
        if (record.x46 != null) {
            values.put("X46", record.x46);
        }
        if (record.x47 != null) {
            values.put("X47", record.x47);
        }
        if (record.x48 != null) {
            values.put("X48", record.x48);
        }
        if (record.x49 != null) {
            values.put("X49", record.x49);
        }
        // After the last check, values holds one entry per non-null field, from none up to all
        // fifty.
        if (record.x50 != null) {
            values.put("X50", record.x50);
        }

        // SQL発行
        if (db == null) {
            // An all-null record leaves values empty, and SQLiteDatabase.update then throws
            // IllegalArgumentException without changing anything.
            SQLiteDatabase sqldb = helper.getWritableDatabase();
            sqldb.beginTransaction();
            try {
                // The null where clause makes update change every row in T_TUTORIAL, so if the
                // table held several rows they would all receive the same values.
                sqldb.update("T_TUTORIAL", values, null, null);
                // This line is reached only when update did not throw, so endTransaction in
                // finally commits the change on success and rolls it back after an exception.
                sqldb.setTransactionSuccessful();
            } finally {
                sqldb.endTransaction();
            }
        } else {
            // With a caller database no transaction is begun here, so the change is committed or
            // rolled back along with the caller's work, and it again applies to every row.
            db.update("T_TUTORIAL", values, null, null);
        }
    }
}
