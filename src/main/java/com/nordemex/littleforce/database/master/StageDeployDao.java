package com.nordemex.littleforce.database.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.dto.StageDeploy;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.schema.DeckSlotColumns;

/**
 * Inserts and deletes T_STAGE_DEPLOY rows. A null database means one from the helper; otherwise
 * the caller's handle and transaction are used.
 */
public class StageDeployDao extends DatabaseBase implements DeckSlotColumns {

    /**
     * コンストラクタ
     * @param context
     */
    public StageDeployDao(Context context) {
        if (helper == null) {
            helper = DatabaseHelper.getInstance(context);
        }
    }

    /**
     * ステージ配置情報追加
     * @param db
     * @param stageDeploy
     */
    public void insert(SQLiteDatabase db,StageDeploy stageDeploy) {
        // 更新内容を設定
        ContentValues values = new ContentValues();
        // areaId, stageNo, row, col, elementId and sortOrder map in order to ID, KBN, POS_X, POS_Y, UNIT_ID and SORT.
        values.put("ID", stageDeploy.areaId);
        values.put("KBN", stageDeploy.stageNo);
        values.put("POS_X", stageDeploy.row);
        values.put("POS_Y", stageDeploy.col);
        values.put("UNIT_ID", stageDeploy.elementId);
        values.put("SORT", stageDeploy.sortOrder);

        // SQL発行
        if (db == null) {
            SQLiteDatabase sqldb = helper.getWritableDatabase();
            sqldb.beginTransaction();
            try {
                sqldb.insertOrThrow("T_STAGE_DEPLOY", null, values);
                sqldb.setTransactionSuccessful();
            } finally {
                sqldb.endTransaction();
            }
        } else {
            db.insertOrThrow("T_STAGE_DEPLOY", null, values);
        }
    }

    /**
     * ステージ配置情報削除
     * @param db
     * @param id
     * @param kbn
     */
    public void delete(SQLiteDatabase db, Integer id, Integer kbn) {
        // With both values set, for example id 3 and kbn 1, the clause is "ID = 3 AND KBN = 1";
        // with only kbn it is "KBN = 1".
        // With both null it stays empty, which delete treats as no WHERE clause, removing every
        // row.
        String where = "";
        if (id != null) {
            where = "ID = " + id.toString();
        }
        if (kbn != null) {
            where += (where.isEmpty() ? "" : " AND ") + "KBN = " + kbn.toString();
        }

        // SQL発行
        if (db == null) {
            SQLiteDatabase sqldb = helper.getWritableDatabase();
            sqldb.beginTransaction();
            try {
                sqldb.delete("T_STAGE_DEPLOY", where, null);
                sqldb.setTransactionSuccessful();
            } finally {
                sqldb.endTransaction();
            }
        } else {
            db.delete("T_STAGE_DEPLOY", where, null);
        }
    }
}
