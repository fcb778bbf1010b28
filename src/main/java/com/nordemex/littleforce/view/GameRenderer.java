/*
 * Runs the battle screen on the GL thread. onSurfaceChanged builds textures and units once, and
 * onDrawFrame then steps the phase held in GameState.currentScreen: update moves and starts
 * attacks, drawScene draws and lands hits, then the base HP check leads to endBattle,
 * receiveReward and showResult. The units list is shared with touch handlers; those that add,
 * remove or re-place units lock it, as onDrawFrame does. Work that touches Android views is posted
 * to handler instead of being run inline. recalcCost re-derives the cost budget after every
 * placement change.
 */
package com.nordemex.littleforce.view;

import android.app.Dialog;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Handler;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.BattleActivity;
import com.nordemex.littleforce.api.child.stageget.Stage;
import com.nordemex.littleforce.api.child.stageget.Unit;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.database.master.StageDao;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.dialog.MessageDialog;
import com.nordemex.littleforce.dto.BattleOrder;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.dto.Stage2;
import com.nordemex.littleforce.effect.EffectPainter;
import com.nordemex.littleforce.effect.GlUtil;
import com.nordemex.littleforce.shopitem.Buff;
import com.nordemex.littleforce.shopitem.StageRecord;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.util.BattleUtil;
import com.nordemex.littleforce.util.CollisionUtils;
import com.nordemex.littleforce.util.EncounterRoller;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer and engine of the battle screen. onDrawFrame runs the phase held in
 * GameState.currentScreen (Constant.BATTLE_PTN_*): placement (1, 2), countdown (5), battle (3),
 * battle stopped by a dialog or pause (4) and the end (6). Touch handlers run on the UI thread and
 * lock units, as StageCreateRenderer locks its cells.
 */
public class GameRenderer implements GLSurfaceView.Renderer {

	/** ユニットリスト（配置ユニットと敵ユニット、開始時に両基地を追加） */
	public List<Unit2> units = new CopyOnWriteArrayList<Unit2>();

	/** 横倍率 */
	public float scaleX = 1f;

	/** 縦倍率 */
	public float scaleY = 1f;

	/** 自軍の進軍残り時間（フレーム） */
	public float marchFrames;

	/** ポーズフラグ */
	public boolean paused;

	/** 命令の範囲選択中フラグ */
	public boolean selectingOrderRange;

	/** 命令中フラグ（戦闘を止める） */
	public boolean ordering;

	/** ステージ選択ダイアログ */
	public Dialog stageLoadDialog;

	/** ハンドラ */
	public Handler handler = new Handler();

	/** カウントダウン開始時間 */
	public long countdownStartTime;

	/** スクロール位置 */
	public float cameraX = Constant.SCALE_F;

	/** フレーム時間 */
	public int frameDelay = Constant.FRAME_RATE_1;

	/** 表示モード（0:射程表示 1:射程非表示 2:ユニット半透明） */
	public int renderMode;

	/**
	 * initialized limits setup to one run, stopped reduces frames to a clear, dragFar marks a drag
	 * released over the list area, and resultShown stops receiveReward from crediting twice.
	 */
	private boolean initialized, stopped, dragFar, resultShown;
	/**
	 * nextId is pre-incremented, so player unit ids start at 1; earnedExp and earnedMoney grow in
	 * hit and are paid out in endBattle.
	 */
	private int screenWidth, screenHeight, nextId, earnedExp, earnedMoney;
	private int backTexture, numberTexture, squareTexture, mapTexture, targetTexture, coinTexture, rushTexture;
	/**
	 * Indexed 0-10: drawAttack picks entries by id % 11, and addUnit uses entries 0 and 1.
	 */
	private int[] particleTextures = new int[11];
	/**
	 * listUnit is the list entry chosen for placing, dragUnit the placed unit being dragged, and
	 * highlight the unit under the finger.
	 */
	private Unit2 listUnit, dragUnit, highlight;
	private Random random = new Random();

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	/**
	 * Builds the battle once: scale factors, textures, the saved deployment and the enemies. Then
	 * it posts the cost label, the stage tutorials and, online, the stage slot dialog, and enters
	 * the placement phase.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The size is stored before the init guard, so a later size change still reaches
		// glViewport even though nothing is rebuilt.
		this.screenWidth = width;
		this.screenHeight = height;

		// 既に初期化済みの場合は終了
		if (this.initialized) {
			return;
		}
		this.initialized = true;

		// 横縦の倍率算出
		int sum = width / 2;
		// Compares the width with twice the height (integer half width) to fit the 2:1 projection.
		// For 1920x1080, sum 960 < 1080 gives scaleY 1.125; for 2400x1080, sum 1200 gives scaleX
		// about 1.111. The other factor stays 1.
		if (sum < height) {
			this.scaleY = (float)height / sum;
		} else {
			this.scaleX = (float)sum / height;
		}

		// テクチャー読み込み
		BattleActivity a = GameState.battleActivity;
		Resources res = a.getApplicationContext().getResources();
		this.backTexture = GlUtil.loadTexture(gl, res, R.drawable.battle_back_01);
		this.numberTexture = GlUtil.loadTexture(gl, res, R.drawable.battle_number_01);
		this.squareTexture = GlUtil.loadTexture(gl, res, R.drawable.battle_square);
		this.mapTexture = GlUtil.loadTexture(gl, res, R.drawable.battle_map_01);
		this.targetTexture = GlUtil.loadTexture(gl, res, R.drawable.battle_target);
		this.coinTexture = GlUtil.loadTexture(gl, res, R.drawable.battle_coin);
		this.rushTexture = GlUtil.loadTexture(gl, res, R.drawable.battle_rush_01);
		int[] particles = {R.drawable.particle_00, R.drawable.particle_01, R.drawable.particle_02, R.drawable.particle_03, R.drawable.particle_04, R.drawable.particle_05,
				R.drawable.particle_06, R.drawable.particle_07, R.drawable.particle_08, R.drawable.particle_09, R.drawable.particle_10};
		for (int i = 0; i < particles.length; i++) {
			this.particleTextures[i] = GlUtil.loadTexture(gl, res, particles[i]);
		}

		// キャラクター画像読み込み（自軍・敵軍共通）
		GameState.motionTextures = new HashMap<Integer, Integer>();
		// Both fields refer to one map, so a texture loaded for an element id serves allies and
		// enemies alike.
		GameState.enemyMotionTextures = GameState.motionTextures;
		List<Unit2> all = new ArrayList<Unit2>(a.allUnits);
		all.addAll(a.enemyUnits);
		for (Unit2 u : all) {
			// The id is zero-padded to three digits, e.g. 7 gives "motion_007"; a name with no
			// resource maps to texture 0.
			String name = "motion_" + String.format("%03d", u.element.id);
			// Each element id is loaded once, however many units share it.
			if (!GameState.motionTextures.containsKey(u.element.id)) {
				GameState.motionTextures.put(u.element.id, GameState.nameToIdMap.containsKey(name) ? GlUtil.loadTexture(gl, res, GameState.nameToIdMap.get(name)) : 0);
			}
		}

		// ユニット一覧の位置
		for (Unit2 u : a.allUnits) {
			// For list entries these four fields hold the icon's x, y, width and height, as
			// onPlacementDown and drawScene read them. (id-1)/9 picks the column and (id-1)%9 the
			// row: id 2 sits at x 1.92, y 0.06+SCALE_E, and id 10 at x 2.05, y 0.06.
			u.damageRate = 1.92f + (u.element.id - 1) / 9 * 0.13f;
			u.healRate = 0.06f + Constant.SCALE_E * ((u.element.id - 1) % 9);
			// Width is divided by scaleX and height by scaleY, so icons keep their shape on any
			// aspect ratio.
			u.shieldRate = Constant.SCALE_E * 1.2f * 2 / this.scaleX;
			u.counterRate = Constant.SCALE_E * 1.2f / this.scaleY;
		}

		// 保存済みの配置
		if (a.playerUnits != null) {
			for (Unit2 u : a.playerUnits) {
				addUnit(BattleUtil.createUnitInstance(false, 1, ++this.nextId, u, u.targetRow, u.queueCol, this.scaleX, this.scaleY));
			}
		}

		// 敵ユニット（オンラインのステージは作成画面の自陣座標なので敵陣へ反転）
		for (int i = 0; i < a.enemyUnits.size(); i++) {
			Unit2 e = a.enemyUnits.get(i);
			// Online rows are mirrored so a block's rows r..r+s-1 become 27-(r+s-1)..27-r: posX 16
			// with size 2 gives row 10, covering rows 10-11 instead of 16-17.
			int row = a.online == 1 ? 28 - e.accessory.posX - e.element.size : e.accessory.posX;
			// Enemy ids are 1..n by list position, counted apart from nextId.
			addUnit(BattleUtil.createUnitInstance(true, 1, i + 1, e, row, e.accessory.posY, this.scaleX, this.scaleY));
		}

		// Runs after the saved deployment is added, so the first cost label already includes it.
		recalcCost(new CostTextApplier(this));
		this.handler.post(new StageStateUpdater(this));
		if (a.online == 1) {
			this.handler.post(new StageLoadDialogShower(this));
		}
		// The placement phase starts only after every unit and texture exists.
		GameState.currentScreen = Constant.BATTLE_PTN_UNIT_SET;
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		// バッファのクリア
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Before setup or after finish(), a frame only clears the screen.
		if (!this.initialized || this.stopped) {
			return;
		}
		long start = System.currentTimeMillis();

		// ビューポート設定
		gl.glViewport(0, 0, this.screenWidth, this.screenHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Two units wide and one tall, which is the 2:1 shape the scale factors in
		// onSurfaceChanged correct for.
		gl.glOrthof(0, 2f, 0, 1f, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, this.cameraX, 0, 0, this.cameraX, 0, -1f, 0, 1f, 0.5f);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// The same lock the touch handlers take, so placement and order changes never interleave
		// with a frame.
		synchronized (this.units) {
			BattleActivity a = GameState.battleActivity;

			// カウントダウン：カメラを自陣へ戻し、3秒で戦闘開始
			if (GameState.currentScreen == Constant.BATTLE_PTN_PRE_BATTLE) {
				// BattleStartConfirmListener sets cameraX to -1, so at 0.03 per frame the camera
				// reaches 0.02 after 34 frames.
				if (this.cameraX < 0f) {
					this.cameraX += 0.03f;
				}
				if (System.currentTimeMillis() - this.countdownStartTime >= 3000) {
					GameState.currentScreen = Constant.BATTLE_PTN_BATTLE;
					this.handler.post(new GameRefreshTask(this));
				}
			}

			// ポーズ中・ダイアログ表示中は停止
			if (GameState.currentScreen == Constant.BATTLE_PTN_BATTLE || GameState.currentScreen == Constant.BATTLE_PTN_BATTLE_ORDER) {
				// Re-evaluated every frame, so the battle resumes as soon as pause ends and both
				// dialogs close.
				GameState.currentScreen = this.paused || a.orderDialog.isShowing() || a.settingDialog.isShowing() ? Constant.BATTLE_PTN_BATTLE_ORDER : Constant.BATTLE_PTN_BATTLE;
			}
			// ordering halts unit updates without changing the phase.
			boolean run = GameState.currentScreen == Constant.BATTLE_PTN_BATTLE && !this.ordering;
			if (run) {
				update();
			}
			drawScene(gl, run);

			// 勝敗判定
			if (GameState.currentScreen == Constant.BATTLE_PTN_BATTLE) {
				// The player's base is tested first, so if both bases fall in the same frame the
				// battle counts as a loss.
				if (a.playerBase.critRate <= 0) {
					endBattle(false);
				} else if (a.enemyForce.critRate <= 0) {
					endBattle(true);
				}
			} else if (GameState.currentScreen == Constant.BATTLE_PTN_BATTLE_END) {
				// Phase 6 polls every frame until an online reply sets rewardJem; offline,
				// resultShown is already true.
				receiveReward();
			}
		}
		gl.glDisable(GL10.GL_BLEND);

		// 無駄時間
		int rem = this.frameDelay - (int)(System.currentTimeMillis() - start);
		if (rem > 0) {
			try {
				Thread.sleep(rem);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}

	/**
	 * One battle step for every unit: timers, then attack when a target is in reach and the wait
	 * reached cooldownTotal, else move one row toward the enemy when nothing blocks. The player's
	 * units only march while marchFrames lasts.
	 */
	private void update() {
		// Set to 500 when the battle starts, so the player's army advances for 500 updates.
		if (this.marchFrames > 0) {
			this.marchFrames--;
		}
		// The CopyOnWriteArrayList iterator works on a snapshot, so units added during the loop
		// are not visited.
		for (Unit2 u : this.units) {
			u.updateTimers();
			// Skips units flagged enemy (drawScene draws these as bases), dead units (hit sets
			// guarding) and units mid-attack, whose attack ends in drawScene.
			if (u.enemy || u.guarding || u.pattern == Constant.PATTERN_ATK) {
				continue;
			}
			// Frames since the last attack; drawScene resets it to 0 when the hit lands.
			u.waitCount++;

			// 移動中
			if (u.queueRow != u.targetRow) {
				float goal = BattleUtil.getCellCenterX(u.element.size, u.queueRow, this.scaleX);
				float d = u.expTotal * 0.01f;
				if (Math.abs(goal - u.offsetY) <= d) {
					u.offsetY = goal;
					u.targetRow = u.queueRow;
				} else {
					u.offsetY += goal > u.offsetY ? d : -d;
				}
				continue;
			}

			// Reach is recomputed on each idle frame because the row may have changed.
			u.buffs = BattleUtil.getReachableCells(u);
			List<Integer> ids = BattleUtil.pickTargetIds(u, this.units, this.random);
			if (ids != null && !ids.isEmpty()) {
				u.pattern = Constant.PATTERN_WAIT;
				// With cooldownTotal 60, a unit waits until 60 frames have passed since its last
				// attack.
				if (u.waitCount >= u.cooldownTotal) {
					// 攻撃開始
					u.targetIds = ids;
					u.pattern = Constant.PATTERN_ATK;
					u.atkFrame = 0;
					// Both effect counters restart, so the trail and the attack effect play from
					// their first frame.
					u.skillA.frameCounter = 0;
					u.skillB.frameCounter = 0;
					u.attacking = true;
				}
			} else if ((u.selected || this.marchFrames > 0) && u.expTotal > 0 && !BattleUtil.isPathBlocked(u, this.units, true) && !BattleUtil.hasPositionConflict(this.scaleX, u, this.units)) {
				// 次の行を確保して移動開始
				u.targetCol = u.queueRow = u.targetRow + (u.selected ? 1 : -1);
				u.pattern = Constant.PATTERN_MOVE;
			} else {
				u.pattern = Constant.PATTERN_WAIT;
			}
		}
	}

	/**
	 * Draws the field, units, reach, effects and numbers. Effects advance only while run is true;
	 * an attack lands when its trail (skillA) ends.
	 */
	private void drawScene(GL10 gl, boolean run) {
		BattleActivity a = GameState.battleActivity;
		// Lane height is 0.75 of a cell width, the same ratio laneAt divides by.
		float h = Constant.SCALE_D - Constant.SCALE_D / 4;

		// 背景・マス（市松模様）
		GlUtil.drawTexturedRectFull(gl, this.cameraX + 1f, 0.5f, 2f, 1f, this.backTexture, 1f, 1f, 1f, 1f);
		// Draws 8 lanes by 28 rows (-14..13) and only tiles whose row parity matches the lane
		// parity. The +16 keeps the % operand positive, since Java's % of a negative number is
		// negative.
		for (int cnt = 7; cnt >= 0; cnt--) {
			for (int level = -14; level <= 13; level++) {
				if ((level + 16) % 2 != cnt % 2) {
					continue;
				}
				GlUtil.drawRotatedSprite(gl, (level * Constant.SCALE_D + Constant.SCALE_D / 2) - (Constant.SCALE_D - Constant.SCALE_D / this.scaleX) / 2, 0.04f + h / 2 + h * cnt, Constant.SCALE_D / this.scaleX, h, 0, this.mapTexture, 0, 0, 1, 1, 1, 1, 1, 1);
			}
		}

		// 配置中は自陣の枠線
		if (GameState.currentScreen == Constant.BATTLE_PTN_UNIT_SET) {
			for (int row = 0; row < 9; row++) {
				GlUtil.drawColoredRect(gl, 2 * Constant.SCALE_D, 0.04f + h * row, 14 * Constant.SCALE_D, 0.04f + h * row, 0f, 0f, 0.1f, 0.5f);
			}
			for (int level = 2; level < 15; level++) {
				GlUtil.drawColoredRect(gl, Constant.SCALE_D * level, 0.04f, Constant.SCALE_D * level, 0.04f + h * 8, 0f, 0f, 0.1f, 0.5f);
			}
		}

		for (Unit2 u : this.units) {

			// 基地
			if (u.enemy) {
				// The square is tinted red for a base flagged selected and blue otherwise; HP
				// shows clamped at 0 because hit can drive it negative.
				GlUtil.drawRotatedSprite(gl, u.offsetY + u.shakeOffset, u.scaleX, 0.2f / this.scaleX, 0.5f / this.scaleY, 0, this.squareTexture, 0, 0, 1, 1, u.selected ? 1f : 0.3f, 0.3f, u.selected ? 0.3f : 1f, 1f);
				drawNumber(gl, u.offsetY, u.scaleX + 0.3f, (int)Math.max(0, u.critRate));
				continue;
			}

			// Faded units lose their sprite but still play effects and damage numbers.
			if (!u.faded) {
				// 射程
				if (this.renderMode == 0 && !u.selected && !u.guarding && u.buffs != null) {
					for (Buff buff : u.buffs) {
						// power is used as the lane and turnCount as the row; cells outside lanes
						// 0-7 are skipped.
						if (buff.power < 0 || buff.power > 7) {
							continue;
						}
						GlUtil.drawRotatedSprite(gl, (buff.turnCount - 14) * Constant.SCALE_D + Constant.SCALE_D / 2, 0.04f + buff.power * h + h / 2, Constant.SCALE_D * 0.8f, h * 0.8f, 0, this.squareTexture, 0, 0, 1, 1, u.element.colorR, u.element.colorG, u.element.colorB, 0.4f);
					}
				}

				// ユニット（攻撃中は下半分のコマ）
				boolean atk = u.pattern == Constant.PATTERN_ATK;
				// An attacking unit uses the lower half of the sheet and cycles atkFrame % 4.
				// Alpha falls by 1/12 per fade tick (6 ticks give 0.5); otherwise it is 0.5 in
				// mode 2 and opaque in the other modes.
				GlUtil.drawRotatedSprite(gl, u.offsetY, u.scaleX, u.scaleY, u.rotation, 0, u.posCol, BattleUtil.getAltOffset(0, u.selected), (atk ? 0.5f : 0f) + BattleUtil.getScaleOffset(atk ? u.atkFrame % 4 : u.moveFrame, u.selected), 0.5f, 0.125f, 1, 1, 1, u.fading ? 1f - u.fadeTicks / 12f : this.renderMode == 2 ? 0.5f : 1f);

				// 選択中・命令対象
				if (u.hasWaves || u == a.currentUnit || u == this.highlight) {
					GlUtil.drawRotatedSprite(gl, u.offsetY, u.scaleX, u.scaleY, u.rotation, 0, this.targetTexture, 0, 0, 1, 1, 1, 1, 1, 0.7f);
				}

				// 移動先へドラッグ中のユニット
				if (u == this.dragUnit && u.moveSpeed >= 0) {
					GlUtil.drawRotatedSprite(gl, u.moveSpeed, u.moveTarget, u.scaleY, u.rotation, 0, u.posCol, BattleUtil.getAltOffset(0, u.selected), 0, 0.5f, 0.125f, 1, 1, 1, 1);
				}
			}

			// エフェクト
			if (run) {
				// The hit lands only when the chain-lightning trail reports that it has ended; the
				// unit then waits again from 0.
				if (u.pattern == Constant.PATTERN_ATK && EffectPainter.drawChainLightning(gl, u, this.units)) {
					hit(u);
					u.skillA.frameCounter = 0;
					u.pattern = Constant.PATTERN_WAIT;
					u.waitCount = 0;
				}
				// The attack effect is tracked by its own flag and may finish before or after the
				// trail.
				if (u.attacking && drawAttack(gl, u)) {
					u.attacking = false;
					u.skillB.frameCounter = 0;
				}
				// && binds before ||, so each animState plays only its own effect.
				if (u.animState == 1 && EffectPainter.drawSparkBurst(gl, u) || u.animState == 2 && EffectPainter.drawDustCloud(gl, u)) {
					u.animState = 0;
					u.skillE.frameCounter = 0;
				}
				// hit sets elapsedTime to 1 when a selected-side unit dies, so the ripple plays
				// once per kill.
				if (u.elapsedTime == 1 && EffectPainter.drawRipple(gl, u, this.cameraX)) {
					u.elapsedTime = 0;
					u.skillD.frameCounter = 0;
				}
			}

			// ダメージ表示
			if (GameState.damageEnabled && u.frameCount > 0) {
				drawNumber(gl, u.offsetY, u.scaleX + u.rotation / 2, u.damageCount);
				if (run) {
					u.frameCount--;
				}
			}
		}

		// ユニット一覧（配置中）
		if (GameState.currentScreen == Constant.BATTLE_PTN_UNIT_SET) {
			for (Unit2 u : a.allUnits) {
				GlUtil.drawRotatedSprite(gl, u.damageRate, u.healRate, u.shieldRate + (u.animating ? 0.01f : 0), u.counterRate + (u.animating ? 0.01f : 0), 0, GameState.motionTextures.get(u.element.id), 0, 0, 0.5f, 0.125f, 1, 1, 1, 1);
				drawNumber(gl, u.damageRate, u.healRate - Constant.SCALE_E / 2.5f, u.element.cost);
			}
		}

		// カウントダウン
		if (GameState.currentScreen == Constant.BATTLE_PTN_PRE_BATTLE) {
			// Shows 3, 2 and 1; at 3000 ms onDrawFrame switches the phase before drawing, so 0 is
			// never drawn.
			int sec = 3 - (int)((System.currentTimeMillis() - this.countdownStartTime) / 1000);
			GlUtil.drawNumber(gl, this.cameraX + 1f, 0.5f, 0.15f / this.scaleX, 0.15f / this.scaleY, this.numberTexture, sec, 1, 1f, 1f, 1f, 1f);
		}

		// OPと進軍表示
		if (GameState.currentScreen >= Constant.BATTLE_PTN_BATTLE) {
			drawNumber(gl, this.cameraX + 0.1f, 0.95f, a.playerBase.mpBase);
			if (this.marchFrames > 0) {
				GlUtil.drawTexturedRectFull(gl, this.cameraX + 1f, 0.93f, 0.3f / this.scaleX, 0.08f / this.scaleY, this.rushTexture, 1f, 1f, 1f, 1f);
			}
		}
	}

	private void drawNumber(GL10 gl, float x, float y, int value) {
		// The digit count is the decimal length, e.g. 120 draws 3 digits.
		GlUtil.drawNumber(gl, x, y, 0.04f / this.scaleX, 0.04f / this.scaleY, this.numberTexture, value, Integer.toString(value).length(), 1f, 1f, 1f, 1f);
	}

	/**
	 * The attack effect of each unit type; the effects follow the unit ids in the order of their
	 * sounds (unit 1-9 use sounds 6-14, unit 11-25 use 15-29).
	 */
	private boolean drawAttack(GL10 gl, Unit2 u) {
		// q is offset by 5 from p: id 7 uses particles 7 and 1. Id 10 and ids above 25 fall to the
		// default fireworks.
		int id = u.element.id;
		Integer p = this.particleTextures[id % 11];
		Integer q = this.particleTextures[(id + 5) % 11];
		switch (id) {
		case 1: return EffectPainter.drawStrikeSparks(gl, u, p);
		case 2: return EffectPainter.drawSpiralSparks(gl, u, p);
		case 3: return EffectPainter.drawBeam(gl, u, p);
		case 4: return EffectPainter.drawBurstRays(gl, u, p);
		case 5: return EffectPainter.drawFireSpray(gl, u, p);
		case 6: return EffectPainter.drawSlash(gl, u, p);
		case 7: return EffectPainter.drawTwinSparks(gl, u, p, q);
		case 8: return EffectPainter.drawSparkleTrail(gl, u, p);
		case 9: return EffectPainter.drawShockwave(gl, u, p);
		case 11: return EffectPainter.drawSmoke(gl, u, p);
		case 12: return EffectPainter.drawMagicSwirl(gl, u, p);
		case 13: return EffectPainter.drawDescendingOrbs(gl, u, p, q);
		case 14: return EffectPainter.drawImpactFlash(gl, u, p, q);
		case 15: return EffectPainter.drawRisingWall(gl, u, p);
		case 16: return EffectPainter.drawDualSparkleTrail(gl, u, p, q);
		case 17: return EffectPainter.drawScatterShot(gl, u, p);
		case 18: return EffectPainter.drawPulseRings(gl, u, p, q);
		case 19: return EffectPainter.drawExplosion(gl, u, p, q);
		case 20: return EffectPainter.drawArrowShot(gl, u, p);
		case 21: return EffectPainter.drawTripleStream(gl, u, p, q);
		case 22: return EffectPainter.drawPoisonMist(gl, u, p);
		case 23: return EffectPainter.drawFlameBurst(gl, u, p, q);
		case 24: return EffectPainter.drawFireBreath(gl, u, p);
		case 25: return EffectPainter.drawWaterBeam(gl, u, p, q);
		default: return EffectPainter.drawFireworks(gl, u, p, q);
		}
	}

	/**
	 * Damage is ATK (hpFinal) minus the target's DEF (moveTotal), at least 1, doubled on a critical
	 * hit (rangeTotal %), taken from the target's HP (critRate). Id 0 is the opposing base.
	 */
	private void hit(Unit2 u) {
		// Targets are matched on posRow, so each unit whose posRow equals a listed id takes
		// damage; same-side and dead units are skipped.
		for (Integer id : u.targetIds) {
			for (Unit2 t : this.units) {
				if (t.selected == u.selected || t.guarding || t.posRow != id) {
					continue;
				}
				// hpFinal 30 against moveTotal 12 gives 18, or 36 when nextInt(100) < rangeTotal.
				// A rangeTotal of 25 gives a 25% chance, and at most 1 damage (2 on a crit) when
				// moveTotal ≥ hpFinal.
				int damage = Math.max(1, u.hpFinal - t.moveTotal) * (this.random.nextInt(100) < u.rangeTotal ? 2 : 1);
				t.critRate -= damage;
				t.shaking = true;
				t.damageCount = damage;
				t.frameCount = 12;

				// 撃破
				if (t.critRate <= 0 && !t.enemy) {
					// guarding takes the unit out of update, unitAt, hit and order marking.
					t.guarding = true;
					t.dying = true;
					t.dyingTicks = 12;
					t.fading = true;
					t.attacking = false;
					t.pattern = Constant.PATTERN_WAIT;
					// Only kills of selected-side units pay exp, money and the coin ripple.
					if (t.selected) {
						this.earnedExp += t.accessory.exp;
						this.earnedMoney += t.accessory.money;
						t.elapsedTime = 1;
					}
				}
			}
		}
	}

	/**
	 * Ends the battle: exp and coins to the user (with level-up), on an offline win the stage's
	 * clear flag, score and item drop, then the result dialog. Online, the result is sent.
	 */
	private void endBattle(boolean win) {
		BattleActivity a = GameState.battleActivity;
		// Set first, so the next frame skips the win check and polls receiveReward instead.
		GameState.currentScreen = Constant.BATTLE_PTN_BATTLE_END;
		StageRecord result = new StageRecord();

		// 装備による報酬ボーナス（%）
		int bonusExp = 0;
		int bonusMoney = 0;
		// Bonuses add up over all own units: 5×2 plus 10×1 gives 20%, so 50 exp becomes 50 +
		// 1000/100 = 60, with integer division truncating.
		for (Unit2 u : this.units) {
			if (!u.selected && !u.enemy && u.weapon != null) {
				bonusExp += u.weapon.rewardExp * u.weapon.level;
				bonusMoney += u.weapon.rewardMny * u.weapon.level;
			}
		}
		int exp = this.earnedExp + this.earnedExp * bonusExp / 100;
		int money = this.earnedMoney + this.earnedMoney * bonusMoney / 100;

		// ユーザー更新（レベルアップ）
		ShipmentRecord user = new ShipmentRecord();
		user.userId = GameState.userProfile.userId;
		user.exp = GameState.userProfile.exp + exp;
		user.priceD = GameState.userProfile.priceD + money;
		user.level = GameState.userProfile.level;
		// Can climb several levels at once and stops at the first level with no status entry.
		while (GameState.baseStatuses != null && GameState.baseStatuses.get(user.level + 1) != null && user.exp >= GameState.baseStatuses.get(user.level + 1).requiredExp) {
			user.level++;
		}
		boolean lvup = user.level > GameState.userProfile.level;
		UserTable userTable = new UserTable(a.getApplicationContext());
		userTable.update(null, user);
		GameState.userProfile = userTable.selectAll(null).get(0);

		// ステージクリア（難易度ごとのフラグとスコア）とアイテム獲得
		if (win && a.online != 1) {
			StageDao stageDao = new StageDao(a.getApplicationContext());
			Stage2 old = stageDao.findById(null, a.areaId);
			Stage2 stage = new Stage2();
			stage.stageId = a.areaId;
			// Remaining critRate as a percent of critBonus, truncated: 450 of 600 gives 75.
			int score = (int)(a.playerBase.critRate * 100 / a.playerBase.critBonus);
			if (a.stageLevel == Constant.STAGE_KBN_NORMAL) {
				stage.clearFlag = 1;
				// Keeps the better of the new score and the stored one for this difficulty.
				stage.normalScore = Math.max(score, old.normalScore);
			} else if (a.stageLevel == Constant.STAGE_KBN_HARD) {
				stage.hard = 1;
				stage.hardScore = Math.max(score, old.hardScore);
			} else {
				stage.hell = 1;
				stage.hellScore = Math.max(score, old.hellScore);
			}
			stageDao.update(null, stage);
			// The drop is rolled from the stage row read before the update.
			result.rewardItem = EncounterRoller.rollEncounter(a.getApplicationContext(), old.itemId1, old.itemId2, old.itemRate1, old.itemRate2);
		}
		if (a.online == 1) {
			// Sent as the string "1" or "0"; rewardJem -1 makes receiveReward wait for the reply.
			result.battleResult = win ? "1" : "0";
			// 送信結果の報酬宝石が届くまで
			result.rewardJem = -1;
		}
		// Posted tasks and receiveReward read the result from here.
		GameState.dataCache = result;

		if (win) {
			SoundPlayer.playWinSound();
		} else {
			SoundPlayer.playLoseSound();
		}

		// 結果表示（オンラインは送信結果を待ってからメッセージを出す）
		this.handler.post(new DismissDialogTask(this));
		this.handler.post(new ShowRewardRunnable(exp, money));
		if (lvup) {
			this.handler.post(new BlinkRunnable(this));
		}
		if (a.online == 1) {
			this.handler.post(new StageResultFetchRunner(this));
		} else {
			showResult();
		}
	}

	/**
	 * Online: once the server has answered, its jem reward is credited to the user and shown.
	 */
	private void receiveReward() {
		StageRecord result = GameState.dataCache;
		// A rewardJem below 0 means no reply yet; resultShown stops a second credit on later
		// frames.
		if (this.resultShown || result == null || result.rewardJem < 0) {
			return;
		}
		result.halfReward = result.rewardJem;
		// A zero reward skips the database write but still shows the result.
		if (result.rewardJem > 0) {
			UserTable userTable = new UserTable(GameState.battleActivity.getApplicationContext());
			ShipmentRecord user = new ShipmentRecord();
			user.userId = GameState.userProfile.userId;
			user.priceB = GameState.userProfile.priceB + result.rewardJem;
			userTable.update(null, user);
			GameState.userProfile = userTable.selectAll(null).get(0);
		}
		showResult();
	}

	/**
	 * The result messages, then the close button of the result dialog works.
	 */
	private void showResult() {
		// Set before posting, so receiveReward stops on the next frame.
		this.resultShown = true;
		this.handler.post(new BattleResultTextUpdater(this));
		this.handler.post(new ShowClearRunnable(this));
	}

	/**
	 * Remaining cost = base cost plus the largest weapon cost bonus, minus the placed units' cost.
	 */
	private void recalcCost(Runnable label) {
		Unit2 base = GameState.battleActivity.playerBase;
		int used = 0;
		int bonus = 0;
		for (Unit2 u : this.units) {
			if (u.selected || u.enemy) {
				continue;
			}
			used += u.element.cost;
			if (u.weapon != null && u.weapon.cost * u.weapon.level > bonus) {
				bonus = u.weapon.cost * u.weapon.level;
			}
		}
		// armor.cost 20 with the best weapon bonus 3×2 gives maxCost 26; units costing 10 and 12
		// leave 4. A negative result is allowed, and startBattle then refuses to start.
		base.maxCost = base.armor.cost + bonus;
		base.remainingCost = base.maxCost - used;
		this.handler.post(label);
	}

	private void addUnit(Unit2 u) {
		// Textures are set before the unit joins the list, so no frame sees it without them.
		u.skillA.primaryTexture = this.particleTextures[0];
		u.skillD.primaryTexture = this.coinTexture;
		u.skillE.primaryTexture = this.particleTextures[1];
		this.units.add(u);
	}

	/**
	 * A block of size s anchored at (row, lane) covers rows row..row+s-1 and lanes lane-s+1..lane;
	 * it must lie in the own half (rows 16-27) and touch no other own unit.
	 */
	private boolean fits(Unit2 self, int s, int row, int lane) {
		// Size 2 at row 26, lane 1 covers rows 26-27 and lanes 0-1 and fits; at row 27 it would
		// reach row 28 and fail.
		if (row < 16 || row + s - 1 > 27 || lane - s + 1 < 0 || lane > 7) {
			return false;
		}
		for (Unit2 o : this.units) {
			int os = o.element.size;
			// Both axes must overlap for a clash. Self is excluded so a dragged unit can land on
			// its own old cells; selected units and bases are ignored.
			if (o != self && !o.selected && !o.enemy && row <= o.targetRow + os - 1 && o.targetRow <= row + s - 1 && lane - s + 1 <= o.queueCol && o.queueCol - os + 1 <= lane) {
				return false;
			}
		}
		return true;
	}

	private int rowAt(float x) {
		// World x (screen x plus cameraX) of 0 is row 14; floor keeps negative positions from
		// rounding toward zero.
		return (int)Math.floor((x + this.cameraX) / Constant.SCALE_D) + 14;
	}

	private int laneAt(float y) {
		// Below the 0.04 margin this gives lane -1, which no unit or fits accepts.
		return (int)Math.floor((y - 0.04f) / (Constant.SCALE_D * 0.75f));
	}

	/**
	 * The live unit (not a base) whose cells hold the touched cell.
	 */
	private Unit2 unitAt(float x, float y) {
		int row = rowAt(x);
		int lane = laneAt(y);
		Unit2 found = null;
		for (Unit2 u : this.units) {
			int s = u.element.size;
			// Covers the same cells as fits; if units overlap, the last in the list wins.
			if (!u.enemy && !u.guarding && u.targetRow <= row && row < u.targetRow + s && lane <= u.queueCol && u.queueCol - s < lane) {
				found = u;
			}
		}
		return found;
	}

	public boolean isBattleEnded() {
		return GameState.currentScreen == Constant.BATTLE_PTN_BATTLE_END;
	}

	public boolean isStopped() {
		return this.stopped;
	}

	/**
	 * バトル開始確認
	 */
	public void startBattle() {
		BattleActivity a = GameState.battleActivity;
		// Only from the placement phases 1 and 2.
		if (GameState.currentScreen != Constant.BATTLE_PTN_UNIT_SET && GameState.currentScreen != Constant.BATTLE_PTN_UNIT_ALL_GROUND) {
			return;
		}
		int count = 0;
		for (Unit2 u : this.units) {
			if (!u.selected && !u.enemy) {
				count++;
			}
		}
		// 未配置・コスト超過
		if (count == 0 || a.playerBase.remainingCost < 0) {
			MessageDialog dialog = new MessageDialog(a, GameState.screenWidth, GameState.screenHeight);
			dialog.setMessage(a.getString(count == 0 ? R.string.set_unit : R.string.over_cost));
			dialog.show();
			return;
		}
		ActionDialog dialog = new ActionDialog(a, GameState.screenWidth, GameState.screenHeight);
		dialog.setMessage(a.getString(R.string.battle_start_ok));
		dialog.actionButton.setOnClickListener(new BattleStartConfirmListener(this, dialog));
		dialog.show();
	}

	/**
	 * オンライン：自分の保存ステージ（枠1・2）の配置を読み込む
	 */
	public void loadStage(int slot) {
		synchronized (this.units) {
			for (Stage stage : GameState.stageGetResult.result.stage) {
				// stage.no is parsed as an integer; ids with no matching list unit are skipped,
				// and only the first match is added.
				if (Integer.valueOf(stage.no).intValue() != slot) {
					continue;
				}
				for (Unit unit : stage.unit) {
					for (Unit2 t : GameState.battleActivity.allUnits) {
						if (Integer.valueOf(unit.unit_id).equals(t.element.id)) {
							// pos_x and pos_y become the row and lane directly, with no fits or
							// cost check.
							addUnit(BattleUtil.createUnitInstance(false, 1, ++this.nextId, t, Integer.valueOf(unit.pos_x), Integer.valueOf(unit.pos_y), this.scaleX, this.scaleY));
							break;
						}
					}
				}
			}
			recalcCost(new CostTextSetter(this));
		}
	}

	/**
	 * Exit before or after the battle stops the renderer; from the settings dialog during the
	 * battle (phase 4) it is a retreat, which ends the battle as a loss.
	 */
	public void finish() {
		// Dismisses the dialog, then ends as a loss under the lock, since endBattle reads units.
		if (GameState.currentScreen == Constant.BATTLE_PTN_BATTLE_ORDER) {
			GameState.battleActivity.settingDialog.dismiss();
			synchronized (this.units) {
				endBattle(false);
			}
		} else {
			this.stopped = true;
		}
	}

	/**
	 * 配置解除
	 */
	public void resetBoard() {
		synchronized (this.units) {
			// Removing during iteration works because the iterator reads a snapshot; selected
			// units and bases stay.
			for (Unit2 u : this.units) {
				if (!u.selected && !u.enemy) {
					this.units.remove(u);
				}
			}
			recalcCost(new CostTextUpdater(this));
		}
	}

	/**
	 * 自陣（配置位置）へ戻す
	 */
	public void resetScroll() {
		this.cameraX = Constant.SCALE_F;
	}

	/**
	 * 敵陣の端まで移動
	 */
	public void scrollToMax() {
		this.cameraX = -2f;
	}

	public void scroll(float dx) {
		// Clamped to [-2, SCALE_F]: -1.99 with dx -0.02 stops at -2.
		this.cameraX = Math.max(-2f, Math.min(Constant.SCALE_F, this.cameraX + dx));
	}

	/**
	 * 配置：ユニット一覧の選択、配置済みユニットの選択、空きマスへの配置
	 */
	public void onPlacementDown(float x, float y) {
		BattleActivity a = GameState.battleActivity;
		synchronized (this.units) {
			for (Unit2 u : a.allUnits) {
				// Tests a 0.001 box around the touch against each icon, in world x; tapping the
				// chosen icon again deselects it, and at most one stays animating.
				if (!CollisionUtils.isOverlapping(0.001f, u.shieldRate / 2, 0.001f, u.counterRate / 2, x + this.cameraX, u.damageRate, y, u.healRate)) {
					continue;
				}
				boolean on = !u.animating;
				for (Unit2 other : a.allUnits) {
					other.animating = false;
				}
				u.animating = on;
				this.listUnit = on ? u : null;
				a.currentUnit = this.listUnit;
				a.postUpdate();
				SoundPlayer.playClickSound();
				return;
			}
			// Touches above y 0.82 neither pick nor place units.
			if (y > 0.82f) {
				return;
			}
			Unit2 u = unitAt(x, y);
			if (u != null) {
				a.currentUnit = u;
				a.postUpdate();
				// Selected units can be inspected but not dragged.
				this.dragUnit = u.selected ? null : u;
				u.moveSpeed = -10f;
				return;
			}
			if (this.listUnit != null) {
				// サイズ３はタップ位置が中心
				int s = this.listUnit.element.size;
				// Size 3 is centred on the tap: row 20, lane 3 anchors at row 19, lane 4, covering
				// rows 19-21 and lanes 2-4.
				int row = rowAt(x) - (s == 3 ? 1 : 0);
				int lane = laneAt(y) + (s == 3 ? 1 : 0);
				if (a.playerBase.remainingCost < this.listUnit.element.cost || !fits(null, s, row, lane)) {
					return;
				}
				addUnit(BattleUtil.createUnitInstance(false, 1, ++this.nextId, this.listUnit, row, lane, this.scaleX, this.scaleY));
				recalcCost(new CostTextRefresher(this));
				SoundPlayer.playClickSound();
			}
		}
	}

	/**
	 * 配置：選択ユニットのドラッグ
	 */
	public void onPlacementMove(float x, float y) {
		if (this.dragUnit == null) {
			return;
		}
		// Stored in world x, matching how drawScene places the ghost.
		this.dragUnit.moveSpeed = x + this.cameraX;
		this.dragUnit.moveTarget = y;
		// 一覧側（x 1.7以上）で離すと削除
		this.dragFar = x >= 1.7f;
	}

	/**
	 * 配置：ドラッグ終了で移動または削除
	 */
	public void onPlacementUp(float x, float y) {
		Unit2 u = this.dragUnit;
		this.dragUnit = null;
		// dragUnit is cleared first; a release with no move (sentinel -10) does nothing.
		if (u == null || u.moveSpeed < 0) {
			return;
		}
		synchronized (this.units) {
			if (this.dragFar) {
				this.units.remove(u);
				recalcCost(new CostTextSetter(this));
			} else {
				// 指の位置をユニットの中心として先頭セルを求める
				int s = u.element.size;
				// Moves the finger back half a cell per extra size, so size 2 treats the finger as
				// the block's centre.
				int row = rowAt(x - Constant.SCALE_D / 2 * (s - 1));
				int lane = laneAt(y + Constant.SCALE_D * 0.375f * (s - 1));
				if (fits(u, s, row, lane)) {
					u.targetRow = row;
					u.targetCol = row;
					u.queueRow = row;
					u.queueCol = lane;
					// offsetY holds the screen x and scaleX the screen y, as drawScene reads them.
					u.offsetY = BattleUtil.getCellCenterX(s, row, this.scaleX);
					u.scaleX = BattleUtil.getCellCenterY(s, lane, this.scaleY);
					u.buffs = BattleUtil.getReachableCells(u);
					SoundPlayer.playClickSound();
				}
			}
			// Reset whether or not the unit fits; a failed fit leaves it where it was.
			u.moveSpeed = -10f;
			this.dragFar = false;
		}
	}

	public void highlightCellAt(float x, float y) {
		highlightUnitAt(x, y);
	}

	public void highlightAt(float x, float y) {
		highlightUnitAt(x, y);
	}

	/**
	 * タッチ中のユニットを強調
	 */
	public void highlightUnitAt(float x, float y) {
		this.highlight = unitAt(x, y);
	}

	/**
	 * 全体表示：タップしたユニットの選択を切り替えてステータス表示
	 */
	public void toggleUnitStatus(float x, float y) {
		Unit2 u = unitAt(x, y);
		BattleActivity a = GameState.battleActivity;
		// Tapping the shown unit again clears the selection.
		a.currentUnit = u == a.currentUnit ? null : u;
		this.highlight = null;
		a.postUpdate();
	}

	/**
	 * 戦闘中：タップしたユニットのステータス表示
	 */
	public void selectUnit(float x, float y) {
		GameState.battleActivity.currentUnit = unitAt(x, y);
		this.highlight = null;
		GameState.battleActivity.postUpdate();
	}

	/**
	 * 命令：範囲選択開始
	 */
	public void startOrderRange(float x, float y) {
		this.selectingOrderRange = true;
		markOrderRange(x, y);
	}

	/**
	 * 命令：タッチ位置を中心にrangeX×rangeYの対象軍ユニットへ印を付ける
	 */
	public void markOrderRange(float x, float y) {
		BattleOrder order = GameState.battleActivity.unitDetail;
		if (!this.selectingOrderRange || order == null) {
			return;
		}
		int row = rowAt(x);
		int lane = laneAt(y);
		synchronized (this.units) {
			for (Unit2 u : this.units) {
				// ORDER_KBN_ENEMY marks selected units, and any other side marks own units. With
				// rangeX 1 and rangeY 1, units whose anchor lies in the 3×3 block around the touch
				// are marked, and all others lose their mark.
				u.hasWaves = !u.enemy && !u.guarding && u.selected == (order.side == Constant.ORDER_KBN_ENEMY) && Math.abs(u.targetRow - row) <= order.rangeX && Math.abs(u.queueCol - lane) <= order.rangeY;
			}
		}
	}

	/**
	 * 命令：印の付いたユニットへ適用しOPを払う（対象なしなら取り消し）
	 */
	public void confirmOrder(float x, float y) {
		markOrderRange(x, y);
		BattleActivity a = GameState.battleActivity;
		BattleOrder order = a.unitDetail;
		if (order == null) {
			return;
		}
		boolean applied = false;
		synchronized (this.units) {
			for (Unit2 u : this.units) {
				if (!u.hasWaves) {
					continue;
				}
				applyOrder(u, order);
				u.hasWaves = false;
				applied = true;
			}
		}
		// OP is paid only when at least one unit was marked.
		if (applied) {
			a.playerBase.mpBase -= order.cost;
			SoundPlayer.playSoundAsync(30);
		}
		a.unitDetail = null;
		this.selectingOrderRange = false;
		this.ordering = false;
		// Shows the order name for 1000 ms, or an empty message for 1 ms.
		a.showMessage(applied ? order.name : "", applied ? 1000 : 1);
	}

	/**
	 * Orders raise (own army) or lower (enemy army) one stat for duration frames, by orderId:
	 * ATK, DEF, CRT, MOVE, reach. Unit2.updateTimers expires them.
	 */
	private void applyOrder(Unit2 u, BattleOrder order) {
		// orderId 1 gives ATK, 5 gives reach and 6 wraps to ATK again. Selected units get negative
		// values: hpBase 40 gives ±20 with integer halving.
		int kind = (order.orderId - 1) % 5;
		int sign = u.selected ? -1 : 1;
		int atk = kind == 0 ? sign * u.hpBase / 2 : 0;
		int def = kind == 1 ? sign * u.moveBase / 2 : 0;
		int crt = kind == 2 ? sign * 20 : 0;
		float move = kind == 3 ? sign * u.expBase / 2 : 0f;
		int reach = kind == 4 ? sign : 0;
		// Own units take buff fields and spark animation 1, selected units take debuff fields and
		// dust animation 2.
		if (!u.selected) {
			u.resetAttackState();
			u.hpBuff = atk;
			u.moveBuff = def;
			u.rangeBuff = crt;
			u.expBuff = move;
			u.attackBuff = reach;
			u.buffSkillId = order.orderId;
			u.buffTurns = order.duration;
			u.animState = 1;
		} else {
			u.resetDefenseState();
			u.hpDebuff = atk;
			u.moveDebuff = def;
			u.rangeDebuff = crt;
			u.expDebuff = move;
			u.attackDebuff = reach;
			u.debuffSkillId = order.orderId;
			u.debuffTurns = order.duration;
			u.animState = 2;
		}
		u.refreshTotals(true);
	}
}
