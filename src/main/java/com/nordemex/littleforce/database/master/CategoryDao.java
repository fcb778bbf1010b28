/*
 * Reads and updates category rows in T_CATEGORY, and reads them joined with T_STAGE and two
 * lookups into T_ITEM. Each query is built as SQL text: a column list from the schema column
 * arrays, then a WHERE 1=1 base to which each non-null filter field of the probe object adds an
 * AND condition. Every method takes an optional SQLiteDatabase and, when it is null, gets one from
 * the helper field, so a caller already inside a transaction can pass its own in. findCategoryById
 * delegates to searchCategories, and updateCategory writes only the fields the caller set.
 */
package com.nordemex.littleforce.database.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.schema.QuestColumns;
import com.nordemex.littleforce.schema.StageGroupColumns;
import com.nordemex.littleforce.schema.UnitMasterColumns;
import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.shopitem.Squad;
import com.nordemex.littleforce.dto.EquipmentRecord;
import com.nordemex.littleforce.dto.Stage2;
import com.nordemex.littleforce.dto.TagRecord;
import com.nordemex.littleforce.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * カテゴリーDAO
 */
public class CategoryDao extends DatabaseBase implements StageGroupColumns {

    /**
     * Assigns the helper field from DatabaseHelper.getInstance only while it is still null, so a
     * helper already set is kept. Every method below falls back on this helper when it is given a
     * null database.
     */
    public CategoryDao(Context context) {
        if (helper == null) {
            helper = DatabaseHelper.getInstance(context);
        }
    }

    /**
     * Looks up one category by ID: sets tagId on a new probe, runs searchCategories and returns
     * the first row, or null when the list is empty.
     */
    public TagRecord findCategoryById(SQLiteDatabase db, Integer tagId) {
        TagRecord tagRecord = new TagRecord();
        tagRecord.tagId = tagId;
        List<TagRecord> list = this.searchCategories(db, tagRecord);

        return list.size() > 0 ? list.get(0) : null;
    }

    public List<TagRecord> searchCategories(SQLiteDatabase db, TagRecord tagRecord) {
        // Holds the row being filled; a fresh instance is made after each add, so no two list
        // entries share one object.
        TagRecord tagRecord2 = new TagRecord();

        StringBuilder query = new StringBuilder();

        query.append("SELECT ");
        // Joins COLUMNS with commas and adds none after the last name, so names A, B, C become
        // "A,B,C". The row reads below look up ID, NAME and FLG by name, so those columns must be
        // in this list.
        for (int i = 0; i < COLUMNS.length; i++) {
            query.append(COLUMNS[i]);
            if (i < COLUMNS.length - 1) {
                query.append(",");
            }
        }
        query.append(" FROM ");
        query.append("T_CATEGORY");
        // 1=1 is always true and lets every optional filter start with AND. For example, tagId 3
        // and tagOrder 1 give "WHERE 1=1  AND ID = 3 AND FLG = 1"; with both null, or a null
        // probe, every row is returned.
        query.append(" WHERE 1=1 ");
        if (tagRecord != null) {
            if (tagRecord.tagId != null) {
                query.append(" AND ").append("ID").append(" = ").append(tagRecord.tagId.toString());
            }
            if (tagRecord.tagOrder != null) {
                // tagOrder filters on the FLG column, and the row read below puts FLG back into
                // tagOrder.
                query.append(" AND ").append("FLG").append(" = ").append(tagRecord.tagOrder.toString());
            }
        }

        Cursor cursor;
        // A null db runs the query on the helper's readable database; a given db is used as is,
        // which lets a caller read inside its own open transaction.
        if (db == null) {
            cursor = helper.getReadableDatabase().rawQuery(query.toString(), null);
        } else {
            cursor = db.rawQuery(query.toString(), null);
        }

        List<TagRecord> list = new ArrayList<TagRecord>();
        // moveToFirst returns false on an empty result, so no matching rows give an empty list,
        // not null.
        if (cursor.moveToFirst()) {
            do {
                tagRecord2.tagId = cursor.getInt(cursor.getColumnIndex("ID"));
                tagRecord2.tagName = cursor.getString(cursor.getColumnIndex("NAME"));
                tagRecord2.tagOrder = cursor.getInt(cursor.getColumnIndex("FLG"));
                list.add(tagRecord2);

                tagRecord2 = new TagRecord();
            } while (cursor.moveToNext());
        }
        // The cursor is closed only after every row has been copied into the records, because its
        // values cannot be read once it is closed.
        cursor.close();

        return list;
    }

    /**
     * Returns one Squad for each category and stage pair: each T_STAGE row is joined to its
     * category, with the items named by ITEM_ID_1 and ITEM_ID_2 as frontLine and backLine. The
     * INNER JOIN drops categories that have no stage rows, while the LEFT JOINs keep stages whose
     * item IDs match no T_ITEM row.
     */
    public List<Squad> searchStages(SQLiteDatabase db, Squad squad) {
        Squad squad2 = new Squad();

        StringBuilder query = new StringBuilder();

        // Each column gets an alias prefixed with its table letter, so ID, which appears in all
        // four sources, is read apart as A_ID, B_ID, C_ID and D_ID. The A, B and C loops always
        // end with a comma because another list follows; only the D loop leaves out the comma
        // after its last column.
        query.append("SELECT ");
        for (int i = 0; i < COLUMNS.length; i++) {
            query.append("A.").append(COLUMNS[i]).append(" AS A_").append(COLUMNS[i]);
            query.append(",");
        }
        for (int i = 0; i < QuestColumns.COLUMNS.length; i++) {
            query.append("B.").append(QuestColumns.COLUMNS[i]).append(" AS B_").append(QuestColumns.COLUMNS[i]);
            query.append(",");
        }
        for (int i = 0; i < UnitMasterColumns.COLUMNS.length; i++) {
            query.append("C.").append(UnitMasterColumns.COLUMNS[i]).append(" AS C_").append(UnitMasterColumns.COLUMNS[i]);
            query.append(",");
        }
        for (int i = 0; i < UnitMasterColumns.COLUMNS.length; i++) {
            query.append("D.").append(UnitMasterColumns.COLUMNS[i]).append(" AS D_").append(UnitMasterColumns.COLUMNS[i]);
            if (i < UnitMasterColumns.COLUMNS.length - 1) {
                query.append(",");
            }
        }
        query.append(" FROM ");
        query.append("T_CATEGORY").append(" A ");
        query.append(" INNER JOIN ").append("T_STAGE").append(" B ON A.").append("ID").append(" = B.").append("CATEGORY_ID");
        // T_ITEM is joined twice, under aliases C and D, because each stage refers to two items: C
        // follows ITEM_ID_1 and D follows ITEM_ID_2.
        query.append(" LEFT JOIN ").append("T_ITEM").append(" C ON B.").append("ITEM_ID_1").append(" = C.").append("ID");
        query.append(" LEFT JOIN ").append("T_ITEM").append(" D ON B.").append("ITEM_ID_2").append(" = D.").append("ID");
        query.append(" WHERE 1=1 ");
        // Filters come from the probe's formation (category ID and FLG on A) and its leader (stage
        // ID and FLG on B); any null part is skipped. No ORDER BY is added, so this query does not
        // fix the row order.
        if (squad != null) {
            if (squad.formation != null) {
                if (squad.formation.tagId != null) {
                    query.append(" AND A.").append("ID").append(" = ").append(squad.formation.tagId.toString());
                }
                if (squad.formation.tagOrder != null) {
                    query.append(" AND A.").append("FLG").append(" = ").append(squad.formation.tagOrder.toString());
                }
            }
            if (squad.leader != null) {
                if (squad.leader.stageId != null) {
                    query.append(" AND B.").append("ID").append(" = ").append(squad.leader.stageId.toString());
                }
                if (squad.leader.displayFlag != null) {
                    query.append(" AND B.").append("FLG").append(" = ").append(squad.leader.displayFlag.toString());
                }
            }
        }

        Cursor cursor;
        if (db == null) {
            cursor = helper.getReadableDatabase().rawQuery(query.toString(), null);
        } else {
            cursor = db.rawQuery(query.toString(), null);
        }

        List<Squad> list = new ArrayList<Squad>();
        if (cursor.moveToFirst()) {
            do {
                // Category and stage columns come through the INNER JOIN, so every row has them
                // and formation and leader are always filled.
                squad2.formation = new TagRecord();
                squad2.formation.tagId = cursor.getInt(cursor.getColumnIndex("A_ID"));
                squad2.formation.tagName = cursor.getString(cursor.getColumnIndex("A_NAME"));
                squad2.formation.tagOrder = cursor.getInt(cursor.getColumnIndex("A_FLG"));

                squad2.leader = new Stage2();
                squad2.leader.stageId = cursor.getInt(cursor.getColumnIndex("B_ID"));
                squad2.leader.categoryId = cursor.getInt(cursor.getColumnIndex("B_CATEGORY_ID"));
                squad2.leader.name = cursor.getString(cursor.getColumnIndex("B_NAME"));
                squad2.leader.lv = cursor.getInt(cursor.getColumnIndex("B_LV"));
                squad2.leader.hp = cursor.getInt(cursor.getColumnIndex("B_HP"));
                squad2.leader.op = cursor.getInt(cursor.getColumnIndex("B_OP"));
                // The stage's NORMAL column is stored in clearFlag, while HARD and HELL go into
                // fields of the same name.
                squad2.leader.clearFlag = cursor.getInt(cursor.getColumnIndex("B_NORMAL"));
                squad2.leader.hard = cursor.getInt(cursor.getColumnIndex("B_HARD"));
                squad2.leader.hell = cursor.getInt(cursor.getColumnIndex("B_HELL"));
                squad2.leader.normalScore = cursor.getInt(cursor.getColumnIndex("B_NORMAL_SCORE"));
                squad2.leader.hardScore = cursor.getInt(cursor.getColumnIndex("B_HARD_SCORE"));
                squad2.leader.hellScore = cursor.getInt(cursor.getColumnIndex("B_HELL_SCORE"));
                squad2.leader.itemId1 = cursor.getInt(cursor.getColumnIndex("B_ITEM_ID_1"));
                squad2.leader.itemId2 = cursor.getInt(cursor.getColumnIndex("B_ITEM_ID_2"));
                squad2.leader.itemRate1 = cursor.getInt(cursor.getColumnIndex("B_ITEM_RATE_1"));
                squad2.leader.itemRate2 = cursor.getInt(cursor.getColumnIndex("B_ITEM_RATE_2"));
                squad2.leader.displayFlag = cursor.getInt(cursor.getColumnIndex("B_FLG"));

                // The C columns are NULL when ITEM_ID_1 matched no item in the LEFT JOIN; testing
                // C_ID first leaves frontLine unassigned for that row.
                if (!cursor.isNull(cursor.getColumnIndex("C_ID"))) {
                    squad2.frontLine = new EquipmentRecord();
                    squad2.frontLine.id = cursor.getInt(cursor.getColumnIndex("C_ID"));
                    squad2.frontLine.name = cursor.getString(cursor.getColumnIndex("C_NAME"));
                    squad2.frontLine.getFlg = cursor.getInt(cursor.getColumnIndex("C_GET_FLG"));
                    squad2.frontLine.rare = cursor.getInt(cursor.getColumnIndex("C_RARE"));
                    squad2.frontLine.level = cursor.getInt(cursor.getColumnIndex("C_LV"));
                    squad2.frontLine.kbn = cursor.getInt(cursor.getColumnIndex("C_KBN"));
                    squad2.frontLine.money = cursor.getInt(cursor.getColumnIndex("C_MONEY"));
                    squad2.frontLine.baseHp = cursor.getInt(cursor.getColumnIndex("C_BASE_HP"));
                    squad2.frontLine.baseOp = cursor.getInt(cursor.getColumnIndex("C_BASE_OP"));
                    squad2.frontLine.cost = cursor.getInt(cursor.getColumnIndex("C_COST"));
                    squad2.frontLine.rewardExp = cursor.getInt(cursor.getColumnIndex("C_REWARD_EXP"));
                    squad2.frontLine.rewardMny = cursor.getInt(cursor.getColumnIndex("C_REWARD_MNY"));
                    squad2.frontLine.hp = cursor.getInt(cursor.getColumnIndex("C_HP"));
                    squad2.frontLine.atk = cursor.getInt(cursor.getColumnIndex("C_ATK"));
                    squad2.frontLine.def = cursor.getInt(cursor.getColumnIndex("C_DEF"));
                    squad2.frontLine.crt = cursor.getInt(cursor.getColumnIndex("C_CRT"));
                    squad2.frontLine.atkCt = cursor.getInt(cursor.getColumnIndex("C_ATK_CT"));
                    squad2.frontLine.addX = cursor.getInt(cursor.getColumnIndex("C_ADD_X"));
                    squad2.frontLine.addY = cursor.getInt(cursor.getColumnIndex("C_ADD_Y"));
                    squad2.frontLine.atkCnt = cursor.getInt(cursor.getColumnIndex("C_ATK_CNT"));
                    squad2.frontLine.move = cursor.getFloat(cursor.getColumnIndex("C_MOVE"));
                    squad2.frontLine.sort = cursor.getInt(cursor.getColumnIndex("C_SORT"));
                    squad2.frontLine.comment = cursor.getString(cursor.getColumnIndex("C_COMMENT"));
                }
                // The same test for the second item: the D columns are NULL when ITEM_ID_2 has no
                // match, and backLine is then not assigned.
                if (!cursor.isNull(cursor.getColumnIndex("D_ID"))) {
                    squad2.backLine = new EquipmentRecord();
                    squad2.backLine.id = cursor.getInt(cursor.getColumnIndex("D_ID"));
                    squad2.backLine.name = cursor.getString(cursor.getColumnIndex("D_NAME"));
                    squad2.backLine.getFlg = cursor.getInt(cursor.getColumnIndex("D_GET_FLG"));
                    squad2.backLine.rare = cursor.getInt(cursor.getColumnIndex("D_RARE"));
                    squad2.backLine.level = cursor.getInt(cursor.getColumnIndex("D_LV"));
                    squad2.backLine.kbn = cursor.getInt(cursor.getColumnIndex("D_KBN"));
                    squad2.backLine.money = cursor.getInt(cursor.getColumnIndex("D_MONEY"));
                    squad2.backLine.baseHp = cursor.getInt(cursor.getColumnIndex("D_BASE_HP"));
                    squad2.backLine.baseOp = cursor.getInt(cursor.getColumnIndex("D_BASE_OP"));
                    squad2.backLine.cost = cursor.getInt(cursor.getColumnIndex("D_COST"));
                    squad2.backLine.rewardExp = cursor.getInt(cursor.getColumnIndex("D_REWARD_EXP"));
                    squad2.backLine.rewardMny = cursor.getInt(cursor.getColumnIndex("D_REWARD_MNY"));
                    squad2.backLine.hp = cursor.getInt(cursor.getColumnIndex("D_HP"));
                    squad2.backLine.atk = cursor.getInt(cursor.getColumnIndex("D_ATK"));
                    squad2.backLine.def = cursor.getInt(cursor.getColumnIndex("D_DEF"));
                    squad2.backLine.crt = cursor.getInt(cursor.getColumnIndex("D_CRT"));
                    squad2.backLine.atkCt = cursor.getInt(cursor.getColumnIndex("D_ATK_CT"));
                    squad2.backLine.addX = cursor.getInt(cursor.getColumnIndex("D_ADD_X"));
                    squad2.backLine.addY = cursor.getInt(cursor.getColumnIndex("D_ADD_Y"));
                    squad2.backLine.atkCnt = cursor.getInt(cursor.getColumnIndex("D_ATK_CNT"));
                    squad2.backLine.move = cursor.getFloat(cursor.getColumnIndex("D_MOVE"));
                    squad2.backLine.sort = cursor.getInt(cursor.getColumnIndex("D_SORT"));
                    squad2.backLine.comment = cursor.getString(cursor.getColumnIndex("D_COMMENT"));
                }
                list.add(squad2);

                squad2 = new Squad();
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    /**
     * Method : カテゴリー更新
     * <pre>
     *              tagRecordに指定された、IDに該当するカテゴリーレコードを更新します。
     * </pre>
     *
     * @param db データベースインスタンス
     * @param tagRecord レコードの更新対象となるtagRecord
     */
    public void updateCategory(SQLiteDatabase db, TagRecord tagRecord) {
        // Only fields that are set go into values, so columns left unset keep their stored value.
        // NAME is written only when StringUtils.isNotEmpty accepts tagName. If nothing at all is set,
        // SQLiteDatabase.update throws IllegalArgumentException for the empty values.
        ContentValues values = new ContentValues();
        if (StringUtils.isNotEmpty(tagRecord.tagName)) {
            values.put("NAME", tagRecord.tagName);
        }
        if (tagRecord.tagOrder != null) {
            values.put("FLG", tagRecord.tagOrder);
        }

        // The ID is placed directly in the where text, so tagId 7 gives "ID = 7". A null tagId
        // gives "ID = null", which matches no row in SQL, so nothing is updated.
        String whereClause = "ID = " + tagRecord.tagId;
        // With no db given, the method opens the writable database and runs the update in its own
        // transaction. setTransactionSuccessful marks it for commit, and endTransaction in finally
        // commits it, or rolls it back if update threw.
        if (db == null) {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.update("T_CATEGORY", values, whereClause, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else {
            // A caller-supplied db is updated directly and no transaction is begun here, so
            // committing is left to the caller.
            db.update("T_CATEGORY", values, whereClause, null);
        }
    }
}
