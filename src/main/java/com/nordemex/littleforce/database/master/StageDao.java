/*
 * Reads and updates rows of the T_STAGE table, mapping each row onto a Stage2. findById is a thin
 * wrapper over query that keeps only the first match, and getMaxId looks only at stages whose
 * NORMAL column is 1. Each method takes an SQLiteDatabase that may be null. With null, the method
 * opens a database through DatabaseHelper, and update runs its statement in a transaction of its
 * own. A database passed in is used as is, so the call joins the caller's work.
 */
package com.nordemex.littleforce.database.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.dto.Stage2;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.schema.QuestColumns;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StageDao extends DatabaseBase implements QuestColumns {

    /**
     * コンストラクタ
     * @param context
     */
    public StageDao(Context context) {
        // The inherited helper is fetched from DatabaseHelper.getInstance only while it is still
        // null; an existing helper is left in place.
        if (helper == null) {
            helper = DatabaseHelper.getInstance(context);
        }
    }

    /**
     * ステージIDで検索する
     * @param db
     * @param stageId
     * @return
     */
    public Stage2 findById(SQLiteDatabase db, Integer stageId) {
        // The probe Stage2 carries stageId as the query filter; query adds a FLG filter too if the
        // new object's displayFlag is not null.
        Stage2 stage = new Stage2();
        stage.stageId = stageId;
        List<Stage2> stages = query(db, stage);
        // Results come in ascending ID order, so with several matches the lowest ID wins, and no
        // match gives null rather than an empty Stage2.
        if (stages.size() > 0) {
            return stages.get(0);
        } else {
            return null;
        }
    }

    /**
     * ステージ取得
     * @param db
     * @param qualifications
     * @return
     */
    public List<Stage2> query(SQLiteDatabase db,Stage2 qualifications) {
        // One Stage2 is filled per row and replaced after each add, so the list holds a separate
        // object per row.
        Stage2 stage = new Stage2();
        Cursor cursor = null;

        /** SQL文作成 **/
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        for (int i = 0; i < COLUMNS.length; i++) {
            sql.append(COLUMNS[i]);
            if(i < COLUMNS.length - 1){
                sql.append(",");
            }
        }
        sql.append(" FROM ");
        sql.append("T_STAGE");
        // WHERE 1=1 lets each optional filter below begin with " AND " no matter which filters are
        // present.
        sql.append(" WHERE 1=1 ");

        // 条件を設定。
        if(qualifications != null){
            // stageId 4 with displayFlag 1 gives "WHERE 1=1  AND ID = 4 AND FLG = 1"; a null
            // qualifications, or one with both fields null, returns every stage.
            if (qualifications.stageId != null) {
                sql.append(" AND ").append("ID").append(" = ").append(qualifications.stageId.toString());
            }
            if (qualifications.displayFlag != null) {
                sql.append(" AND ").append("FLG").append(" = ").append(qualifications.displayFlag.toString());
            }
        }

        // ソート順を設定。
        sql.append(" ORDER BY ID");

        /** 戻り値のRecursを作成し返却する **/
        // DBから取得したレコードを変換する
        if (db == null) {
            // With no caller database the helper's readable database runs the query; the ORDER BY
            // sorts stages by ascending ID, the opposite of the mail order.
            cursor = helper.getReadableDatabase().rawQuery(sql.toString(), null);
        } else {
            cursor = db.rawQuery(sql.toString(), null);
        }
        // No matching rows leaves this list empty, which findById turns into null.
        List<Stage2> list = new ArrayList<Stage2>();
        // 検索結果がある場合
        if (cursor.moveToFirst()) {
            do {
                stage.stageId = cursor.getInt(cursor.getColumnIndex("ID"));
                stage.categoryId = cursor.getInt(cursor.getColumnIndex("CATEGORY_ID"));
                stage.name = cursor.getString(cursor.getColumnIndex("NAME"));
                stage.lv = cursor.getInt(cursor.getColumnIndex("LV"));
                stage.hp = cursor.getInt(cursor.getColumnIndex("HP"));
                stage.op = cursor.getInt(cursor.getColumnIndex("OP"));
                // clearFlag is read from the NORMAL column, the same column getMaxId tests for the
                // value 1.
                stage.clearFlag = cursor.getInt(cursor.getColumnIndex("NORMAL"));
                stage.hard = cursor.getInt(cursor.getColumnIndex("HARD"));
                stage.hell = cursor.getInt(cursor.getColumnIndex("HELL"));
                stage.normalScore = cursor.getInt(cursor.getColumnIndex("NORMAL_SCORE"));
                stage.hardScore = cursor.getInt(cursor.getColumnIndex("HARD_SCORE"));
                stage.hellScore = cursor.getInt(cursor.getColumnIndex("HELL_SCORE"));
                stage.itemId1 = cursor.getInt(cursor.getColumnIndex("ITEM_ID_1"));
                stage.itemId2 = cursor.getInt(cursor.getColumnIndex("ITEM_ID_2"));
                stage.itemRate1 = cursor.getInt(cursor.getColumnIndex("ITEM_RATE_1"));
                stage.itemRate2 = cursor.getInt(cursor.getColumnIndex("ITEM_RATE_2"));
                // displayFlag comes from FLG, the column that the query filter checks.
                stage.displayFlag = cursor.getInt(cursor.getColumnIndex("FLG"));
                list.add(stage);
                // Without a new object here, the next row would overwrite the stage already added
                // to the list.
                stage = new Stage2();
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;

    }

    /**
     * NORMAL = 1 のステージの最大IDを取得
     * @param db
     * @return
     */
    public Integer getMaxId(SQLiteDatabase db) {
        Integer maxStageId = 0;
        Cursor cursor = null;

        /** SQL文作成 **/
        StringBuilder sql = new StringBuilder();
        // Only rows with NORMAL = 1 count: if stages 1 to 5 exist and only stages 1 to 3 have
        // NORMAL = 1, the result is 3.
        sql.append("SELECT MAX(ID) AS MAX_ID FROM T_STAGE WHERE NORMAL = 1");

        /** 戻り値のRecursを作成し返却する **/
        // DBから取得したレコードを変換する
        if (db == null) {
            cursor = helper.getReadableDatabase().rawQuery(sql.toString(), null);
        } else {
            cursor = db.rawQuery(sql.toString(), null);
        }
        if (cursor.moveToFirst()) {
            // The alias MAX_ID gives the aggregate a name for getColumnIndex; the query always
            // returns one row, and that row holds NULL when no stage has NORMAL = 1.
            maxStageId = cursor.getInt(cursor.getColumnIndex("MAX_ID"));
        }
        cursor.close();
        return maxStageId;
    }

    /**
     * ステージ更新
     * @param db
     * @param stage
     */
    public void update(SQLiteDatabase db,Stage2 stage) {
        // 更新内容を設定
        ContentValues values = new ContentValues();
        // Each field is written only when non-null, and name only when non-empty, so the columns
        // left out keep their stored values.
        if (stage.categoryId != null) {
            values.put("CATEGORY_ID", stage.categoryId);
        }
        if (StringUtils.isNotEmpty(stage.name)) {
            values.put("NAME", stage.name);
        }
        if (stage.lv != null) {
            values.put("LV", stage.lv);
        }
        if (stage.hp != null) {
            values.put("HP", stage.hp);
        }
        if (stage.op != null) {
            values.put("OP", stage.op);
        }
        if (stage.clearFlag != null) {
            values.put("NORMAL", stage.clearFlag);
        }
        if (stage.hard != null) {
            values.put("HARD", stage.hard);
        }
        if (stage.hell != null) {
            values.put("HELL", stage.hell);
        }
        if (stage.normalScore != null) {
            values.put("NORMAL_SCORE", stage.normalScore);
        }
        if (stage.hardScore != null) {
            values.put("HARD_SCORE", stage.hardScore);
        }
        if (stage.hellScore != null) {
            values.put("HELL_SCORE", stage.hellScore);
        }
        if (stage.itemId1 != null) {
            values.put("ITEM_ID_1", stage.itemId1);
        }
        if (stage.itemId2 != null) {
            values.put("ITEM_ID_2", stage.itemId2);
        }
        if (stage.itemRate1 != null) {
            values.put("ITEM_RATE_1", stage.itemRate1);
        }
        if (stage.itemRate2 != null) {
            values.put("ITEM_RATE_2", stage.itemRate2);
        }
        if (stage.displayFlag != null) {
            values.put("FLG", stage.displayFlag);
        }
        // stage.stageId picks the rows to change and is never written itself.
        String where = "ID = " + stage.stageId;

        // SQL発行
        if (db == null) {
            // As in the other DAOs, the row is committed only if update returns normally; an
            // all-null stage leaves values empty, and update then throws IllegalArgumentException.
            SQLiteDatabase sqldb = helper.getWritableDatabase();
            sqldb.beginTransaction();
            try {
                sqldb.update("T_STAGE", values, where, null);
                sqldb.setTransactionSuccessful();
            } finally {
                sqldb.endTransaction();
            }
        } else {
            // With a caller database the update runs inside whatever transaction the caller
            // manages, and this method begins none.
            db.update("T_STAGE", values, where, null);
        }
    }
}
