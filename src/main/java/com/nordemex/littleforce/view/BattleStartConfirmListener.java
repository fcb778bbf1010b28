/*
 * Handles the confirm click that ends unit placement, and the order of steps matters. The
 * deployment is saved and weapon bonuses are read while screen.units holds only placed units, and
 * the base and boss are appended afterwards. Placement views are then hidden through
 * screen.handler, one food is deducted and the profile reloaded, and only then is the screen state
 * switched and the dialog dismissed.
 */
package com.nordemex.littleforce.view;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.View.OnClickListener;

import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.database.master.StageDeployDao;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.dto.StageDeploy;
import com.nordemex.littleforce.util.BattleUtil;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

import java.util.Date;

/**
 * Confirms the pre-battle screen: saves the deployment, adds base and boss, charges one food and
 * switches screens.
 */
class BattleStartConfirmListener implements OnClickListener {

	final GameRenderer screen;
	private final ActionDialog dialog;

	BattleStartConfirmListener(GameRenderer screen, ActionDialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// クリック時サウンド
		SoundPlayer.playClickSound();

		if(GameState.battleActivity.online == 0){
			// ユニット配置を保存
			StageDeployDao sldao = new StageDeployDao(GameState.battleActivity.getApplicationContext());
			DatabaseHelper dh = DatabaseHelper.getInstance(GameState.battleActivity.getApplicationContext());
			SQLiteDatabase db= dh.getWritableDatabase();
			try {
				db.beginTransaction();
				// Existing rows for this area and stage are deleted first, so the saved deployment
				// is replaced rather than added to.
				sldao.delete(db, GameState.battleActivity.areaId, GameState.battleActivity.stageLevel);

				for (int i = 0; i < screen.units.size(); i++) {
					Unit2 unit = screen.units.get(i);
					if(unit.selected || unit.enemy){
						continue;
					}
					StageDeploy sl = new StageDeploy();
					sl.areaId = GameState.battleActivity.areaId;
					sl.stageNo = GameState.battleActivity.stageLevel;
					sl.row = unit.targetRow;
					sl.col = unit.queueCol;
					sl.elementId = unit.element.id;
					// sortOrder is the 1-based index in screen.units, so skipped units leave gaps;
					// saving indices 0 and 2 gives 1 and 3.
					sl.sortOrder = i + 1;
					sldao.insert(db, sl);
				}
				// Reached only when every insert succeeded; otherwise endTransaction in finally
				// rolls back and the old deployment stays.
				db.setTransactionSuccessful();

			} catch (Exception e) {
				// 保存に失敗しても処理を続行
			} finally {
				db.endTransaction();
			}
		}

		// 配置ユニットの武器から基地のHP・OPボーナスの最大値を求める
		int sw = 0;
		int sz = 0;
		for (int i = 0; i < screen.units.size(); i++) {
			Unit2 unit = screen.units.get(i);
			if(!unit.enemy && !unit.selected && unit.weapon != null){
				// Bonuses scale by weapon level, e.g. a base HP bonus of 3 at level 2 gives 6; with no
				// positive bonus the value stays 0.
				if(unit.weapon.baseHp > 0 && (unit.weapon.baseHp * unit.weapon.level) > sw){
					sw = unit.weapon.baseHp * unit.weapon.level;
				}
				if(unit.weapon.baseOp > 0 && (unit.weapon.baseOp * unit.weapon.level) > sz){
					sz = unit.weapon.baseOp * unit.weapon.level;
				}
			}
		}
		// プレイヤーの基地を生成
		BattleUtil.initAsBase(GameState.battleActivity.playerBase,
				screen.scaleX, screen.scaleY, sw, sz);
		// The base is added after both loops, so it is neither saved nor counted for bonuses.
		screen.units.add(GameState.battleActivity.playerBase);

		// ボスキャラも生成
		BattleUtil.initAsMirroredBase(GameState.battleActivity.stageLevel,
				GameState.battleActivity.enemyForce, screen.scaleX, screen.scaleY);
		screen.units.add(GameState.battleActivity.enemyForce);
		screen.marchFrames = 500.0F;

		// The views are hidden by a task posted to screen.handler, so they change later, not
		// during this call.
		screen.handler.post(new HidePlacementViewsTask(this));
		UserTable utdao = new UserTable(GameState.battleActivity.getApplicationContext());
		ShipmentRecord ut = new ShipmentRecord();
		ut.userId = GameState.userProfile.userId;
		// The new food value comes from the cached profile; the database row is then rewritten and
		// read back.
		ut.food = GameState.userProfile.food - 1;
		// food is tested before the decrement, so foodDate is set only when it drops from 6
		// to 5.
		if(GameState.userProfile.food == 6){
			ut.foodDate = new Date();
		}
		utdao.update(null, ut);
		// Reloads the first row so GameState.userProfile matches what was written.
		GameState.userProfile = utdao.selectAll(null).get(0);

		// The screen state changes only once base, boss and food are settled; the countdown then
		// starts from the current time.
		GameState.currentScreen = Constant.BATTLE_PTN_PRE_BATTLE;
		screen.countdownStartTime = System.currentTimeMillis();
		screen.cameraX = -1.0F;
		dialog.dismiss();//ダイアログ閉じる
	}
}
