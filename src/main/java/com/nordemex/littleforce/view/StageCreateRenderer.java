/*
 * Runs an OpenGL stage editor over a board of 224 Slot cells, 8 counts by 28 levels, on which
 * units from the palette in GameState.stageCreateActivity.unitList are placed, moved or removed,
 * and finally sent out as a StageRegisterRequest. onSurfaceChanged loads textures, builds the
 * cells, puts down the stage's starting units and works out the cost limits. onDrawFrame then
 * redraws background, grid, units and palette, and sleeps out the rest of frameTimeMs. onTap picks
 * a palette entry or places or activates a board unit, onDrag tracks the pointer for the active
 * unit, and onRelease drops it on a new cell or deletes it. The cell code in these handlers,
 * reset, and drawScene's unit drawing all hold the cells list's monitor, and placing, deleting and
 * resetting rebalance player.remainingCost and maxCost before posting StageCostTextUpdater.
 */
package com.nordemex.littleforce.view;

import android.annotation.SuppressLint;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.query.StageRegisterRequest;
import com.nordemex.littleforce.api.result.StageRegisterResult;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.dialog.MessageDialog;
import com.nordemex.littleforce.effect.GlUtil;
import com.nordemex.littleforce.shopitem.Buff;
import com.nordemex.littleforce.shopitem.Particle;
import com.nordemex.littleforce.shopitem.Slot;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.util.BattleUtil;
import com.nordemex.littleforce.util.CollisionUtils;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.apache.commons.lang.StringUtils;

/**
 * Touch x and y arrive in view units. Hit tests shift cell and palette positions left by
 * Constant.SCALE_F, which is also offsetX's starting value, and onDrag adds SCALE_F back to turn
 * the pointer into a board x. A unit covering size × size cells is stored as one piece per cell,
 * each built by BattleUtil.createUnitInstance with a running piece number, and the code treats a
 * piece whose level is 1 as the unit's head.
 */
public class StageCreateRenderer implements GLSurfaceView.Renderer {

	/** 配置ユニットリスト */
	public List<Unit2> units;

	/** 画面横サイズ */
	private int screenWidth;

	/** 画面縦サイズ */
	private int screenHeight;

	/** 横倍率 */
	private float scaleX = 1f;

	/** 縦倍率 */
	private float scaleY = 1f;

	/** スクロール切り取り位置 */
	public float offsetX = Constant.SCALE_F;

	/** 初期化フラグ */
	boolean initialized = false;

	/** 削除位置ドラッグフラグ */
	private boolean dragFarEnough = false;

	/** アニメーションフレーム数 */
	public int animFrame = 0;
	
	/** フレームカウンタ */
	public int frameCounter = 0;

	/** ランダム */
	private Random random = new Random();

	/** ハンドラ */
	private Handler handler = new Handler();

	/** アクションフラグ */
	public boolean locked = false;

	/** フレーム時間 */
	public int frameTimeMs = Constant.FRAME_RATE_1;

	/** ポーズフラグ */
	public boolean paused;

    /** 背景テクチャーID */
    private int backTexture;

    /** 数値テキスチャーID */
    private int numberTexture;

    /** 正方形画像テキスチャーID */
    private int squareTexture;

    /** マップチップテクチャーID */
    private int mapChipTexture;

    /** マップテクチャーID */
    private int mapTexture;

    /** パーティクルグループ */
    private List<Particle> effects;

    /** 配置セルリスト */
    private List<Slot> cells;

	/**
	 * Empty: textures, cells and costs are all created in onSurfaceChanged, where the surface size
	 * is known.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	/**
	 * Builds everything in one pass: scale factors, textures, 224 cells, pre-placed units and the
	 * equipment bonus. It then posts StageCostTextUpdater, starts InitWorkerRunnable on a new thread
	 * and calls onRendererReady.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		// 既に初期化済みの場合は終了
		if (this.initialized) {
			// Once initialized is true, a repeated surface change keeps the current cells,
			// textures and costs instead of rebuilding them and charging the starting units again.
			return;
		}

		// 横縦の倍率算出
		int sum = width / 2;
		// The projection is 2 units wide and 1 tall, so the screen is compared with a 2:1 shape
		// and only the stretched axis gets a factor above 1. For 1920×1080, sum is 960, below
		// 1080, so scaleY becomes 1.125 and scaleX stays 1. For 2400×1080, sum is 1200, so scaleX
		// becomes about 1.11.
		if (sum < height) {
			this.scaleY = (float)height / sum;
		} else {
			this.scaleX = (float)sum / height;
		}

		this.screenWidth = width;
		this.screenHeight = height;

		// テクチャー読み込み
        this.backTexture = GlUtil.loadTexture(gl, GameState.stageCreateActivity.getApplicationContext().getResources(), R.drawable.battle_back_01);
        // Each load goes through gl, so it has to run here on the renderer's GL thread; the
        // returned ids are the handles the drawing calls use later.
        this.numberTexture = GlUtil.loadTexture(gl, GameState.stageCreateActivity.getApplicationContext().getResources(), R.drawable.battle_number_01);
        this.squareTexture = GlUtil.loadTexture(gl, GameState.stageCreateActivity.getApplicationContext().getResources(), R.drawable.battle_square);
        this.mapChipTexture = GlUtil.loadTexture(gl, GameState.stageCreateActivity.getApplicationContext().getResources(), R.drawable.battle_mapchip);
        this.mapTexture = GlUtil.loadTexture(gl, GameState.stageCreateActivity.getApplicationContext().getResources(), R.drawable.battle_map_02);

        // マップ作成
        GameState.motionTextures = new HashMap<Integer, Integer>();

		// 流れるパーティクル作成
		this.effects = new ArrayList<Particle>();
		// Seven drifting background particles are created; randomizeWithSpeed gets null here and
		// -2.1f when onDrawFrame respawns one that has outlived its lifeFrames.
		for (int i = 0; i < 7; i++) {
			Particle effect = new Particle();
			effect.randomizeWithSpeed(null, this.random);
			this.effects.add(effect);
		}

		// ユニット一覧画像読み込み
		for (int i = 0; i < GameState.stageCreateActivity.unitList.size(); i++) {

			// ユニット取得
			Unit2 unit = GameState.stageCreateActivity.unitList.get(i);

			// ユニット位置調整
			unit.damageRate = 1.92f + (unit.element.id - 1) / 9 * 0.13f;
			// With the line above, these lay the palette out nine entries per column. damageRate
			// is an entry's x, healRate its y, and shieldRate and counterRate its drawn width and
			// height divided by the aspect factors. (id - 1) / 9 picks the column and (id - 1) % 9
			// the row, so id 12 gets x = 1.92 + 0.13 = 2.05 and y = 0.06 + 2 × SCALE_E. onTap and
			// drawScene read these same fields back.
			unit.healRate = 0.06f + Constant.SCALE_E * ((unit.element.id - 1) % 9);
			unit.shieldRate = Constant.SCALE_E * 1.2f * 2 / this.scaleX;
			unit.counterRate = Constant.SCALE_E * 1.2f / this.scaleY;

			// キャラクター画像読み込み
	        if (GameState.nameToIdMap.containsKey("motion_" + String.format("%03d", unit.element.id))) {
	    		// The resource name is "motion_" plus the id padded to three digits, so id 7 looks
	    		// up motion_007; an id with no such entry in nameToIdMap gets no texture in
	    		// motionTextures.
	    		GameState.motionTextures.put(unit.element.id, GlUtil.loadTexture(gl, GameState.stageCreateActivity.getApplicationContext().getResources(), GameState.nameToIdMap.get("motion_" + String.format("%03d", unit.element.id))));
	        }
		}

        // 配置マップ作成
        this.cells = new ArrayList<Slot>();
		// Cells are added from count 7 down to 0 and, within each count, from level 0 to 27, so
		// slotId = (7 − slotCount) × 28 + slotLevel and a cell's list index equals its slotId. For
		// example, count 6 with level 3 gives slotId 31. Index + 1 is the next level to the right
		// and index + 28 is one count lower; the block walks below index cells as id + col + row ×
		// 28 on that basis.
		Slot slot = new Slot();
		int id = 0;
		for (int cnt = 7; cnt >= 0; cnt--) {
			for (int level = 0; level <= 27; level = level + 1) {
				slot.slotId = id;
				slot.slotLevel = level;
				slot.slotCount = cnt;
				// About one cell in fifteen gets a Particle in itemGroup with a random direction;
				// the rest keep whatever itemGroup a new Slot starts with.
				if (this.random.nextInt(15) == 0) {
					slot.itemGroup = new Particle();
					slot.itemGroup.randomizeDirection(this.random);
				}
				this.cells.add(slot);
				// A fresh Slot is made after each add, so no two cells share one object.
				slot = new Slot();
				id++;
			}
		}

		// 初回機体配置
		int group = 0;
		// Each starting unit from stageUnits is matched to the cell whose slotLevel equals
		// targetRow and whose slotCount equals queueCol, and its block is filled from there. Units
		// get group numbers group + 1, counted from 1 in list order. A null list leaves the board
		// empty.
		if (GameState.stageCreateActivity.stageUnits != null) {
			for (Unit2 unit : GameState.stageCreateActivity.stageUnits) {

				// マップ全体対象ループ
				for (int no = 0; no < this.cells.size(); no++) {

					// 座標一致確認
					Slot cell = this.cells.get(no);
					if (cell.slotLevel != unit.targetRow || cell.slotCount != unit.queueCol) {
						continue;
					}

					// 機体の縦分ループ
					int number = 1;
					// y adds 28 per step and x adds 1, so the block spans levels slotLevel to
					// slotLevel + size − 1 and counts slotCount down to slotCount − size + 1. A
					// size-2 unit anchored at slotId 31 fills 31, 32, 59 and 60, while number runs
					// from 1 to size × size across the pieces.
					for (int y = 0; y < unit.element.size; y++) {

						// 機体の横分ループ
						for (int x = 0; x < unit.element.size; x++) {

							// 配置マップ取得
							Slot data = this.cells.get(no + x + y * 28);

							// ユニット設定
							data.unit = BattleUtil.createUnitInstance(false, number, group + 1, unit, cell.slotLevel, cell.slotCount, this.scaleX, this.scaleY);

							// コスト更新
							if (number == 1) {
								// Only piece number 1 subtracts the unit's cost, so a unit is
								// charged once however many cells it covers.
								GameState.stageCreateActivity.player.remainingCost = GameState.stageCreateActivity.player.remainingCost - this.cells.get(no).unit.element.cost;
							}
							number++;
						}
					}
					group++;
				}
			}
		}

		// 装備コスト算出
		int cost = 0;
		// The equipment bonus is the largest weapon.cost × weapon.level among level-1 pieces that
		// are neither selected nor enemy and carry a weapon of positive cost. It is a maximum, not
		// a sum: weapons of 3 × 2 and 5 × 1 give 6. With no such unit it stays 0.
		for (int no = 0; no < this.cells.size(); no++) {

			// 配置情報取得
			Slot data = this.cells.get(no);

			// 選択対象判定
			if (data.unit == null || data.unit.selected || data.unit.level != 1 || data.unit.enemy) {
				continue;
			}

			// 装備確認
			if (data.unit.weapon == null || data.unit.weapon.cost <= 0) {
				continue;
			}

			// コスト更新
			int amount = data.unit.weapon.cost * data.unit.weapon.level;
			if (amount > cost) {
				cost = amount;
			}
		}

		// コスト補正
		GameState.stageCreateActivity.player.remainingCost = GameState.stageCreateActivity.player.remainingCost + cost;
		// From here on, maxCost − armor.cost equals the current bonus, which onTap and onRelease
		// subtract before adding a recomputed one. After this, the cost text update is posted
		// through handler, whose Looper is that of the thread that built the renderer.
		// InitWorkerRunnable then starts on a new thread, and onRendererReady is called last.
		GameState.stageCreateActivity.player.maxCost = GameState.stageCreateActivity.player.armor.cost + cost;

		// メインスレッド処理
		this.handler.post(new StageCostTextUpdater(this));

		// 別スレッド処理
		new Thread(new InitWorkerRunnable(this)).start();

		// 初期化完了通知
		GameState.stageCreateActivity.onRendererReady();
	}

	@Override
	public void onDrawFrame(GL10 gl) {

    	// バッファのクリア
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// 停止中は終了
		if (this.paused) {
			// While paused, the buffer is still cleared each frame but nothing else is drawn, so
			// the surface shows only the clear colour.
			return;
		}

		// 処理開始時間取得
		long start = System.currentTimeMillis();

		// ビューポート設定
		gl.glViewport(0, 0, this.screenWidth, this.screenHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The view spans x from 0 to 2 and y from 0 to 1, the 2:1 shape that the scale factors in
		// onSurfaceChanged are measured against.
		gl.glOrthof(0, 2f, 0, 1f, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// Eye and target both sit at x = offsetX, so changing offsetX scrolls the whole scene
		// sideways without touching the projection.
		GLU.gluLookAt(gl, this.offsetX, 0, 0, this.offsetX, 0, -1f, 0, 1f, 0.5f);

		// 背景描画
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GlUtil.drawTexturedRectFull(gl, -1f, 0.5f, 2f, 1f, this.backTexture, 1f, 1f, 1f, 1f);
		// The second background copy follows offsetX, while the first stays at a fixed x.
		GlUtil.drawTexturedRectFull(gl, this.offsetX + 1f, 0.5f, 2f, 1f, this.backTexture, 1f, 1f, 1f, 1f);
        gl.glDisable(GL10.GL_BLEND);


		// 背景マス描画
		for (int cnt = 7; cnt >= 0; cnt--) {
			// Levels −14 to 13 give 28 columns per count. Adding 16 keeps the operand
			// non-negative, because Java's % gives a negative remainder for negative numbers: −3 %
			// 2 is −1, which would match neither test. A tile is skipped when level and count
			// differ in parity, as with level −14 and count 7, and this yields the checkerboard.
			for (int level = -14; level <= 13; level++) {

				// 市松模様判定
				if ((((level + 16) % 2 == 0 && cnt % 2 == 1) || ((level + 16) % 2 == 1 && cnt % 2 == 0))) {
					// Kept tiles are SCALE_D / scaleX wide and SCALE_D × 3/4 tall; count 0 starts
					// at y = 0.04 and each higher count sits one tile height up.
					continue;
				}

				// 背景スプライト描画
				GlUtil.drawRotatedSprite(gl, (level * Constant.SCALE_D + Constant.SCALE_D / (float)2) - (Constant.SCALE_D - Constant.SCALE_D / this.scaleX) / 2, ((0.04f + (Constant.SCALE_D - Constant.SCALE_D / (float)4) / 2 + (Constant.SCALE_D - Constant.SCALE_D / (float)4) * cnt)), Constant.SCALE_D / this.scaleX, Constant.SCALE_D - Constant.SCALE_D / (float)4, 0, this.mapTexture, 0, 0, 1, 1, 1, 1, 1, 1);
			}
		}

		// エフェクト描画
		for (Particle effect : this.effects)
		{
			GlUtil.drawAdditiveSprite(gl, effect.posX, effect.scale, effect.decay, 0, this.mapChipTexture, effect.angle, effect.alpha, 0.25f, 0.25f, 1f, 1f, 1f, 1f);

			// エフェクトフレーム進行
			effect.frame++;
			// Each frame moves posX by gravity and ages the particle by one frame.
			effect.posX += effect.gravity;

			// エフェクト再配置
			if (effect.frame > effect.lifeFrames) {
				effect.randomizeWithSpeed(Float.valueOf(-2.1f), this.random);
			}
		}

		// 画面表示描画
		drawScene(gl);

		// 無駄時間取得
		int rem = this.frameTimeMs - (int)(System.currentTimeMillis() - start);
		// Frame pacing: with frameTimeMs 33 and 12 ms of drawing, rem is 21 and the thread sleeps
		// 21 ms. A frame that ran over its budget gives rem ≤ 0 and no sleep.
		if (rem > 0) {
			sleep(rem);
		}
	}

	/**
	 * Called from onDrawFrame after the background. It draws grid lines, buff squares, board units
	 * and the palette, then advances animFrame.
	 */
	public void drawScene(GL10 gl){

		// セル枠表示
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // 横線
		for (int row = 0; row < 9; row++) {
			// Row borders sit 3/4 of SCALE_D apart from y = 0.04, so nine lines bound eight
			// counts. Each border is drawn twice: first in half-transparent white 0.002 lower,
			// then dark at the exact y in the loop further down, which gives every line an offset
			// highlight.
			float line = 0.04f + (float)Constant.SCALE_D * row - (float)Constant.SCALE_D * row / 4;
	   		GlUtil.drawColoredRect(gl, 2 * Constant.SCALE_D, line - 0.002f, 14 * Constant.SCALE_D, line - 0.002f, 1, 1, 1, 0.5f);
		}

		// 縦線
		for (int level = 2; level < 15; level++) {
   			// There are thirteen column borders, at levels 2 to 14, each spanning eight row
   			// heights; the white copy is shifted 0.002 to the right.
   			float line = (float)Constant.SCALE_D * level;
			GlUtil.drawColoredRect(gl, line + 0.002f, 0.04f, line + 0.002f, 0.04f + (Constant.SCALE_D - Constant.SCALE_D / (float)4) * 8, 1, 1, 1, 0.5f);
		}

		// 横線
		for (int row = 0; row < 9; row++) {
			float line = 0.04f + (float)Constant.SCALE_D * row - (float)Constant.SCALE_D * row / 4;
   			GlUtil.drawColoredRect(gl, (float)2 * Constant.SCALE_D, line, (float)14 * Constant.SCALE_D, line, 0f, 0f, 0.1f, 0.5f);
		}

		// 縦線
		for (int level = 2; level < 15; level++) {
   			float line = (float)Constant.SCALE_D * level;
			GlUtil.drawColoredRect(gl, line, 0.04f, line, 0.04f + (Constant.SCALE_D - Constant.SCALE_D / (float)4) * 8, 0f, 0f, 0.1f, 0.5f);
		}

        gl.glDisable(GL10.GL_BLEND);

		// ユニット描画
		synchronized (this.cells) {

			// バフ範囲描画
			for (int no = 0; no < this.cells.size(); no++) {

				// The same monitor is held by the touch handlers, so their cell edits and this
				// walk do not interleave.
				Slot cell = this.cells.get(no);

				// セル単位のユニット
				Unit2 unit = cell.unit;
				// Units being dragged (buffActive) and units without buffs draw no buff squares.
				if (unit == null || unit.buffs == null || unit.buffActive) {
					continue;
				}

				// バフ情報描画
				for (Buff buff : unit.buffs) {

					// 範囲外判定
					if (buff.power < 0 || buff.power > 7 || unit.selected) {
						// A buff square is drawn only for power 0 to 7, the board's count rows. It
						// sits at column turnCount and row power, tinted in the unit's element
						// colour at 0.4 alpha.
						continue;
					}

					// バフ画像描画
					GlUtil.drawRotatedSprite(gl, (float)((buff.turnCount - 14) * Constant.SCALE_D + Constant.SCALE_D / (float)2) - (Constant.SCALE_D - Constant.SCALE_D) / 2, (0.04f + (float)(buff.power * (Constant.SCALE_D - Constant.SCALE_D / 4) + (Constant.SCALE_D - Constant.SCALE_D / (float)4) / 2)), (float)Constant.SCALE_D * 0.8f, (float)(Constant.SCALE_D - Constant.SCALE_D / 4) * 0.8f, 0, this.squareTexture, 0, 0, 1, 1, (float)unit.element.colorR, (float)unit.element.colorG, (float)unit.element.colorB, 0.4f);
				}
			}

			// 配置ユニット描画
			for (int i = 0; i < this.cells.size(); i++) {

				// セル単位のユニット
				Unit2 unit = this.cells.get(i).unit;
				if (unit == null) {
					continue;
				}

				// 先頭セル以外は除外
				if (unit.level != 1) {
					// Only the head piece draws, so a size-3 unit covering nine cells appears
					// once.
					continue;
				}

				// サイズ３用画像
				if (unit.element.size == 3) {

					// The x adds one full SCALE_A to the head's column so the sprite centres on
					// the three-wide block; the size-2 branch adds half of that. While buffActive,
					// the unit stays at its cell at half alpha. Once onDrag has set moveSpeed and
					// moveTarget to non-negative values, a full-alpha copy is drawn at that
					// pointer position.
					GlUtil.drawRotatedSprite(
							gl,
							((float)((unit.targetRow - 14) * Constant.SCALE_A + Constant.SCALE_A / (float)2) + Constant.SCALE_A / (float)1) - (Constant.SCALE_A - Constant.SCALE_A / this.scaleX) / 2,
							((float)(unit.queueCol * Constant.SCALE_A + Constant.SCALE_A / (float)2) - (Constant.SCALE_A - Constant.SCALE_A / (float)4) / (float)1.5 + 0.04f - (Constant.SCALE_A * unit.queueCol / (float)4) + Constant.SCALE_C / (float)15) - (Constant.SCALE_C - Constant.SCALE_C / this.scaleY) / 2,
							unit.scaleY,
							unit.rotation,
							0,
							unit.posCol,
							BattleUtil.getAltOffset(this.animFrame, unit.selected),
							BattleUtil.getScaleOffset(this.animFrame, unit.selected),
							(float)0.5,
							(float)0.125,
							1,
							1,
							1,
							(unit.buffActive ? 0.5f: 1f));

					// 選択中の場合
					if (unit.buffActive && unit.moveSpeed >= 0 && unit.moveTarget >= 0) {

						// 選択中のユニットの移動を表示
						GlUtil.drawRotatedSprite(
								gl,
								unit.moveSpeed,
								unit.moveTarget,
								unit.scaleY,
								unit.rotation,
								0,
								unit.posCol,
								BattleUtil.getAltOffset(this.animFrame, unit.selected),
								BattleUtil.getScaleOffset(this.animFrame, unit.selected),
								0.5f,
								0.125f,
								1,
								1,
								1,
								1);

                        // 半透明描画
                        gl.glEnable(GL10.GL_BLEND);
                        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

						// 列範囲表示
						float left = (Constant.SCALE_D / 2) + (float)(unit.actionCount - 14) * Constant.SCALE_D;
						// Quads in (1, 0, 1) at 0.2 alpha mark the cell hovered in onDrag. One is
						// a column band size × SCALE_D wide, spanning all eight rows at
						// actionCount; the other is a row band 14 columns wide and size rows tall
						// at actionLimit.
						float top =  0.04f + ((unit.actionLimit + 1) * (Constant.SCALE_D - Constant.SCALE_D / 4)) - (Constant.SCALE_D - Constant.SCALE_D / 4) / 2;
						float width = Constant.SCALE_D * 3;
						float height = (Constant.SCALE_D - Constant.SCALE_D / 4) * 8;
						GlUtil.drawVertexColorQuad(gl, left, (Constant.SCALE_D - Constant.SCALE_D / 4) * 4 + 0.04f, width, height, 1, 0, 1, 0.2f);

						// 行範囲表示
						GlUtil.drawVertexColorQuad(gl, (Constant.SCALE_D * 14) / 2, top, Constant.SCALE_D * 14, (Constant.SCALE_D - Constant.SCALE_D / 4) * 3, 1, 0, 1, 0.2f);
					  	gl.glDisable(GL10.GL_BLEND);
					}
				}

				// サイズ２用画像
				if (unit.element.size == 2) {

					// Size-2 sprites shift by half of SCALE_A to sit over the two-wide block; the
					// same half-alpha, pointer copy and band logic follow.
					GlUtil.drawRotatedSprite(
							gl,
							((float)((unit.targetRow - 14) * Constant.SCALE_A + Constant.SCALE_A / (float)2) + Constant.SCALE_A / (float)2) - (Constant.SCALE_A - Constant.SCALE_A / this.scaleX) / 2,
							((float)(unit.queueCol * Constant.SCALE_A + Constant.SCALE_A / (float)2) - ((Constant.SCALE_A - Constant.SCALE_A / (float)4) / (float)3) + 0.04f - (Constant.SCALE_A * unit.queueCol / (float)4) + Constant.SCALE_B / (float)15) - (Constant.SCALE_B - Constant.SCALE_B / this.scaleY) / 2,
							unit.scaleY,
							unit.rotation,
							0,
							unit.posCol,
							BattleUtil.getAltOffset(this.animFrame, unit.selected),
							BattleUtil.getScaleOffset(this.animFrame, unit.selected),
							(float)0.5,
							(float)0.125,
							1,
							1,
							1,
							(unit.buffActive ? 0.5f: 1f));

					// 選択中の場合
					if (unit.buffActive && unit.moveSpeed >= 0 && unit.moveTarget >= 0) {

						// 選択中のユニットの移動を表示
						GlUtil.drawRotatedSprite(
								gl,
								unit.moveSpeed,
								unit.moveTarget,
								unit.scaleY,
								unit.rotation,
								0,
								unit.posCol,
								BattleUtil.getAltOffset(this.animFrame, unit.selected),
								BattleUtil.getScaleOffset(this.animFrame, unit.selected),
								0.5f,
								0.125f,
								1,
								1,
								1,
								1);

                        // 半透明描画
                        gl.glEnable(GL10.GL_BLEND);
                        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

						// 列範囲表示
						float left = (float)((unit.actionCount - 14 ) + 1) * Constant.SCALE_D;
						float top = 0.04f + (unit.actionLimit * (Constant.SCALE_D - Constant.SCALE_D / 4));
						float width = Constant.SCALE_D * 2;
						float height = (Constant.SCALE_D - Constant.SCALE_D / 4) * 8;
						GlUtil.drawVertexColorQuad(gl, left, (Constant.SCALE_D - Constant.SCALE_D / 4) * 4 + 0.04f, width, height, 1, 0, 1, 0.2f);

						// 行範囲表示
						GlUtil.drawVertexColorQuad(gl, (Constant.SCALE_D * 14) / 2, top, Constant.SCALE_D * 14, (Constant.SCALE_D - Constant.SCALE_D / 4) * 2, 1, 0, 1, 0.2f);
					  	gl.glDisable(GL10.GL_BLEND);
					}
				}

				// サイズ１用画像
				if (unit.element.size == 1) {

					// Size 1 adds no centring shift.
					GlUtil.drawRotatedSprite(
							gl,
							((float)((unit.targetRow - 14) * Constant.SCALE_A + Constant.SCALE_A / (float)2)) - (Constant.SCALE_A - Constant.SCALE_A / this.scaleX) / 2,
							((float)(unit.queueCol * Constant.SCALE_A + Constant.SCALE_A / (float)2) + 0.04f - (Constant.SCALE_A * unit.queueCol / (float)4) + Constant.SCALE_A / (float)15) - (Constant.SCALE_A - Constant.SCALE_A / this.scaleY) / 2,
							unit.scaleY,
							unit.rotation,
							0,
							unit.posCol,
							BattleUtil.getAltOffset(this.animFrame, unit.selected),
							BattleUtil.getScaleOffset(this.animFrame, unit.selected),
							(float)0.5,
							(float)0.125,
							1,
							1,
							1,
							(unit.buffActive ? 0.5f: 1f));

					// 選択中の場合
					if (unit.buffActive && unit.moveSpeed >= 0 && unit.moveTarget >= 0) {

						// 選択中のユニットの移動を表示
						GlUtil.drawRotatedSprite(
								gl,
								unit.moveSpeed,
								unit.moveTarget,
								unit.scaleY,
								unit.rotation,
								0,
								unit.posCol,
								BattleUtil.getAltOffset(this.animFrame, unit.selected),
								BattleUtil.getScaleOffset(this.animFrame, unit.selected),
								0.5f,
								0.125f,
								1,
								1,
								1,
								1);

                        // 半透明描画
                        gl.glEnable(GL10.GL_BLEND);
                        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

						// 列範囲表示
				    	float left = ((Constant.SCALE_D / (float)2) + (float)(unit.actionCount - 14) * Constant.SCALE_D);
						float top = 0.04f + ((unit.actionLimit + 1) * (Constant.SCALE_D - Constant.SCALE_D / 4)) - (Constant.SCALE_D - Constant.SCALE_D / 4) / 2;
					    float width =  Constant.SCALE_D;
					    float height = (Constant.SCALE_D - Constant.SCALE_D / 4) * 8;
					    GlUtil.drawVertexColorQuad(gl, left, (Constant.SCALE_D - Constant.SCALE_D / 4) * 4 + 0.04f, width, height, 1, 0, 1, 0.2f);

						// 行範囲表示
						GlUtil.drawVertexColorQuad(gl, (Constant.SCALE_D * 14) / 2, top, Constant.SCALE_D * 14, Constant.SCALE_D - Constant.SCALE_D / 4, 1, 0, 1, 0.2f);
					  	gl.glDisable(GL10.GL_BLEND);
					}
				}
			}
		}

		// ユニット一覧描画
		for (int i = 0; i < GameState.stageCreateActivity.unitList.size(); i++) {

			// ユニット取得
			Unit2 unit = GameState.stageCreateActivity.unitList.get(i);

			// テクチャー設定
			GlUtil.drawRotatedSprite(gl, unit.damageRate, unit.healRate + (unit.animating && !unit.visible ? BattleUtil.getAltRateByLevel(unit.moveFrame) : 0), unit.shieldRate + (unit.animating ? 0.01f: 0), unit.counterRate + (unit.animating ? 0.01f: 0), 0, GameState.motionTextures.get(unit.element.id), 0, 0, (float)0.5, (float)0.125, 1, 1, 1, (unit.visible ? 0.5f: 1f));

            // 数値表示
            gl.glEnable(GL10.GL_BLEND);
            // The palette sprite above sits at damageRate, healRate. The selected entry
            // (animating) grows by 0.01 each way and, unless visible, is offset by
            // getAltRateByLevel(moveFrame); a visible entry is drawn at half alpha.
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        	// The cost number sits just under its palette icon, reusing the damageRate and
        	// healRate formulas. Its digit count is the length of the cost's decimal string, so
        	// 120 draws three digits, and the selected entry's number is larger and tinted in its
        	// element colour.
        	GlUtil.drawNumber(gl, (unit.element.id - 1) / 9 * 0.13f + 1.92f, 0.06f + Constant.SCALE_E * ((unit.element.id - 1) % 9) - Constant.SCALE_E / 2.5f, (unit.animating ? 0.05f : 0.04f) / this.scaleX, (unit.animating ? 0.05f : 0.04f) / this.scaleY, this.numberTexture, unit.element.cost, Integer.toString(unit.element.cost).length(), (unit.animating ? unit.element.colorR : 1f), (unit.animating ? unit.element.colorG : 1f), (unit.animating ? unit.element.colorB : 1f), (unit.visible ? 0.5f : 1f));
        	gl.glDisable(GL10.GL_BLEND);

        	// 情報更新
			unit.updateTimers();
	  	}

		// フレーム制御
		this.frameCounter++;
		// animFrame cycles from 0 to 3, stepping once every GameState.battleSpeed calls. With
		// battleSpeed 5 it advances on the 5th, 10th and later multiples, so a full cycle takes 20
		// frames.
		if (this.frameCounter == GameState.battleSpeed) {
			this.frameCounter = 0;

			// アニメーション制御
			this.animFrame++;
			if (this.animFrame > 3) {
				this.animFrame = 0;
			}
		}
	}

	private void sleep(int ms) {
		try {
			if (ms > 0) Thread.sleep(ms);
		} catch (InterruptedException ie) {
			// An interrupt ends the sleep early and is only logged, so the next frame simply
			// starts sooner.
			ie.printStackTrace();
		}
	}

	/************************************************************************************************************
	* タッチアクション検知
	* ユニット一覧の選択とセルへの配置
	************************************************************************************************************/
	public void onTap(float x, float y) {

		// ユニット一覧選択判定
		for (Unit2 unit : GameState.stageCreateActivity.unitList) {

			// 範囲判定
			if (!CollisionUtils.isOverlapping(0.001f, Constant.SCALE_E, 0.001f, Constant.SCALE_E, x, unit.damageRate - Constant.SCALE_F, y, unit.healRate - Constant.SCALE_E / 2)) {
				// The palette hit test comes first. A tap on an unselected entry selects it and
				// clears any other, and a tap on the selected entry deselects it; either way the
				// method returns without touching the board.
				continue;
			}

			// 選択処理
			if (!unit.animating) {

				// 選択中のユニットは解除
				for (Unit2 other : GameState.stageCreateActivity.unitList) {
					if (other.animating) {
						other.animating = false;
					}
				}

				// 選択
				unit.animating = true;
				// moveFrame restarts at 0, the value getAltRateByLevel receives for the newly
				// selected entry.
				unit.moveFrame = 0;
				GameState.stageCreateActivity.selectedUnit = unit;

				// 効果音
				SoundPlayer.playClickSound();

			} else {

				// 選択解除
				unit.animating = false;
				GameState.stageCreateActivity.selectedUnit = null;
			}

			// 選択状態変更通知
			GameState.stageCreateActivity.onUnitSelectionChanged();
			return;
		}

		// 機体選択判定
		synchronized (this.cells) {
			// Only the first cell hit by the tap is handled; the break at the end stops the scan
			// whichever branch ran.
			for (Slot cell : this.cells) {

				// 範囲判定
				if (!CollisionUtils.isOverlapping(0.001f, Constant.SCALE_D, 0.001f, Constant.SCALE_D - Constant.SCALE_D / 4, x, (cell.slotLevel - 14) * Constant.SCALE_D - Constant.SCALE_F, y, ((cell.slotCount + 1) * Constant.SCALE_D + 0.04f) - ((cell.slotCount + 1) * Constant.SCALE_D) / 4)) {
					continue;
				}

				// 操作停止
				if (y > 0.82f) {
					// Taps on the board above y = 0.82 are ignored.
					return;
				}

				// 配置可能なセルの場合
				if (cell.unit == null || cell.unit.selected) {

					// メニュー未選択の場合
					if (GameState.stageCreateActivity.selectedUnit == null) {
						// An empty cell tapped with no palette entry chosen does nothing.
						return;
					}

					// 配置不可位置判定
					if (((cell.slotLevel >= 14 && cell.slotLevel <= 15) || ((cell.slotCount == 0 || cell.slotLevel == 27) && GameState.stageCreateActivity.selectedUnit.element.size == 2)) || (!(cell.slotCount > 0 && cell.slotCount < 7 && cell.slotLevel < 27 && cell.slotLevel > 16) && GameState.stageCreateActivity.selectedUnit.element.size == 3)) {
						// A tap on level 14 or 15 is refused for every size. Size 2 is refused at
						// count 0 or level 27, where its block would run past the board. Size 3
						// needs count 1 to 6 and level 17 to 26, because the tapped cell becomes
						// the block's centre and the block reaches one cell past it on each side.
						return;
					}

					// 残金判定
					if (GameState.stageCreateActivity.player.remainingCost < GameState.stageCreateActivity.selectedUnit.element.cost) {
						// The full unit cost must fit in remainingCost; an exactly equal amount is
						// enough.
						return;
					}

					// コンプリート判定
					if (BattleUtil.hasCompleteSet(this.cells, GameState.stageCreateActivity.selectedUnit.element)) {
						// If BattleUtil.hasCompleteSet reports true for the chosen element, the
						// placement stops.
						return;
					}

					// 選択位置確認
					int level = cell.slotLevel;
					int count = cell.slotCount;

					// 右上に移動
					if (GameState.stageCreateActivity.selectedUnit.element.size == 3) {
						// For size 3, the anchor moves to level − 1, count + 1, the block's
						// upper-left corner. Tapping level 20, count 3 anchors at level 19, count
						// 4 and fills levels 19–21 across counts 4 to 2.
						level = cell.slotLevel - 1;
						count = cell.slotCount + 1;
					}

					// 配置セル取得
					Slot start = null;
					// start is the cell at the anchor position; its slotId is the base index for
					// the fill.
					for (Slot data : this.cells) {
						if (data.slotLevel == level && data.slotCount == count) {
							start = data;
							break;
						}
					}

					// キャラクター設置済み判定
					boolean exist = false;
					// Any occupied cell inside the block, in whatever state, aborts the placement.
					for (int y2 = 0; y2 < GameState.stageCreateActivity.selectedUnit.element.size; y2++) {
						for (int x2 = 0; x2 < GameState.stageCreateActivity.selectedUnit.element.size; x2++) {
							for (Slot data : this.cells) {
								if (level + y2 == data.slotLevel && count - x2 == data.slotCount && data.unit != null) {
									exist = true;
									break;
								}
							}
							if (exist) {
								break;
							}
						}
						if (exist) {
							break;
						}
					}
					if (exist) {
						// This break leaves the cells loop, so the tap ends with nothing changed.
						break;
					}

					// グループ番号算出
					int group = 1;
					// The value passed to createUnitInstance is one above the largest posRow among
					// non-selected level-1 pieces, with that maximum starting at 1. With posRow
					// values 2 and 5 on the board it passes 6; on an empty board it passes 2.
					for (Slot data : this.cells) {

						if (data.unit != null && !data.unit.selected && data.unit.level == 1) {
							if (data.unit.posRow > group) {
								group = data.unit.posRow;
							}
						}
					}

					// 機体配置
					int number = 1;
					// Pieces are numbered 1 to size × size in row order, and piece 1 lands on
					// start.
					for (int row = 0; row < GameState.stageCreateActivity.selectedUnit.element.size; row++) {
						for (int col = 0; col < GameState.stageCreateActivity.selectedUnit.element.size; col++) {

							// ユニット設定
							this.cells.get(start.slotId + col + row * 28).unit = BattleUtil.createUnitInstance(false, number, group + 1, GameState.stageCreateActivity.selectedUnit, level, count, this.scaleX, this.scaleY);

							// コスト更新
							if (number == 1) {

								// 残金を減らす
								GameState.stageCreateActivity.player.remainingCost = GameState.stageCreateActivity.player.remainingCost - this.cells.get(start.slotId + col + row * 28).unit.element.cost;

								// 装備コスト算出
								int cost = 0;
								// Once the head is charged, the bonus is recomputed over the whole
								// board with the same rules as onSurfaceChanged; the old bonus
								// (maxCost − armor.cost) is taken out and the new one added. With
								// armor 50 and an old bonus of 6, maxCost is 56, and a new bonus
								// of 10 moves remainingCost down 6 and up 10 and makes maxCost 60.
								// With no bonus, maxCost falls back to armor.cost.
								for (Slot data : this.cells) {

									// 選択対象判定
									if (data.unit == null || data.unit.selected || data.unit.level != 1 || data.unit.enemy) {
										continue;
									}

									// 装備確認
									if (data.unit.weapon == null || data.unit.weapon.cost <= 0) {
										continue;
									}

									// コスト更新
									int amount = data.unit.weapon.cost * data.unit.weapon.level;
									if (amount > cost) {
										cost = amount;
									}
								}

								// コスト補正
								GameState.stageCreateActivity.player.remainingCost = GameState.stageCreateActivity.player.remainingCost - (GameState.stageCreateActivity.player.maxCost - GameState.stageCreateActivity.player.armor.cost);
								GameState.stageCreateActivity.player.maxCost =  GameState.stageCreateActivity.player.armor.cost;
								if (cost > 0) {
									GameState.stageCreateActivity.player.maxCost =  GameState.stageCreateActivity.player.armor.cost + cost;
									GameState.stageCreateActivity.player.remainingCost = GameState.stageCreateActivity.player.remainingCost + cost;
								}

								// 表示更新通知
								this.handler.post(new StageCostTextUpdater(this));
							}

							number++;
						}
					}

					// 選択状態切替
					for (Slot data : this.cells) {
						// The new unit becomes the active one. The scan marks the first
						// non-selected head piece whose posRow matches and stops there, so
						// buffActive is cleared only on non-selected pieces met before it.
						if (data.unit != null && !data.unit.selected) {

							// 選択
							if (!start.unit.selected && start.unit.posRow == data.unit.posRow && data.unit.level == 1) {
								// A moveSpeed of −10 keeps drawScene from drawing the pointer copy
								// and range bands until onDrag sets a real position.
								data.unit.moveSpeed = -10f;
								data.unit.moveSpeed = -10f;
								data.unit.buffActive = true;
								break;
							}

							// 選択解除
							data.unit.buffActive = false;
						}
					}

				} else {

					// 選択状態切替
					for (Slot data : this.cells) {
						// Tapping an occupied cell activates that unit's head the same way, with
						// no cost change.
						if (data.unit != null && !data.unit.selected) {

							// 選択
							if (cell.unit.posRow == data.unit.posRow && data.unit.level == 1) {
								data.unit.moveSpeed = -10f;
								data.unit.moveSpeed = -10f;
								data.unit.buffActive = true;
								break;
							}

							// 選択解除
							data.unit.buffActive = false;
						}
					}
				}
				break;
			}
		}
	}

	/************************************************************************************************************
	* ドラッグアクション検知
	* 選択中ユニットの移動先を更新
	************************************************************************************************************/
	public void onDrag(float x, float y) {
		synchronized (this.cells) {

			// セル単位でループ
			for (Slot cell : this.cells) {

				// セル単位のユニット
				Unit2 unit = cell.unit;
				// Only the first non-selected buffActive unit in list order is moved; the break at
				// the end skips the rest.
				if (unit == null || unit.selected || !unit.buffActive) {
					continue;
				}

				// 機体移動処理
				unit.moveSpeed = Constant.SCALE_F + x;
				// moveSpeed and moveTarget hold the pointer position in board coordinates, where
				// drawScene draws the dragged copy.
				unit.moveTarget = y;

				// 中央補正
				int size = 1;

				// マップ全体対象ループ
				for (Slot data : this.cells) {

					// 機体サイズ係数
					if (unit.element.size == 2) {
						// For size 2, the pointer is treated as the block's centre: x moves left
						// and y up by half a cell before the hit test, so the hovered cell is the
						// block's upper-left corner. Sizes 1 and 3 use no shift.
						size = 2;
					}

					// 座標判定
					if (!CollisionUtils.isOverlapping(0.001f, Constant.SCALE_D, 0.001f, Constant.SCALE_D - Constant.SCALE_D / 4, x - (Constant.SCALE_D / 2 * (size - 1)), (data.slotLevel - 14) * Constant.SCALE_D - Constant.SCALE_F, y + (Constant.SCALE_D / 2 * (size - 1)), ((data.slotCount + 1) * Constant.SCALE_D + 0.04f) - ((data.slotCount + 1) * Constant.SCALE_D) / 4)) {
						continue;
					}

					// 移動先セル設定
					unit.actionCount = data.slotLevel;
					// actionCount and actionLimit become the hovered level and count, which
					// drawScene uses for the range bands; if no cell is hit, they keep their last
					// values.
					unit.actionLimit = data.slotCount;
					break;
				}

				// 削除位置判定
				if (x >= 1.7f) {
					// Dragging to x ≥ 1.7, near the right edge of the 2-wide view, arms deletion
					// for onRelease.
					this.dragFarEnough = true;
				} else {
					this.dragFarEnough = false;
				}

				break;
			}
		}
	}

	/************************************************************************************************************
	* ドラッグ終了検知
	* 選択中ユニットの移動または削除
	************************************************************************************************************/
	public void onRelease(float x, float y) {
		synchronized (this.cells) {

			// 選択ユニット判定
			for (Slot cell : this.cells) {

				// セル単位のユニット
				Unit2 unit = cell.unit;
				if (unit == null) {
					continue;
				}

				// 選択中判定
				Slot temp;
				// Only the active unit is acted on, and it is deactivated before the drop is
				// judged, so a refused drop also leaves it inactive.
				if (!unit.buffActive) {
					continue;
				}

				// 選択解除
				unit.buffActive = false;

				// 削除位置へのドラッグの場合
				if (this.dragFarEnough) {

					// 削除対象取得
					temp = cell;
					// Deletion walks the block from the active cell, with group as the piece
					// number the next cell should carry. A piece that is selected, or whose level
					// differs from that number, is kept; matching pieces are cleared. Only piece 1
					// refunds the unit cost, and the bonus is recomputed after each cleared piece.
					int group = 1;

					// ユニット単位削除
					int id = temp.slotId;
					int unitSize = temp.unit.element.size;

					// ユニットサイズ分ループ
					for (int row = 0; row < unitSize; row++) {
						for (int col = 0; col < unitSize; col++) {

							// 機体判定
							if (this.cells.get(id + col + row * 28).unit.selected || this.cells.get(id + col + row * 28).unit.level != group) {
								group++;
								continue;
							}

							// コスト計算
							if (this.cells.get(id + col + row * 28).unit.level == 1) {
								GameState.stageCreateActivity.player.remainingCost = GameState.stageCreateActivity.player.remainingCost + this.cells.get(id + col + row * 28).unit.element.cost;
							}

							// ユニット削除
							this.cells.get(id + col + row * 28).unit = null;
							group++;

							// 装備コスト算出
							int cost = 0;
							for (Slot data : this.cells) {

								// 選択対象判定
								if (data.unit == null || data.unit.level != 1 || data.unit.selected || data.unit.enemy) {
									continue;
								}

								// 装備確認
								if (data.unit.weapon == null || data.unit.weapon.cost <= 0) {
									continue;
								}

								// コスト更新
								int amount = data.unit.weapon.cost * data.unit.weapon.level;
								if (amount > cost) {
									cost = amount;
								}
							}

							// コスト補正
							GameState.stageCreateActivity.player.remainingCost = GameState.stageCreateActivity.player.remainingCost - (GameState.stageCreateActivity.player.maxCost - GameState.stageCreateActivity.player.armor.cost);
							// This is the same bonus rebalancing as in onTap, now without the
							// removed unit's weapon.
							GameState.stageCreateActivity.player.maxCost =  GameState.stageCreateActivity.player.armor.cost;
							if (cost > 0) {
								GameState.stageCreateActivity.player.maxCost =  GameState.stageCreateActivity.player.armor.cost + cost;
								GameState.stageCreateActivity.player.remainingCost = GameState.stageCreateActivity.player.remainingCost + cost;
							}

							// 表示更新通知
							this.handler.post(new StageCostTextUpdater(this));
						}
					}

					// Deletion ends the drag, and the cells loop stops here.
					this.dragFarEnough = false;
					break;
				}

				// 配置先判定
				for (Slot data : this.cells) {

					// 機体サイズ係数
					int size = 1;
					// The drop hit test shifts the pointer for size 2 exactly as onDrag does, so
					// the cell found is the one the bands highlighted.
					if (cell.unit.element.size == 2) {
						size = 2;
					}

					// 座標判定
					if (!CollisionUtils.isOverlapping(0.001f, Constant.SCALE_D, 0.001f, Constant.SCALE_D - Constant.SCALE_D / 4, x - (Constant.SCALE_D / 2 * (size - 1)), (data.slotLevel - 14) * Constant.SCALE_D - Constant.SCALE_F, y + (Constant.SCALE_D / 2 * (size - 1)), ((data.slotCount + 1) * Constant.SCALE_D + 0.04f) - ((data.slotCount + 1) * Constant.SCALE_D) / 4)) {
						continue;
					}

					// 中央配置
					if (data.slotLevel <= 15) {
						// Drops on levels 15 and below are refused: the unit stays where it was
						// and its pointer position resets to 0, 0.
						cell.unit.buffActive = false;
						cell.unit.moveSpeed = (float)0;
						cell.unit.moveTarget = (float)0;
						continue;
					}

					// 両端配置
					if ((cell.unit.element.size == 2 && (data.slotCount <= 0 || data.slotLevel >= 27))) {
						// Size 2 is refused at count 0 or level 27, the same edge rule as in
						// onTap.
						cell.unit.buffActive = false;
						cell.unit.moveSpeed = (float)0;
						cell.unit.moveTarget = (float)0;
						continue;
					}

					// 各自範囲外配置判定
					if (((cell.unit.element.size == 3) && (data.slotCount <= 0 || data.slotLevel <= 16 || data.slotLevel >= 27 || data.slotCount >= 7))) {
						// Size 3 needs the drop cell at count 1–6 and level 17–26, the same centre
						// rule as in onTap.
						cell.unit.buffActive = false;
						cell.unit.moveSpeed = (float)0;
						cell.unit.moveTarget = (float)0;
						continue;
					}

					// 他ユニットとの重なり判定
					boolean exist = false;
					for (int row = 0; row < cell.unit.element.size; row++) {
						for (int col = 0; col < cell.unit.element.size; col++) {

							// セル取得
							int next = data.slotId + col + row * 28;
							if (cell.unit.element.size == 3) {
								// For size 3, the block starts one level left and one count up
								// from the drop cell (index − 1 − 28), matching onTap's anchor
								// shift.
								next = data.slotId - 1 + col + (row * 28 -  28);
							}

							// ユニット判定
							if (this.cells.get(next).unit != null && this.cells.get(next).unit.posRow != cell.unit.posRow) {
								// Pieces whose posRow equals the moving unit's own posRow do not
								// block, so a unit can be dropped partly onto its old cells.
								exist = true;
								break;
							}
						}
						if (exist) {
							break;
						}
					}
					if (exist) {
						cell.unit.buffActive = false;
						cell.unit.moveSpeed = (float)0;
						cell.unit.moveTarget = (float)0;
						continue;
					}

					// ユニット配置
					int group = 1;
					int id = 0;

					// 配置ループ
					for (int row = 0; row < cell.unit.element.size; row++) {
						for (int col = 0; col < cell.unit.element.size; col++) {

							// 配置セル取得
							int next = data.slotId + col + row * 28;
							int level = data.slotLevel;
							int count = data.slotCount;

							if (cell.unit.element.size == 3) {
								next = data.slotId - 1 + col + (row * 28 -  28);
							}

							// 右上に移動
							if (cell.unit.element.size == 3) {
								level = data.slotLevel - 1;
								count = data.slotCount + 1;
							}

							// 配置先先頭セル記憶
							if (group == 1) {
								// id remembers the new head's slotId, so the old block is cleared
								// only when the unit actually moved.
								id = this.cells.get(next).slotId;
							}

							// ユニット設定
							this.cells.get(next).unit = BattleUtil.createUnitInstance(false, group, cell.unit.posRow, cell.unit, level, count, this.scaleX, this.scaleY);
							group++;
						}
					}

					// 移動元ユニット削除
					group = 1;

					// 移動した場合のみ
					if (cell.slotId != id) {
						// The old block is cleared with the same piece-number test as deletion,
						// which keeps cells the new block has already taken. For example, if
						// pieces carry levels 1–4 in placement order and a size-2 unit at 40, 41,
						// 68, 69 moves to head 41, then 40 (old piece 1) and 68 (old piece 3) are
						// cleared, while 41 (new piece 1, where 2 is expected) and 69 (new piece
						// 3, where 4 is expected) stay. Costs are unchanged by a move.
						id = cell.slotId;
						int unitSize = cell.unit.element.size;
						for (int row = 0; row < unitSize; row++) {
							for (int col = 0; col < unitSize; col++) {

								// 機体判定
								if (this.cells.get(id + col + row * 28).unit.selected || this.cells.get(id + col + row * 28).unit.level != group) {
									group++;
									continue;
								}

								// ユニット削除
								this.cells.get(id + col + row * 28).unit = null;
								group++;
							}
						}
					}

					// 効果音
					SoundPlayer.playClickSound();
					break;
				}
			}

			// ユニットセット判定 (a type no longer on the board is drawn as available again)
			for (Unit2 enemy : GameState.stageCreateActivity.unitList) {
				// Palette flags are rebuilt from the board after every release: all are cleared,
				// then each element with a unit on the board takes hasCompleteSet's result.
				enemy.visible = false;
			}
			for (Slot cell : this.cells) {

				// セル単位のユニット
				Unit2 unit = cell.unit;
				if (unit == null) {
					continue;
				}

				// 成功フラグ
				boolean success = BattleUtil.hasCompleteSet(this.cells, unit.element);

				// 表示状態を変更
				for (Unit2 enemy : GameState.stageCreateActivity.unitList) {
					// A unit with a null element id matches no palette entry.
					if (unit.element.id == null || unit.element.id.intValue() != enemy.element.id.intValue()) {
						continue;
					}

					// 配置判定
					enemy.visible = success;
				}
			}
		}
	}

	/************************************************************************************************************
	* 配置解除
	************************************************************************************************************/
	public void reset() {
		synchronized (this.cells) {

			// 配置初期化
			for (Slot cell : this.cells) {

				// セル単位のユニット
				Unit2 unit = cell.unit;
				// Selected and enemy pieces survive a reset; every other piece is cleared.
				if (unit == null || unit.selected || unit.enemy) {
					continue;
				}

				// 配置初期化
				cell.unit = null;
			}
			for (Unit2 enemy : GameState.stageCreateActivity.unitList) {
				enemy.visible = false;
			}

			// コスト計算
			GameState.stageCreateActivity.player.maxCost =  GameState.stageCreateActivity.player.armor.cost;
			// With the bonus gone, both limits fall back to armor.cost.
			GameState.stageCreateActivity.player.remainingCost = GameState.stageCreateActivity.player.maxCost;

			// 表示更新通知
			this.handler.post(new StageCostTextUpdater(this));
		}
	}

	/************************************************************************************************************
	* 攻略データを登録
	************************************************************************************************************/
	@SuppressLint("NewApi")
	public void submitStage() {

		// 配置ユニット確認
		this.units = new ArrayList<Unit2>();
		boolean select = false;
		boolean empty = true;
    	for (Slot cell : this.cells) {
    		// units collects one entry per level-1 piece, including selected ones, and its index i
    		// also indexes every request array below.
    		if (cell.unit == null || cell.unit.level != 1) {
    			continue;
    		}

    		// 配置ユニット追加
    		this.units.add(cell.unit);

			if (cell.unit.selected) {
				continue;
			}
			// select becomes true once any non-selected head is found. empty stays true unless one
			// of those heads has an element id other than 10 or 20, so a board holding only those
			// two ids is refused with unit_set_ng.
			if (cell.unit.element.id == 10 || cell.unit.element.id == 20) {
    			select = true;
    		} else {
    			select = true;
        		empty = false;
    		}
    	}

    	// コスト確認
    	boolean over = GameState.stageCreateActivity.player.remainingCost < 0;

		// 名前未入力の場合
		boolean name = StringUtils.isNotEmpty(GameState.stageCreateActivity.nameEdit.getText().toString());
		// An empty stage name shows the empty-name message. Each
		// refusal sets units to null.
		if (!name) {
        	this.units = null;
        	MessageDialog dialog = new MessageDialog(GameState.stageCreateActivity, GameState.screenWidth, GameState.screenHeight);
        	dialog.setMessage(GameState.stageCreateActivity.getString(R.string.online_stage_name_empty));
    		dialog.show();

		// 何も配置していなければ終了
		} else if (!select) {
			this.units = null;
        	MessageDialog dialog = new MessageDialog(GameState.stageCreateActivity, GameState.screenWidth, GameState.screenHeight);
        	dialog.setMessage(GameState.stageCreateActivity.getString(R.string.set_unit));
    		dialog.show();

		// ID10・ID20のユニットのみの場合
		} else if (empty) {
			this.units = null;
        	MessageDialog dialog = new MessageDialog(GameState.stageCreateActivity, GameState.screenWidth, GameState.screenHeight);
        	dialog.setMessage(GameState.stageCreateActivity.getString(R.string.unit_set_ng));
    		dialog.show();

		// 上限を超えてる場合
		} else if (!select || over) {
			this.units = null;
        	MessageDialog dialog = new MessageDialog(GameState.stageCreateActivity, GameState.screenWidth, GameState.screenHeight);
        	dialog.setMessage(GameState.stageCreateActivity.getString(R.string.over_cost));
    		dialog.show();

		// 登録処理
		} else if (select && !over){

			// リクエスト作成
			GameState.stageCreateActivity.stageRequest = new StageRegisterRequest();
			GameState.stageCreateActivity.stageRequest.token = GameState.userProfile.token;
			GameState.stageCreateActivity.stageRequest.appVersion = GameState.appVersion;
			GameState.stageCreateActivity.stageRequest.masterVersion = GameState.userProfile.masterVersion.toString();
			GameState.stageCreateActivity.stageRequest.number = String.valueOf(GameState.stageCreateActivity.stageNo);
			GameState.stageCreateActivity.stageRequest.name = GameState.stageCreateActivity.nameEdit.getText().toString();
			GameState.stageCreateActivity.stageRequest.level = GameState.userProfile.level.toString();
			GameState.stageCreateActivity.stageRequest.deleteFlag = "0";
			// Each array has one entry per collected unit; entries for selected or enemy units are
			// skipped below and stay null.
			GameState.stageCreateActivity.stageRequest.posX = new String[this.units.size()];
			GameState.stageCreateActivity.stageRequest.posY = new String[this.units.size()];
			GameState.stageCreateActivity.stageRequest.unitIds = new String[this.units.size()];
			GameState.stageCreateActivity.stageRequest.unitLevels = new String[this.units.size()];
			GameState.stageCreateActivity.stageRequest.itemIds = new String[this.units.size()];
			GameState.stageCreateActivity.stageRequest.itemLevels = new String[this.units.size()];

			// 設定ループ
			for (int i = 0; i < this.units.size(); i++) {

				// 対象外ユニットは除外
				if (this.units.get(i).selected || this.units.get(i).enemy) {
					continue;
				}
				GameState.stageCreateActivity.stageRequest.posX[i] = String.valueOf(this.units.get(i).targetRow);
				GameState.stageCreateActivity.stageRequest.posY[i] = String.valueOf(this.units.get(i).queueCol);
				GameState.stageCreateActivity.stageRequest.unitIds[i] = String.valueOf(this.units.get(i).element.id);
				GameState.stageCreateActivity.stageRequest.unitLevels[i] = String.valueOf(this.units.get(i).job.lv);

				// 装備状態
				if (this.units.get(i).weapon == null || this.units.get(i).weapon.id == null) {
					// A unit without a weapon, or with a weapon lacking an id, sends empty strings
					// for both item fields.
					GameState.stageCreateActivity.stageRequest.itemIds[i] = "";
					GameState.stageCreateActivity.stageRequest.itemLevels[i] = "";
				} else {
					GameState.stageCreateActivity.stageRequest.itemIds[i] = String.valueOf(this.units.get(i).weapon.id);
					GameState.stageCreateActivity.stageRequest.itemLevels[i] = String.valueOf(this.units.get(i).weapon.level);
				}
			}

			// 非同期処理タスク起動
			AsyncTask<String, Void, StageRegisterResult> task = new StageRegisterTask(this);
			// From HONEYCOMB_MR2 on, the task goes to AsyncTask.THREAD_POOL_EXECUTOR so it runs
			// alongside other AsyncTasks; older levels use execute. The empty string is its single
			// parameter.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
			} else {
				task.execute("");
			}
		}
	}
}
