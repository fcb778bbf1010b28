/*
 * Builds SQL SELECT statements by hand and maps each result row into a Unit2 whose sub-objects
 * (job, element, unitKind, weapon, armor, accessory) are filled from prefixed column aliases.
 * Every query method follows the same path: concatenate column lists from the schema COLUMNS
 * arrays, add joins and optional filters, run rawQuery on the given database or on the helper's
 * readable one, then copy cursor values field by field. queryStageUnits starts from owned units,
 * queryUnitMasters starts from master units and keeps unowned ones, findBaseLevel reads a single
 * level row, and queryDeploys reads stage placements. Each method closes its cursor before
 * returning.
 */
package com.nordemex.littleforce.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.dto.Deploy;
import com.nordemex.littleforce.dto.EquipmentRecord;
import com.nordemex.littleforce.dto.BaseStatus;
import com.nordemex.littleforce.dto.OwnedUnit;
import com.nordemex.littleforce.dto.SkillRow;
import com.nordemex.littleforce.dto.UnitBonus;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.schema.CharacterColumns;
import com.nordemex.littleforce.schema.DeckSlotColumns;
import com.nordemex.littleforce.schema.LevelParamColumns;
import com.nordemex.littleforce.schema.LevelRewardColumns;
import com.nordemex.littleforce.schema.StageUnitColumns;
import com.nordemex.littleforce.schema.UnitMasterColumns;
import com.nordemex.littleforce.schema.UserUnitColumns;

import java.util.ArrayList;
import java.util.List;

public class UnitDao extends DatabaseBase {

	/**
	 * The helper field is inherited from DatabaseBase and is assigned here only when it is still
	 * null, so an existing helper is kept and the context is used only the first time.
	 */
	public UnitDao(final Context context) {
		super();
		if (helper == null) {
			helper = DatabaseHelper.getInstance(context);
		}
	}

	/**
	 * ユニット：ユーザー
	 *
	 * @param db
	 * @param deckId
	 * @param initFlg
	 * @param unitId
	 */
	public List<Unit2> queryStageUnits(final SQLiteDatabase db, final Integer deckId, final Integer initFlg, final Integer unitId) {
		// One Unit2 is allocated ahead of the loop; after each row is added a fresh one replaces
		// it, so each list element is a distinct object and no row overwrites another.
		Unit2 record = new Unit2();

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		// Each table's columns are aliased as a letter prefix plus the column name, because
		// several tables share names such as ID and LV; with COLUMNS {"ID","LV"} this loop emits
		// "A.ID AS A_ID,A.LV AS A_LV,". The cursor reads below depend on these exact alias names.
		for(int i = 0; i < LevelRewardColumns.COLUMNS.length; i++) {
			sql.append("A.").append(LevelRewardColumns.COLUMNS[i]).append(" AS ").append("A_").append(LevelRewardColumns.COLUMNS[i]);
			sql.append(",");
		}
		for(int i = 0; i < CharacterColumns.COLUMNS.length; i++) {
			sql.append("B.").append(CharacterColumns.COLUMNS[i]).append(" AS ").append("B_").append(CharacterColumns.COLUMNS[i]);
			sql.append(",");
		}
		for(int i = 0; i < UserUnitColumns.COLUMNS.length; i++) {
			sql.append("C.").append(UserUnitColumns.COLUMNS[i]).append(" AS ").append("C_").append(UserUnitColumns.COLUMNS[i]);
			sql.append(",");
		}
		// The D list is the last fixed list, so it omits the comma after its final column; the
		// comma before the optional E list is added only when deckId is present.
		for(int i = 0; i < UnitMasterColumns.COLUMNS.length; i++) {
			sql.append("D.").append(UnitMasterColumns.COLUMNS[i]).append(" AS ").append("D_").append(UnitMasterColumns.COLUMNS[i]);
			if(i < UnitMasterColumns.COLUMNS.length - 1) {
				sql.append(",");
			}
		}
		if(deckId != null) {
			sql.append(",");
			for(int i = 0; i < DeckSlotColumns.COLUMNS.length; i++) {
				sql.append("E.").append(DeckSlotColumns.COLUMNS[i]).append(" AS ").append("E_").append(DeckSlotColumns.COLUMNS[i]);
				if(i < DeckSlotColumns.COLUMNS.length - 1) {
					sql.append(",");
				}
			}
		}
		sql.append(" FROM ");
		// The inner joins to M_UNIT and M_LV keep only owned units that have both a master row and
		// a level row matching their current LV; the LEFT JOIN to T_ITEM keeps units with no item,
		// leaving every D_ column null.
		sql.append("T_UNIT").append(" A ");
		sql.append(" INNER JOIN ").append("M_UNIT").append(" B ON ").append("A.").append("ID").append(" = ").append("B.").append("ID");
		sql.append(" INNER JOIN ").append("M_LV").append(" C ON ").append("A.").append("ID").append(" = ").append("C.").append("UNIT_ID").append(" AND ").append("A.").append("LV").append(" = ").append("C.").append("LV");
		sql.append(" LEFT JOIN ").append("T_ITEM").append(" D ON ").append("A.").append("ITEM_ID").append(" = ").append("D.").append("ID");
		if(deckId != null) {
			// The deck join filters to units placed in the given deck whose KBN equals initFlg;
			// initFlg is converted with toString here, so it must be non-null whenever deckId is
			// non-null.
			sql.append(" INNER JOIN ").append("T_STAGE_DEPLOY").append(" E ON ").append("A.").append("ID").append(" = ").append("E.").append("UNIT_ID").append(" AND E.").append("ID").append(" = ").append(deckId.toString()).append(" AND E.").append("KBN").append(" = ").append(initFlg.toString());
		}
		sql.append(" WHERE ");
		// The always-true 1=1 lets every optional filter start with AND, whether or not an earlier
		// filter was added.
		sql.append("1=1 ");
		// ユニットID
		if(unitId != null) {
			sql.append(" AND B.").append("ID").append(" = ").append(unitId.toString());
		}
		// Units in a deck follow the deck slot's SORT order; without a deck they follow the master
		// SORT order.
		if(deckId != null) {
			sql.append(" ORDER BY E.").append("SORT");
		} else {
			sql.append(" ORDER BY B.").append("SORT");
		}

		Cursor cursor;
		// A null db means the caller has no open database, so the helper's readable database is
		// used instead.
		if(db == null) {
			cursor = helper.getReadableDatabase().rawQuery(sql.toString(), null);
		} else {
			cursor = db.rawQuery(sql.toString(), null);
		}

		List<Unit2> records = new ArrayList<Unit2>();

		if(cursor.moveToFirst()) {
			do {
				// ユーザーユニット
				record.job = new OwnedUnit();
				record.job.id = cursor.getInt(cursor.getColumnIndex("A_ID"));
				record.job.lv = cursor.getInt(cursor.getColumnIndex("A_LV"));
				record.job.itemId = cursor.getInt(cursor.getColumnIndex("A_ITEM_ID"));

				// キャラクター
				record.element = new SkillRow();
				record.element.id = cursor.getInt(cursor.getColumnIndex("B_ID"));
				record.element.name = cursor.getString(cursor.getColumnIndex("B_NAME"));
				record.element.size = cursor.getInt(cursor.getColumnIndex("B_SIZE"));
				record.element.cost = cursor.getInt(cursor.getColumnIndex("B_COST"));
				record.element.money = cursor.getInt(cursor.getColumnIndex("B_MONEY"));
				record.element.jem = cursor.getInt(cursor.getColumnIndex("B_JEM"));
				record.element.targetType = cursor.getInt(cursor.getColumnIndex("B_TARGET"));
				record.element.addX = cursor.getInt(cursor.getColumnIndex("B_ADD_X"));
				record.element.addY = cursor.getInt(cursor.getColumnIndex("B_ADD_Y"));
				record.element.attackCount = cursor.getInt(cursor.getColumnIndex("B_ATK_CNT"));
				record.element.moveSpeed = cursor.getFloat(cursor.getColumnIndex("B_MOVE"));
				record.element.partyFlg = cursor.getInt(cursor.getColumnIndex("B_PARTY_FLG"));
				record.element.stageId = cursor.getInt(cursor.getColumnIndex("B_STAGE_ID"));
				record.element.colorR = cursor.getFloat(cursor.getColumnIndex("B_COLOR_R"));
				record.element.colorG = cursor.getFloat(cursor.getColumnIndex("B_COLOR_G"));
				record.element.colorB = cursor.getFloat(cursor.getColumnIndex("B_COLOR_B"));
				record.element.sort = cursor.getInt(cursor.getColumnIndex("B_SORT"));
				record.element.comment = cursor.getString(cursor.getColumnIndex("B_COMMENT"));

				// ユニット種類
				record.unitKind = new UnitBonus();
				record.unitKind.unitId = cursor.getInt(cursor.getColumnIndex("C_UNIT_ID"));
				record.unitKind.lv = cursor.getInt(cursor.getColumnIndex("C_LV"));
				record.unitKind.money = cursor.getInt(cursor.getColumnIndex("C_MONEY"));
				record.unitKind.hp = cursor.getInt(cursor.getColumnIndex("C_HP"));
				record.unitKind.atk = cursor.getInt(cursor.getColumnIndex("C_ATK"));
				record.unitKind.def = cursor.getInt(cursor.getColumnIndex("C_DEF"));
				record.unitKind.crt = cursor.getInt(cursor.getColumnIndex("C_CRT"));
				record.unitKind.expBonus = cursor.getInt(cursor.getColumnIndex("C_ATK_CT"));

				// 装備
				if(cursor.isNull(cursor.getColumnIndex("D_ID")) == false) {
					record.weapon = new EquipmentRecord();
					// The weapon id is copied from the unit's ITEM_ID, which equals D.ID through
					// the join condition.
					record.weapon.id = record.job.itemId;
					record.weapon.getFlg = cursor.getInt(cursor.getColumnIndex("D_GET_FLG"));
					record.weapon.rare = cursor.getInt(cursor.getColumnIndex("D_RARE"));
					record.weapon.level = cursor.getInt(cursor.getColumnIndex("D_LV"));
					record.weapon.maxLv = cursor.getInt(cursor.getColumnIndex("D_MAX_LV"));
					record.weapon.kbn = cursor.getInt(cursor.getColumnIndex("D_KBN"));
					record.weapon.money = cursor.getInt(cursor.getColumnIndex("D_MONEY"));
					record.weapon.baseHp = cursor.getInt(cursor.getColumnIndex("D_BASE_HP"));
					record.weapon.baseOp = cursor.getInt(cursor.getColumnIndex("D_BASE_OP"));
					record.weapon.cost = cursor.getInt(cursor.getColumnIndex("D_COST"));
					record.weapon.rewardExp = cursor.getInt(cursor.getColumnIndex("D_REWARD_EXP"));
					record.weapon.rewardMny = cursor.getInt(cursor.getColumnIndex("D_REWARD_MNY"));
					record.weapon.hp = cursor.getInt(cursor.getColumnIndex("D_HP"));
					record.weapon.atk = cursor.getInt(cursor.getColumnIndex("D_ATK"));
					record.weapon.def = cursor.getInt(cursor.getColumnIndex("D_DEF"));
					record.weapon.crt = cursor.getInt(cursor.getColumnIndex("D_CRT"));
					record.weapon.atkCt = cursor.getInt(cursor.getColumnIndex("D_ATK_CT"));
					record.weapon.addX = cursor.getInt(cursor.getColumnIndex("D_ADD_X"));
					record.weapon.addY = cursor.getInt(cursor.getColumnIndex("D_ADD_Y"));
					record.weapon.atkCnt = cursor.getInt(cursor.getColumnIndex("D_ATK_CNT"));
					record.weapon.move = cursor.getFloat(cursor.getColumnIndex("D_MOVE"));
					record.weapon.sort = cursor.getInt(cursor.getColumnIndex("D_SORT"));
					record.weapon.comment = cursor.getString(cursor.getColumnIndex("D_COMMENT"));
				}

				// The E_ columns exist only when the deck join was added, so reading them without
				// a deckId would find no such column.
				if(deckId != null) {
					// 配置
					record.targetRow = cursor.getInt(cursor.getColumnIndex("E_POS_X"));
					record.queueCol = cursor.getInt(cursor.getColumnIndex("E_POS_Y"));
				}

				records.add(record);
				record = new Unit2();

			} while (cursor.moveToNext());
		}
		cursor.close();

		return records;
	}

	/**
	 * ユニット：マスター
	 *
	 * @param db
	 * @param stageId
	 * @param unitId
	 * @param partyFlg
	 */
	public List<Unit2> queryUnitMasters(final SQLiteDatabase db, final Integer stageId, final Integer unitId, final Integer partyFlg) {
		// Same per-row allocation scheme as queryStageUnits: the record is replaced after each add
		// so list entries stay distinct.
		Unit2 record = new Unit2();

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		// Here the prefixes are assigned differently: A is the master unit table and B the owned
		// unit table, so the alias names read below differ from queryStageUnits.
		for(int i = 0; i < CharacterColumns.COLUMNS.length; i++) {
			sql.append("A.").append(CharacterColumns.COLUMNS[i]).append(" AS ").append("A_").append(CharacterColumns.COLUMNS[i]);
			sql.append(",");
		}
		for(int i = 0; i < LevelRewardColumns.COLUMNS.length; i++) {
			sql.append("B.").append(LevelRewardColumns.COLUMNS[i]).append(" AS ").append("B_").append(LevelRewardColumns.COLUMNS[i]);
			sql.append(",");
		}
		for(int i = 0; i < UserUnitColumns.COLUMNS.length; i++) {
			sql.append("C.").append(UserUnitColumns.COLUMNS[i]).append(" AS ").append("C_").append(UserUnitColumns.COLUMNS[i]);
			sql.append(",");
		}
		// Unlike the other methods, every D column keeps its trailing comma because the computed
		// sort column follows.
		for(int i = 0; i < UnitMasterColumns.COLUMNS.length; i++) {
			sql.append("D.").append(UnitMasterColumns.COLUMNS[i]).append(" AS ").append("D_").append(UnitMasterColumns.COLUMNS[i]);
			sql.append(",");
		}
		// ユーザーキャラクターが取得できていない場合、一番後方に持っていく
		sql.append(" CASE WHEN B.").append("ID").append(" IS NULL THEN 10000 ELSE B.").append("ID").append(" END AS ZZ_").append("ID");
		sql.append(" FROM ");
		// M_UNIT drives the query and every other table is LEFT JOINed, so each master unit that
		// passes the filters appears once whether or not it is owned; the level and item joins key
		// off the owned row, so they stay null for unowned units.
		sql.append("M_UNIT").append(" A ");
		sql.append(" LEFT JOIN ").append("T_UNIT").append(" B ON ").append("A.").append("ID").append(" = ").append("B.").append("ID");
		sql.append(" LEFT JOIN ").append("M_LV").append(" C ON ").append("B.").append("ID").append(" = ").append("C.").append("UNIT_ID").append(" AND ").append("B.").append("LV").append(" = ").append("C.").append("LV");
		sql.append(" LEFT JOIN ").append("T_ITEM").append(" D ON ").append("B.").append("ITEM_ID").append(" = ").append("D.").append("ID");
		sql.append(" WHERE ");
		sql.append("1=1 ");
		// ユニットID
		if(unitId != null) {
			sql.append(" AND A.").append("ID").append(" = ").append(unitId.toString());
		}
		// ステージID
		if(stageId != null) {
			// The stage filter keeps units whose STAGE_ID is at most the given stage, so stageId 5
			// keeps units with STAGE_ID 1 through 5.
			sql.append(" AND A.").append("STAGE_ID").append(" <= ").append(stageId);
		}
		// パーティフラグ
		if(partyFlg != null) {
			sql.append(" AND A.").append("PARTY_FLG").append(" = ").append(partyFlg);
		}
		sql.append(" ORDER BY ZZ_ID");
		// A.ID breaks ties, which orders the unowned units, all keyed 10000, by master id.
		sql.append(" ,A.").append("ID");

		Cursor cursor;
		if(db == null) {
			cursor = helper.getReadableDatabase().rawQuery(sql.toString(), null);
		} else {
			cursor = db.rawQuery(sql.toString(), null);
		}

		List<Unit2> records = new ArrayList<Unit2>();

		if(cursor.moveToFirst()) {
			do {
				// キャラクター
				record.element = new SkillRow();
				record.element.id = cursor.getInt(cursor.getColumnIndex("A_ID"));
				record.element.name = cursor.getString(cursor.getColumnIndex("A_NAME"));
				record.element.size = cursor.getInt(cursor.getColumnIndex("A_SIZE"));
				record.element.cost = cursor.getInt(cursor.getColumnIndex("A_COST"));
				record.element.money = cursor.getInt(cursor.getColumnIndex("A_MONEY"));
				record.element.jem = cursor.getInt(cursor.getColumnIndex("A_JEM"));
				record.element.targetType = cursor.getInt(cursor.getColumnIndex("A_TARGET"));
				record.element.addX = cursor.getInt(cursor.getColumnIndex("A_ADD_X"));
				record.element.addY = cursor.getInt(cursor.getColumnIndex("A_ADD_Y"));
				record.element.attackCount = cursor.getInt(cursor.getColumnIndex("A_ATK_CNT"));
				record.element.moveSpeed = cursor.getFloat(cursor.getColumnIndex("A_MOVE"));
				record.element.partyFlg = cursor.getInt(cursor.getColumnIndex("A_PARTY_FLG"));
				record.element.stageId = cursor.getInt(cursor.getColumnIndex("A_STAGE_ID"));
				record.element.colorR = cursor.getFloat(cursor.getColumnIndex("A_COLOR_R"));
				record.element.colorG = cursor.getFloat(cursor.getColumnIndex("A_COLOR_G"));
				record.element.colorB = cursor.getFloat(cursor.getColumnIndex("A_COLOR_B"));
				record.element.sort = cursor.getInt(cursor.getColumnIndex("A_SORT"));
				record.element.comment = cursor.getString(cursor.getColumnIndex("A_COMMENT"));

				// ユーザーユニット
				if(cursor.isNull(cursor.getColumnIndex("B_ID")) == false) {
					record.job = new OwnedUnit();
					record.job.id = cursor.getInt(cursor.getColumnIndex("B_ID"));
					record.job.lv = cursor.getInt(cursor.getColumnIndex("B_LV"));
					record.job.itemId = cursor.getInt(cursor.getColumnIndex("B_ITEM_ID"));
				}

				// ユニット種類
				if(cursor.isNull(cursor.getColumnIndex("C_UNIT_ID")) == false) {
					record.unitKind = new UnitBonus();
					record.unitKind.unitId = cursor.getInt(cursor.getColumnIndex("C_UNIT_ID"));
					record.unitKind.lv = cursor.getInt(cursor.getColumnIndex("C_LV"));
					record.unitKind.money = cursor.getInt(cursor.getColumnIndex("C_MONEY"));
					record.unitKind.hp = cursor.getInt(cursor.getColumnIndex("C_HP"));
					record.unitKind.atk = cursor.getInt(cursor.getColumnIndex("C_ATK"));
					record.unitKind.def = cursor.getInt(cursor.getColumnIndex("C_DEF"));
					record.unitKind.crt = cursor.getInt(cursor.getColumnIndex("C_CRT"));
					record.unitKind.expBonus = cursor.getInt(cursor.getColumnIndex("C_ATK_CT"));
				}

				// 装備
				if(cursor.isNull(cursor.getColumnIndex("D_ID")) == false) {
					record.weapon = new EquipmentRecord();
					record.weapon.id = record.job.itemId;
					record.weapon.getFlg = cursor.getInt(cursor.getColumnIndex("D_GET_FLG"));
					record.weapon.rare = cursor.getInt(cursor.getColumnIndex("D_RARE"));
					record.weapon.level = cursor.getInt(cursor.getColumnIndex("D_LV"));
					record.weapon.maxLv = cursor.getInt(cursor.getColumnIndex("D_MAX_LV"));
					record.weapon.kbn = cursor.getInt(cursor.getColumnIndex("D_KBN"));
					record.weapon.money = cursor.getInt(cursor.getColumnIndex("D_MONEY"));
					record.weapon.baseHp = cursor.getInt(cursor.getColumnIndex("D_BASE_HP"));
					record.weapon.baseOp = cursor.getInt(cursor.getColumnIndex("D_BASE_OP"));
					record.weapon.cost = cursor.getInt(cursor.getColumnIndex("D_COST"));
					record.weapon.rewardExp = cursor.getInt(cursor.getColumnIndex("D_REWARD_EXP"));
					record.weapon.rewardMny = cursor.getInt(cursor.getColumnIndex("D_REWARD_MNY"));
					record.weapon.hp = cursor.getInt(cursor.getColumnIndex("D_HP"));
					record.weapon.atk = cursor.getInt(cursor.getColumnIndex("D_ATK"));
					record.weapon.def = cursor.getInt(cursor.getColumnIndex("D_DEF"));
					record.weapon.crt = cursor.getInt(cursor.getColumnIndex("D_CRT"));
					record.weapon.atkCt = cursor.getInt(cursor.getColumnIndex("D_ATK_CT"));
					record.weapon.addX = cursor.getInt(cursor.getColumnIndex("D_ADD_X"));
					record.weapon.addY = cursor.getInt(cursor.getColumnIndex("D_ADD_Y"));
					record.weapon.atkCnt = cursor.getInt(cursor.getColumnIndex("D_ATK_CNT"));
					record.weapon.move = cursor.getFloat(cursor.getColumnIndex("D_MOVE"));
					record.weapon.sort = cursor.getInt(cursor.getColumnIndex("D_SORT"));
					record.weapon.comment = cursor.getString(cursor.getColumnIndex("D_COMMENT"));
				}

				records.add(record);
				record = new Unit2();

			} while (cursor.moveToNext());
		}
		cursor.close();

		return records;
	}

	/**
	 * ベースレベル
	 *
	 * @param db
	 * @param lv
	 */
	public Unit2 findBaseLevel(final SQLiteDatabase db, final Integer lv) {
		// Stays null unless a row is found, so callers get null when no base row matches the
		// level.
		Unit2 record = null;

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		// The query reads a single table, so plain column names are selected without alias
		// prefixes and read back by those names.
		for(int i = 0; i < LevelParamColumns.COLUMNS.length; i++) {
			sql.append(LevelParamColumns.COLUMNS[i]);
			if(i < LevelParamColumns.COLUMNS.length - 1) {
				sql.append(",");
			}
		}
		sql.append(" FROM ");
		sql.append("M_BASE");
		sql.append(" WHERE ");
		sql.append("1=1 ");
		// レベル
		if(lv != null) {
			sql.append(" AND ").append("LV").append(" = ").append(lv.toString());
		}

		Cursor cursor;
		if(db == null) {
			cursor = helper.getReadableDatabase().rawQuery(sql.toString(), null);
		} else {
			cursor = db.rawQuery(sql.toString(), null);
		}

		// Only the first row is mapped, even if the filter matches several rows.
		if(cursor.moveToFirst()) {
			record = new Unit2();

			//キャラクター
			record.element = new SkillRow();
			record.element.size = Constant.SIZE_L;

			// レベル
			record.armor = new BaseStatus();
			record.armor.level = cursor.getInt(cursor.getColumnIndex("LV"));
			record.armor.requiredExp = cursor.getInt(cursor.getColumnIndex("EXP"));
			record.armor.cost = cursor.getInt(cursor.getColumnIndex("COST"));
			record.armor.hp = cursor.getInt(cursor.getColumnIndex("HP"));
			record.armor.op = cursor.getInt(cursor.getColumnIndex("OP"));

			// Base records are flagged with enemy set to true; the other query methods never set
			// this flag.
			record.enemy = true;

		}
		cursor.close();

		return record;
	}

	/**
	 * 配置：マスター
	 *
	 * @param db
	 * @param stageId
	 */
	public List<Unit2> queryDeploys(final SQLiteDatabase db, final Integer stageId) {
		// Same per-row allocation scheme as the other list queries.
		Unit2 record = new Unit2();

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		for(int i = 0; i < StageUnitColumns.COLUMNS.length; i++) {
			sql.append("A.").append(StageUnitColumns.COLUMNS[i]).append(" AS ").append("A_").append(StageUnitColumns.COLUMNS[i]);
			sql.append(",");
		}
		for(int i = 0; i < CharacterColumns.COLUMNS.length; i++) {
			sql.append("B.").append(CharacterColumns.COLUMNS[i]).append(" AS ").append("B_").append(CharacterColumns.COLUMNS[i]);
			sql.append(",");
		}
		// The level list is last here, so its final column omits the comma before FROM.
		for(int i = 0; i < UserUnitColumns.COLUMNS.length; i++) {
			sql.append("C.").append(UserUnitColumns.COLUMNS[i]).append(" AS ").append("C_").append(UserUnitColumns.COLUMNS[i]);
			if(i < UserUnitColumns.COLUMNS.length - 1) {
				sql.append(",");
			}
		}
		sql.append(" FROM ");
		sql.append("M_DEPLOY").append(" A ");
		// The unit master and level rows are both matched on the placement's UNIT_ID, and the
		// level row also on the placement's LV, so a placement without a matching master or level
		// row is dropped from the result.
		sql.append(" INNER JOIN ").append("M_UNIT").append(" B ON ").append("A.").append("UNIT_ID").append(" = ").append("B.").append("ID");
		sql.append(" INNER JOIN ").append("M_LV").append(" C ON ").append("A.").append("UNIT_ID").append(" = ").append("C.").append("UNIT_ID").append(" AND ").append("A.").append("LV").append(" = ").append("C.").append("LV");
		sql.append(" WHERE ");
		sql.append("1=1 ");
		// ステージID
		if(stageId != null) {
			// A null stageId adds no filter and returns placements for every stage.
			sql.append(" AND A.").append("STAGE_ID").append(" = ").append(stageId.toString());
		}
		// Rows are ordered by unit id, not by position, so several placements of the same unit
		// appear next to each other.
		sql.append(" ORDER BY B.").append("ID");

		Cursor cursor;
		if(db == null) {
			cursor = helper.getReadableDatabase().rawQuery(sql.toString(), null);
		} else {
			cursor = db.rawQuery(sql.toString(), null);
		}

		List<Unit2> records = new ArrayList<Unit2>();

		if(cursor.moveToFirst()) {
			do {
				// 配置
				record.accessory = new Deploy();
				record.accessory.id = cursor.getInt(cursor.getColumnIndex("A_ID"));
				record.accessory.stageId = cursor.getInt(cursor.getColumnIndex("A_STAGE_ID"));
				record.accessory.posX = cursor.getInt(cursor.getColumnIndex("A_POS_X"));
				record.accessory.posY = cursor.getInt(cursor.getColumnIndex("A_POS_Y"));
				record.accessory.unitId = cursor.getInt(cursor.getColumnIndex("A_UNIT_ID"));
				record.accessory.unitLevel = cursor.getInt(cursor.getColumnIndex("A_LV"));
				record.accessory.hp = cursor.getInt(cursor.getColumnIndex("A_HP"));
				record.accessory.attack = cursor.getInt(cursor.getColumnIndex("A_ATK"));
				record.accessory.defense = cursor.getInt(cursor.getColumnIndex("A_DEF"));
				record.accessory.crit = cursor.getInt(cursor.getColumnIndex("A_CRT"));
				record.accessory.attackCooldown = cursor.getInt(cursor.getColumnIndex("A_ATK_CT"));
				record.accessory.exp = cursor.getInt(cursor.getColumnIndex("A_EXP"));
				record.accessory.money = cursor.getInt(cursor.getColumnIndex("A_MONEY"));

				//キャラクター
				record.element = new SkillRow();
				record.element.id = cursor.getInt(cursor.getColumnIndex("B_ID"));
				record.element.name = cursor.getString(cursor.getColumnIndex("B_NAME"));
				record.element.size = cursor.getInt(cursor.getColumnIndex("B_SIZE"));
				record.element.cost = cursor.getInt(cursor.getColumnIndex("B_COST"));
				record.element.money = cursor.getInt(cursor.getColumnIndex("B_MONEY"));
				record.element.jem = cursor.getInt(cursor.getColumnIndex("B_JEM"));
				record.element.targetType = cursor.getInt(cursor.getColumnIndex("B_TARGET"));
				record.element.addX = cursor.getInt(cursor.getColumnIndex("B_ADD_X"));
				record.element.addY = cursor.getInt(cursor.getColumnIndex("B_ADD_Y"));
				record.element.attackCount = cursor.getInt(cursor.getColumnIndex("B_ATK_CNT"));
				record.element.moveSpeed = cursor.getFloat(cursor.getColumnIndex("B_MOVE"));
				record.element.partyFlg = cursor.getInt(cursor.getColumnIndex("B_PARTY_FLG"));
				record.element.stageId = cursor.getInt(cursor.getColumnIndex("B_STAGE_ID"));
				record.element.colorR = cursor.getFloat(cursor.getColumnIndex("B_COLOR_R"));
				record.element.colorG = cursor.getFloat(cursor.getColumnIndex("B_COLOR_G"));
				record.element.colorB = cursor.getFloat(cursor.getColumnIndex("B_COLOR_B"));
				record.element.sort = cursor.getInt(cursor.getColumnIndex("B_SORT"));
				record.element.comment = cursor.getString(cursor.getColumnIndex("B_COMMENT"));

				// ユニット種類
				record.unitKind = new UnitBonus();
				record.unitKind.unitId = cursor.getInt(cursor.getColumnIndex("C_UNIT_ID"));
				record.unitKind.lv = cursor.getInt(cursor.getColumnIndex("C_LV"));
				record.unitKind.money = cursor.getInt(cursor.getColumnIndex("C_MONEY"));
				record.unitKind.hp = cursor.getInt(cursor.getColumnIndex("C_HP"));
				record.unitKind.atk = cursor.getInt(cursor.getColumnIndex("C_ATK"));
				record.unitKind.def = cursor.getInt(cursor.getColumnIndex("C_DEF"));
				record.unitKind.crt = cursor.getInt(cursor.getColumnIndex("C_CRT"));
				// As in the other methods, expBonus is filled from the level table's ATK_CT
				// column.
				record.unitKind.expBonus = cursor.getInt(cursor.getColumnIndex("C_ATK_CT"));

				// Each row becomes one list entry, so a stage with five placement rows that all
				// match yields five Unit2 objects.
				records.add(record);
				record = new Unit2();

			} while (cursor.moveToNext());
		}
		cursor.close();

		return records;
	}

}
