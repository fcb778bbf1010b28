/*
 * Reads and updates item rows in T_ITEM, either alone or joined with the T_UNIT rows that point to
 * them through ITEM_ID. Queries are assembled as SQL text from the schema column arrays, start
 * from WHERE 1=1, add an ID condition only when the probe carries one, and are sorted by SORT.
 * Each method uses the SQLiteDatabase it is given or, when that is null, one from the helper
 * field. findItemById wraps searchItems, and updateItem writes only the fields the caller set.
 */
package com.nordemex.littleforce.database.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.schema.LevelRewardColumns;
import com.nordemex.littleforce.schema.UnitMasterColumns;
import com.nordemex.littleforce.database.DatabaseBase;
import com.nordemex.littleforce.shopitem.Formation;
import com.nordemex.littleforce.dto.EquipmentRecord;
import com.nordemex.littleforce.dto.OwnedUnit;
import com.nordemex.littleforce.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * アイテムマスタDAO
 */
public class ItemDao extends DatabaseBase implements UnitMasterColumns {

    /**
     * Sets the helper field from DatabaseHelper.getInstance only when it is still null and leaves
     * an existing helper in place; the null-db paths below depend on it.
     */
    public ItemDao(Context context) {
        if (helper == null) {
            helper = DatabaseHelper.getInstance(context);
        }
    }

    /**
     * Finds one item by putting the ID into a new probe and running searchItems; returns the first
     * match, or null when the list is empty.
     */
    public EquipmentRecord findItemById(SQLiteDatabase db, Integer id) {
        EquipmentRecord equipmentRecord = new EquipmentRecord();
        equipmentRecord.id = id;
        List<EquipmentRecord> list = this.searchItems(db, equipmentRecord);

        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Method : アイテム取得の汎用処理
     * <pre>
     *              equipmentRecordにIDが指定されている場合は該当するアイテムのみ、
     *              指定されていない場合は全件を、SORT順で取得します。
     * </pre>
     *
     * @param db データベースインスタンス
     * @param equipmentRecord 取得対象となるレコード
     */
    public List<EquipmentRecord> searchItems(SQLiteDatabase db, EquipmentRecord equipmentRecord) {
        // Row buffer; it is replaced by a new record after each add, so each list entry is its own
        // object.
        EquipmentRecord equipmentRecord2 = new EquipmentRecord();

        StringBuilder query = new StringBuilder();

        query.append("SELECT ");
        // COLUMNS comes from UnitMasterColumns and is joined with commas, with none after the last
        // name. Every column read below, from ID to COMMENT, is looked up by name, so each one
        // must be in this list.
        for (int i = 0; i < COLUMNS.length; i++) {
            query.append(COLUMNS[i]);
            if (i < COLUMNS.length - 1) {
                query.append(",");
            }
        }
        query.append(" FROM ");
        query.append("T_ITEM");
        // WHERE 1=1 lets the optional ID test be appended with AND. With id 5 the query ends
        // "WHERE 1=1  AND ID = 5 ORDER BY SORT"; with no id, every item is returned in SORT order.
        query.append(" WHERE 1=1 ");
        if (equipmentRecord != null) {
            if (equipmentRecord.id != null) {
                query.append(" AND ").append("ID").append(" = ").append(equipmentRecord.id.toString());
            }
        }
        query.append(" ORDER BY ").append("SORT");

        Cursor cursor;
        // A null db runs the query on the helper's readable database; a given db is used directly,
        // so the read can share the caller's transaction.
        if (db == null) {
            cursor = helper.getReadableDatabase().rawQuery(query.toString(), null);
        } else {
            cursor = db.rawQuery(query.toString(), null);
        }

        List<EquipmentRecord> list = new ArrayList<EquipmentRecord>();
        // moveToFirst is false on an empty result, so an empty list is returned rather than null.
        if (cursor.moveToFirst()) {
            do {
                equipmentRecord2.id = cursor.getInt(cursor.getColumnIndex("ID"));
                equipmentRecord2.name = cursor.getString(cursor.getColumnIndex("NAME"));
                equipmentRecord2.getFlg = cursor.getInt(cursor.getColumnIndex("GET_FLG"));
                equipmentRecord2.rare = cursor.getInt(cursor.getColumnIndex("RARE"));
                equipmentRecord2.level = cursor.getInt(cursor.getColumnIndex("LV"));
                equipmentRecord2.maxLv = cursor.getInt(cursor.getColumnIndex("MAX_LV"));
                equipmentRecord2.kbn = cursor.getInt(cursor.getColumnIndex("KBN"));
                equipmentRecord2.money = cursor.getInt(cursor.getColumnIndex("MONEY"));
                equipmentRecord2.baseHp = cursor.getInt(cursor.getColumnIndex("BASE_HP"));
                equipmentRecord2.baseOp = cursor.getInt(cursor.getColumnIndex("BASE_OP"));
                equipmentRecord2.cost = cursor.getInt(cursor.getColumnIndex("COST"));
                equipmentRecord2.rewardExp = cursor.getInt(cursor.getColumnIndex("REWARD_EXP"));
                equipmentRecord2.rewardMny = cursor.getInt(cursor.getColumnIndex("REWARD_MNY"));
                equipmentRecord2.hp = cursor.getInt(cursor.getColumnIndex("HP"));
                equipmentRecord2.atk = cursor.getInt(cursor.getColumnIndex("ATK"));
                equipmentRecord2.def = cursor.getInt(cursor.getColumnIndex("DEF"));
                equipmentRecord2.crt = cursor.getInt(cursor.getColumnIndex("CRT"));
                equipmentRecord2.atkCt = cursor.getInt(cursor.getColumnIndex("ATK_CT"));
                equipmentRecord2.addX = cursor.getInt(cursor.getColumnIndex("ADD_X"));
                equipmentRecord2.addY = cursor.getInt(cursor.getColumnIndex("ADD_Y"));
                equipmentRecord2.atkCnt = cursor.getInt(cursor.getColumnIndex("ATK_CNT"));
                // MOVE is the only column read as a float; every other numeric column is read with
                // getInt.
                equipmentRecord2.move = cursor.getFloat(cursor.getColumnIndex("MOVE"));
                equipmentRecord2.sort = cursor.getInt(cursor.getColumnIndex("SORT"));
                equipmentRecord2.comment = cursor.getString(cursor.getColumnIndex("COMMENT"));
                list.add(equipmentRecord2);

                equipmentRecord2 = new EquipmentRecord();
            } while (cursor.moveToNext());
        }
        // Closed after the loop, once all values have been copied out of the cursor.
        cursor.close();

        return list;
    }

    /**
     * Returns one Formation for each item, paired with a T_UNIT row whose ITEM_ID matches it.
     * Because the join is LEFT, items with no unit still appear with formationSlot unassigned, and
     * an item that several unit rows point to appears once for each of those rows.
     */
    public List<Formation> searchItemsWithUnit(SQLiteDatabase db, Formation formation) {
        Formation formation2 = new Formation();

        StringBuilder query = new StringBuilder();

        query.append("SELECT ");
        // Item columns are aliased A_ and unit columns B_, so ID, which is in both tables, can be
        // read apart as A_ID and B_ID. The A loop always ends with a comma because the B list
        // follows; only the B loop drops its final comma.
        for (int i = 0; i < COLUMNS.length; i++) {
            query.append(" A.").append(COLUMNS[i]).append(" AS A_").append(COLUMNS[i]);
            query.append(",");
        }
        for (int i = 0; i < LevelRewardColumns.COLUMNS.length; i++) {
            query.append(" B.").append(LevelRewardColumns.COLUMNS[i]).append(" AS B_").append(LevelRewardColumns.COLUMNS[i]);
            if (i < LevelRewardColumns.COLUMNS.length - 1) {
                query.append(",");
            }
        }
        query.append(" FROM ");
        query.append("T_ITEM").append(" A ");
        query.append(" LEFT JOIN ").append("T_UNIT").append(" B ON A.").append("ID"); query.append(" = B.").append("ITEM_ID");
        query.append(" WHERE 1=1 ");
        // Only formationUnit.id filters, on the item's ID; a null formation, formationUnit or id
        // returns every item.
        if (formation != null) {
            if (formation.formationUnit != null) {
                if (formation.formationUnit.id != null) {
                    query.append(" AND A.").append("ID").append(" = ").append(formation.formationUnit.id.toString());
                }
            }
        }
        query.append(" ORDER BY ").append("SORT");

        Cursor cursor;
        if (db == null) {
            cursor = helper.getReadableDatabase().rawQuery(query.toString(), null);
        } else {
            cursor = db.rawQuery(query.toString(), null);
        }

        List<Formation> list = new ArrayList<Formation>();
        if (cursor.moveToFirst()) {
            do {
                // formationUnit is rebuilt for every row from the A_ columns, so each Formation
                // carries its own item record even when one item repeats across several unit rows.
                formation2.formationUnit = new EquipmentRecord();
                formation2.formationUnit.id = cursor.getInt(cursor.getColumnIndex("A_ID"));
                formation2.formationUnit.name = cursor.getString(cursor.getColumnIndex("A_NAME"));
                formation2.formationUnit.getFlg = cursor.getInt(cursor.getColumnIndex("A_GET_FLG"));
                formation2.formationUnit.rare = cursor.getInt(cursor.getColumnIndex("A_RARE"));
                formation2.formationUnit.level = cursor.getInt(cursor.getColumnIndex("A_LV"));
                formation2.formationUnit.maxLv = cursor.getInt(cursor.getColumnIndex("A_MAX_LV"));
                formation2.formationUnit.kbn = cursor.getInt(cursor.getColumnIndex("A_KBN"));
                formation2.formationUnit.money = cursor.getInt(cursor.getColumnIndex("A_MONEY"));
                formation2.formationUnit.baseHp = cursor.getInt(cursor.getColumnIndex("A_BASE_HP"));
                formation2.formationUnit.baseOp = cursor.getInt(cursor.getColumnIndex("A_BASE_OP"));
                formation2.formationUnit.cost = cursor.getInt(cursor.getColumnIndex("A_COST"));
                formation2.formationUnit.rewardExp = cursor.getInt(cursor.getColumnIndex("A_REWARD_EXP"));
                formation2.formationUnit.rewardMny = cursor.getInt(cursor.getColumnIndex("A_REWARD_MNY"));
                formation2.formationUnit.hp = cursor.getInt(cursor.getColumnIndex("A_HP"));
                formation2.formationUnit.atk = cursor.getInt(cursor.getColumnIndex("A_ATK"));
                formation2.formationUnit.def = cursor.getInt(cursor.getColumnIndex("A_DEF"));
                formation2.formationUnit.crt = cursor.getInt(cursor.getColumnIndex("A_CRT"));
                formation2.formationUnit.atkCt = cursor.getInt(cursor.getColumnIndex("A_ATK_CT"));
                formation2.formationUnit.addX = cursor.getInt(cursor.getColumnIndex("A_ADD_X"));
                formation2.formationUnit.addY = cursor.getInt(cursor.getColumnIndex("A_ADD_Y"));
                formation2.formationUnit.atkCnt = cursor.getInt(cursor.getColumnIndex("A_ATK_CNT"));
                formation2.formationUnit.move = cursor.getFloat(cursor.getColumnIndex("A_MOVE"));
                formation2.formationUnit.sort = cursor.getInt(cursor.getColumnIndex("A_SORT"));
                formation2.formationUnit.comment = cursor.getString(cursor.getColumnIndex("A_COMMENT"));

                // B_ID is NULL when no unit row matched, and this check then leaves formationSlot
                // unassigned.
                if (!cursor.isNull(cursor.getColumnIndex("B_ID"))) {
                    formation2.formationSlot = new OwnedUnit();
                    // The unit's ID, LV and ITEM_ID are stored in id, lv and itemId, in
                    // that order.
                    formation2.formationSlot.id = cursor.getInt(cursor.getColumnIndex("B_ID"));
                    formation2.formationSlot.lv = cursor.getInt(cursor.getColumnIndex("B_LV"));
                    formation2.formationSlot.itemId = cursor.getInt(cursor.getColumnIndex("B_ITEM_ID"));
                }
                list.add(formation2);

                formation2 = new Formation();
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    /**
     * Method : アイテム更新
     * <pre>
     *              equipmentRecordに指定された、IDに該当するアイテムレコードを更新します。
     * </pre>
     *
     * @param db データベースインスタンス
     * @param equipmentRecord レコードの更新対象となるequipmentRecord
     */
    public void updateItem(SQLiteDatabase db, EquipmentRecord equipmentRecord) {
        // Only fields that are set are written, so unset columns keep their stored value. NAME and
        // COMMENT are written only when StringUtils.isNotEmpty accepts them, and the rest only when
        // non-null. If nothing is set, SQLiteDatabase.update throws IllegalArgumentException for
        // the empty values.
        ContentValues values = new ContentValues();
        if (StringUtils.isNotEmpty(equipmentRecord.name)) {
            values.put("NAME", equipmentRecord.name);
        }
        if (equipmentRecord.getFlg != null) {
            values.put("GET_FLG", equipmentRecord.getFlg);
        }
        if (equipmentRecord.rare != null) {
            values.put("RARE", equipmentRecord.rare);
        }
        if (equipmentRecord.level != null) {
            values.put("LV", equipmentRecord.level);
        }
        if (equipmentRecord.maxLv != null) {
            values.put("MAX_LV", equipmentRecord.maxLv);
        }
        if (equipmentRecord.kbn != null) {
            values.put("KBN", equipmentRecord.kbn);
        }
        if (equipmentRecord.money != null) {
            values.put("MONEY", equipmentRecord.money);
        }
        if (equipmentRecord.baseHp != null) {
            values.put("BASE_HP", equipmentRecord.baseHp);
        }
        if (equipmentRecord.baseOp != null) {
            values.put("BASE_OP", equipmentRecord.baseOp);
        }
        if (equipmentRecord.cost != null) {
            values.put("COST", equipmentRecord.cost);
        }
        if (equipmentRecord.rewardExp != null) {
            values.put("REWARD_EXP", equipmentRecord.rewardExp);
        }
        if (equipmentRecord.rewardMny != null) {
            values.put("REWARD_MNY", equipmentRecord.rewardMny);
        }
        if (equipmentRecord.hp != null) {
            values.put("HP", equipmentRecord.hp);
        }
        if (equipmentRecord.atk != null) {
            values.put("ATK", equipmentRecord.atk);
        }
        if (equipmentRecord.def != null) {
            values.put("DEF", equipmentRecord.def);
        }
        if (equipmentRecord.crt != null) {
            values.put("CRT", equipmentRecord.crt);
        }
        if (equipmentRecord.atkCt != null) {
            values.put("ATK_CT", equipmentRecord.atkCt);
        }
        if (equipmentRecord.addX != null) {
            values.put("ADD_X", equipmentRecord.addX);
        }
        if (equipmentRecord.addY != null) {
            values.put("ADD_Y", equipmentRecord.addY);
        }
        if (equipmentRecord.atkCnt != null) {
            values.put("ATK_CNT", equipmentRecord.atkCnt);
        }
        if (equipmentRecord.move != null) {
            values.put("MOVE", equipmentRecord.move);
        }
        if (equipmentRecord.sort != null) {
            values.put("SORT", equipmentRecord.sort);
        }
        if (StringUtils.isNotEmpty(equipmentRecord.comment)) {
            values.put("COMMENT", equipmentRecord.comment);
        }

        // The ID is placed directly in the where text, so id 12 gives "ID = 12"; a null id gives
        // "ID = null", which matches no row in SQL.
        String whereClause = "ID = " + equipmentRecord.id;
        // Without a caller db, the update runs in its own transaction on the writable database.
        // setTransactionSuccessful marks it for commit, and endTransaction in finally commits it,
        // or rolls it back if update threw first.
        if (db == null) {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.update("T_ITEM", values, whereClause, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else {
            // With a caller db, no transaction is begun here; the caller decides whether the
            // update runs inside a transaction and commits it.
            db.update("T_ITEM", values, whereClause, null);
        }
    }
}
