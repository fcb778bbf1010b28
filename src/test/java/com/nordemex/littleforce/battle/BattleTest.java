package com.nordemex.littleforce.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.TestSupport;
import com.nordemex.littleforce.activity.BattleActivity;
import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.dto.EquipmentRecord;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.util.BattleUtil;
import com.nordemex.littleforce.util.EncounterRoller;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.view.GameRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/** The battle, from the stage button onwards, with the host's part done as GUIDE decision 8 says. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	private final GL10 gl = TestSupport.gl();

	// ---- the player's steps ----

	/** The stage page's button of the stage → the stage dialog → Normal: the battle, its surface up (battle()). */
	private BattleActivity openStage(Activity stagePage, int stageId) throws Exception {
		stagePage.getWindow().getDecorView().findViewWithTag(String.valueOf(stageId)).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_normal).performClick();
		idle();
		return battle(stagePage);
	}

	private BattleActivity battle(Activity stagePage) throws Exception {
		BattleActivity a = (BattleActivity) TestSupport.next(stagePage);
		GameRenderer r = a.surfaceView.getRenderer();
		r.frameDelay = 0;
		r.onSurfaceCreated(gl, null);
		r.onSurfaceChanged(gl, 960, 480);
		Shadow.<ShadowSurfaceView>extract(a.surfaceView).getFakeSurfaceHolder().emitSurfaceChanged(0, 960, 480);
		idle();
		return a;
	}

	private BattleActivity openStage1() throws Exception {
		return openStage(TestSupport.newPlayer(), 1);
	}

	/** A touch on the 2x1 field (x from the screen's left, y from its bottom), on a 960x480 surface. */
	private static void touch(BattleActivity a, int action, float x, float y) {
		a.surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * 480, (1 - y) * 480, 0));
		idle();
	}

	private static void tap(BattleActivity a, float[] xy) {
		touch(a, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		touch(a, MotionEvent.ACTION_UP, xy[0], xy[1]);
	}

	/** Where a size-1 cell is on the screen. */
	private static float[] cell(BattleActivity a, int row, int lane) {
		GameRenderer r = a.surfaceView.getRenderer();
		return new float[] {BattleUtil.getCellCenterX(1, row, r.scaleX) - r.cameraX, BattleUtil.getCellCenterY(1, lane, r.scaleY)};
	}

	/** Taps the soldier in the unit list, then the given cells of row 20. */
	private static void deploy(BattleActivity a, int... lanes) {
		Unit2 soldier = a.allUnits.get(0);
		tap(a, new float[] {soldier.damageRate - a.surfaceView.getRenderer().cameraX, soldier.healRate});
		for (int lane : lanes) {
			tap(a, cell(a, 20, lane));
		}
	}

	/** START, then OK in its dialog. */
	private static void start(BattleActivity a) {
		a.findViewById(R.id.ll_battle_start).performClick();
		idle();
		((ActionDialog) ShadowDialog.getLatestDialog()).actionButton.performClick();
		idle();
	}

	/**
	 * The host's frames, with the main looper idled between them, until the condition holds. The
	 * countdown (phase 5) lasts three seconds of real time, so its frames are not counted.
	 */
	private void frames(BattleActivity a, int max, BooleanSupplier until) {
		long end = System.currentTimeMillis() + 120000;
		for (int f = 0; !until.getAsBoolean(); f += GameState.currentScreen == 5 ? 0 : 1) {
			if (f >= max || System.currentTimeMillis() > end) {
				throw new AssertionError("not reached in " + max + " frames");
			}
			a.surfaceView.getRenderer().onDrawFrame(gl);
			idle();
		}
	}

	private void run(BattleActivity a, int n) {
		for (int f = 0; f < n; f++) {
			a.surfaceView.getRenderer().onDrawFrame(gl);
			idle();
		}
	}

	private void untilPhase(BattleActivity a, int phase) {
		frames(a, 20000, () -> GameState.currentScreen == phase);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static SQLiteDatabase db() {
		return DatabaseHelper.getInstance(GameState.battleActivity.getApplicationContext()).getWritableDatabase();
	}

	private static int number(String sql) {
		try (Cursor c = db().rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	// ---- jobs ----

	@Test
	public void deploymentPlacesMovesAndTakesBackUnitsWithinTheCostLimit() throws Exception {
		Activity stagePage = TestSupport.newPlayer();
		// a player who has the Archer too
		DatabaseHelper.getInstance(stagePage).getWritableDatabase().execSQL("INSERT INTO T_UNIT VALUES (2, 1, 0)");
		BattleActivity a = openStage(stagePage, 1);
		GameRenderer r = a.surfaceView.getRenderer();
		assertEquals(1, GameState.currentScreen);
		// the enemy of M_DEPLOY: a goblin on row 8, lane 3
		Unit2 goblin = r.units.get(0);
		assertTrue(goblin.selected);
		assertEquals(4, goblin.element.id.intValue());
		assertEquals(8, goblin.targetRow);
		assertEquals(3, goblin.queueCol);
		assertEquals("COST 10/10", a.costText.getText().toString());
		// a tap on the centre of an icon of the unit list picks that unit, not the one above it
		Unit2 archer = a.allUnits.get(1);
		tap(a, new float[] {archer.damageRate - r.cameraX, archer.healRate});
		assertEquals(archer, a.currentUnit);

		// five soldiers (cost 2) fill the cost limit of 10; the sixth is refused
		deploy(a, 0, 1, 2, 3, 4, 5);
		assertTrue(a.unitStatusText.getText().toString().startsWith("LV:1  Soldier  HP:100 ATK:20(5%) DEF:5"));
		assertEquals(6, r.units.size());
		assertEquals("COST 0/10", a.costText.getText().toString());

		// moved: dragged from row 20 lane 0 to row 22 lane 7
		Unit2 moved = r.units.get(1);
		float[] from = cell(a, 20, 0);
		float[] to = cell(a, 22, 7);
		touch(a, MotionEvent.ACTION_DOWN, from[0], from[1]);
		touch(a, MotionEvent.ACTION_MOVE, to[0], to[1]);
		touch(a, MotionEvent.ACTION_UP, to[0], to[1]);
		assertEquals(22, moved.targetRow);
		assertEquals(7, moved.queueCol);
		// taken back: dragged onto the unit list
		touch(a, MotionEvent.ACTION_DOWN, to[0], to[1]);
		touch(a, MotionEvent.ACTION_MOVE, 1.8f, 0.5f);
		touch(a, MotionEvent.ACTION_UP, 1.8f, 0.5f);
		assertFalse(r.units.contains(moved));
		assertEquals("COST 2/10", a.costText.getText().toString());
		// all taken back after the confirmation
		a.findViewById(R.id.btn_unit_return).performClick();
		idle();
		((ActionDialog) ShadowDialog.getLatestDialog()).actionButton.performClick();
		idle();
		assertEquals(1, r.units.size());
		assertEquals("COST 10/10", a.costText.getText().toString());

		// all view: the enemy's side; a tap on the goblin shows its status, hidden until cleared
		a.findViewById(R.id.ll_prepare).performClick();
		idle();
		assertEquals(2, GameState.currentScreen);
		assertEquals(View.INVISIBLE, a.unitSelectLayout.getVisibility());
		assertEquals("DEPLOY", text(a, R.id.txt_prepare));
		tap(a, cell(a, 8, 3));
		assertEquals(goblin, a.currentUnit);
		assertTrue(a.unitSetLayout.isShown());
		assertTrue(a.unitStatusText.getText().toString().contains("Goblin  HP:80 ATK:??? DEF:??? SPD:???"));
		a.findViewById(R.id.ll_prepare).performClick();
		idle();
		assertEquals(1, GameState.currentScreen);
		assertEquals("ALL VIEW", text(a, R.id.txt_prepare));

		// display mode: reach shown, hidden, units half transparent, back
		for (int mode : new int[] {1, 2, 0}) {
			a.findViewById(R.id.btn_unit_hide).performClick();
			assertEquals(mode, r.renderMode);
		}

		// the back key before the battle: leaving after the confirmation
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		((ActionDialog) ShadowDialog.getLatestDialog()).actionButton.performClick();
		assertTrue(a.isFinishing());
		assertTrue(r.isStopped());
	}

	@Test
	public void startSavesTheDeploymentTakesOneFoodAndCountsDown() throws Exception {
		BattleActivity a = openStage1();
		// nothing placed: refused with a message
		a.findViewById(R.id.ll_battle_start).performClick();
		idle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof ActionDialog);
		assertEquals(a.getString(R.string.set_unit), text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
		ShadowDialog.getLatestDialog().dismiss();

		deploy(a, 3, 6);
		int food = GameState.userProfile.food;
		start(a);
		assertEquals(2, number("SELECT COUNT(*) FROM T_STAGE_DEPLOY WHERE ID = 1 AND KBN = 0 AND POS_X = 20 AND UNIT_ID = 1 AND POS_Y IN (3, 6)"));
		assertEquals(food - 1, GameState.userProfile.food.intValue());
		assertEquals(food - 1, number("SELECT STM FROM T_USER"));
		assertEquals(5, GameState.currentScreen);
		assertEquals(View.GONE, a.menuLayout.getVisibility());
		assertEquals(View.GONE, a.settingButton.getVisibility());

		untilPhase(a, 3);
		assertTrue(System.currentTimeMillis() - a.surfaceView.getRenderer().countdownStartTime >= 3000);
		assertEquals(View.VISIBLE, a.settingButton.getVisibility());
		assertEquals(View.VISIBLE, a.orderButton.getVisibility());

		// the saved deployment is the next battle's
		BattleActivity again = Robolectric.buildActivity(BattleActivity.class, a.getIntent()).setup().get();
		again.surfaceView.getRenderer().onSurfaceChanged(gl, 960, 480);
		assertEquals(3, again.surfaceView.getRenderer().units.size());
	}

	@Test
	public void theBattleIsLostWhenThePlayersBaseFalls() throws Exception {
		Activity stagePage = TestSupport.newPlayer();
		// a player who cleared stages 1-4 opens stage 5: two orcs and a goblin
		DatabaseHelper.getInstance(stagePage).getWritableDatabase().execSQL("UPDATE T_STAGE SET NORMAL = 1 WHERE ID < 5");
		BattleActivity a = openStage(Robolectric.buildActivity(StageActivity.class).setup().get(), 5);
		GameRenderer r = a.surfaceView.getRenderer();
		deploy(a, 4, 7);
		Unit2 facingOrc = r.units.get(3);
		Unit2 freeLane = r.units.get(4);
		Unit2 orc = r.units.stream().filter(u -> u.selected && u.queueCol == 4).findFirst().get();
		start(a);
		untilPhase(a, 6);

		assertTrue(a.playerBase.critRate <= 0);
		assertTrue(a.enemyForce.critRate > 0 && a.enemyForce.critRate < a.enemyForce.critBonus);
		// the soldier facing the orc fell after hurting it; the other one marched to the enemy's base
		assertTrue(facingOrc.guarding && facingOrc.critRate <= 0);
		assertTrue(orc.critRate < orc.critBonus);
		assertEquals(0, freeLane.targetRow);
		assertEquals(0, number("SELECT NORMAL FROM T_STAGE WHERE ID = 5"));
		idle();
		assertTrue(a.resultDialog.isShowing());
	}

	@Test
	public void ordersCostOpAndChangeTheChosenUnitsAndTheMoveOrderPushesUnitsOn() throws Exception {
		Activity stagePage = TestSupport.newPlayer();
		BattleActivity a = openStage(stagePage, 1);
		GameRenderer r = a.surfaceView.getRenderer();
		deploy(a, 1, 6);
		Unit2 inRange = r.units.get(1);
		Unit2 outOfRange = r.units.get(2);
		start(a);
		untilPhase(a, 3);

		// Charge (OP 10, allies, 5 x 3 around the touch, 120 frames)
		a.orderButton.performClick();
		idle();
		Dialog orders = a.orderDialog;
		assertTrue(orders.isShowing());
		assertEquals("OP 100", text(orders, R.id.txt_op));
		android.widget.ListView list = (android.widget.ListView) orders.findViewById(R.id.lst_order);
		shadowOf(list).populateItems();
		assertEquals(4, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(text(orders, R.id.txt_order_status).contains("5 x 3"));
		list.getChildAt(0).findViewById(R.id.btn_op).performClick();
		idle();
		assertFalse(orders.isShowing());
		assertEquals(a.getString(R.string.order_target), text(a, R.id.txt_battle_msg));
		run(a, 1);
		int atk = inRange.hpFinal;
		tap(a, new float[] {inRange.offsetY - r.cameraX, inRange.scaleX});
		assertEquals(90, a.playerBase.mpBase);
		assertEquals(atk + inRange.hpBase / 2, inRange.hpFinal);
		assertEquals(1, inRange.buffSkillId.intValue());
		assertNull(outOfRange.buffSkillId);
		assertNull(a.unitDetail);

		// Advance: 400 more frames of march (up to 1000), OP 5 each
		float march = r.marchFrames;
		for (int i = 0; i < 2; i++) {
			a.orderButton.performClick();
			idle();
			shadowOf(list).populateItems();
			list.getChildAt(3).findViewById(R.id.btn_op).performClick();
			idle();
		}
		assertTrue(march + 800 > 1000);
		assertEquals(1000, r.marchFrames, 0.01);
		assertEquals(80, a.playerBase.mpBase);
	}

	@Test
	public void speedSettingsBackKeyAndRetreat() throws Exception {
		BattleActivity a = openStage1();
		GameRenderer r = a.surfaceView.getRenderer();
		deploy(a, 1);
		start(a);
		untilPhase(a, 3);

		// speed 80 → 60 → 80; with fast battles bought, 60 → 0 → 80
		int[] delays = {60, 80, 60, 0, 80};
		for (int i = 0; i < delays.length; i++) {
			if (i == 2) {
				GameState.userProfile.countA = 1;
			}
			a.speedButton.performClick();
			assertEquals(delays[i], r.frameDelay);
		}
		r.frameDelay = 0;

		// the back key pauses the battle; OK in its dialog resumes it
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		ActionDialog leave = (ActionDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.battle_finish), text(leave, R.id.txt_msg));
		run(a, 1);
		assertEquals(4, GameState.currentScreen);
		Unit2 soldier = r.units.get(1);
		int row = soldier.targetRow;
		run(a, 30);
		assertEquals(row, soldier.targetRow);
		leave.actionButton.performClick();
		run(a, 30);
		assertEquals(3, GameState.currentScreen);
		assertFalse(a.isFinishing());
		assertTrue(soldier.targetRow < row);

		// the settings dialog stops the battle; its three switches
		a.settingButton.performClick();
		idle();
		Dialog settings = a.settingDialog;
		assertTrue(settings.isShowing());
		run(a, 1);
		assertEquals(4, GameState.currentScreen);
		boolean se = GameState.seEnabled;
		settings.findViewById(R.id.btn_effect).performClick();
		settings.findViewById(R.id.btn_damage).performClick();
		settings.findViewById(R.id.btn_se).performClick();
		assertFalse(GameState.effectEnabled);
		assertFalse(GameState.damageEnabled);
		assertEquals(!se, GameState.seEnabled);
		assertEquals("OFF", text(settings, R.id.btn_effect));
		assertEquals("OFF", text(settings, R.id.btn_damage));
		settings.findViewById(R.id.btn_effect).performClick();
		settings.findViewById(R.id.btn_damage).performClick();
		settings.findViewById(R.id.btn_se).performClick();
		assertTrue(GameState.effectEnabled && GameState.damageEnabled);
		assertEquals("ON", text(settings, R.id.btn_effect));

		// retreat: the battle ends as a loss
		settings.findViewById(R.id.btn_action).performClick();
		idle();
		assertFalse(settings.isShowing());
		assertEquals(6, GameState.currentScreen);
		assertTrue(a.resultDialog.isShowing());
		assertEquals(0, number("SELECT NORMAL FROM T_STAGE WHERE ID = 1"));
		assertTrue(a.enemyForce.critRate > 0);
	}

	@Test
	public void aWinGivesExpCoinsTheClearScoreAndItsItemThenTheResultLeadsBackToTheStages() throws Exception {
		Activity stagePage = TestSupport.newPlayer();
		// stage 1 drops its item (Sword) for sure
		DatabaseHelper.getInstance(stagePage).getWritableDatabase().execSQL("UPDATE T_STAGE SET ITEM_RATE_1 = 101 WHERE ID = 1");
		int coins = GameState.userProfile.priceD;
		BattleActivity a = openStage(stagePage, 1);
		deploy(a, 1, 2, 3, 4, 5);
		Unit2 goblin = a.surfaceView.getRenderer().units.get(0);
		start(a);
		untilPhase(a, 6);

		assertTrue(a.enemyForce.critRate <= 0);
		assertTrue(goblin.guarding);
		assertEquals(10, number("SELECT EXP FROM T_USER"));
		assertEquals(coins + 10, number("SELECT MONEY FROM T_USER"));
		assertEquals(1, number("SELECT NORMAL FROM T_STAGE WHERE ID = 1"));
		assertEquals((int) (a.playerBase.critRate * 100 / a.playerBase.critBonus), number("SELECT NORMAL_SCORE FROM T_STAGE WHERE ID = 1"));
		assertEquals(1, number("SELECT GET_FLG FROM T_ITEM WHERE ID = 1"));

		idle();
		Dialog result = a.resultDialog;
		assertTrue(result.isShowing());
		assertEquals("10", text(result, R.id.txt_exp));
		assertEquals("10", text(result, R.id.txt_coin));
		assertEquals(View.INVISIBLE, result.findViewById(R.id.txt_lvup).getVisibility());
		assertEquals("Sword GET!!", text(result, R.id.txt_item));
		result.findViewById(R.id.ll_close_back).performClick();
		idle();
		assertFalse(result.isShowing());
		assertTrue(TestSupport.next(a) instanceof StageActivity);
	}

	@Test
	public void anItemInTheSecondSlotAloneIsTheOneThatDrops() throws Exception {
		Activity stagePage = TestSupport.newPlayer();
		EquipmentRecord item = EncounterRoller.rollEncounter(stagePage, 0, 2, 0, 101);
		assertEquals(2, item.id.intValue());
		try (Cursor c = DatabaseHelper.getInstance(stagePage).getWritableDatabase().rawQuery("SELECT GET_FLG FROM T_ITEM WHERE ID = 2", null)) {
			c.moveToFirst();
			assertEquals(1, c.getInt(0));
		}
	}

	@Test
	public void theBattleScreenSyncsTheUserWithTheServerAfterFifteenMinutes() throws Exception {
		Activity stagePage = TestSupport.newPlayer();
		Date before = new Date(System.currentTimeMillis() - 20 * 60000L);
		GameState.userProfile.lastUpdateDate = before;
		openStage(stagePage, 1);
		TestSupport.waitUntil(() -> GameState.userProfile.lastUpdateDate.after(before));
		assertEquals(1, number("SELECT COUNT(*) FROM T_USER WHERE SYNC_DATE > '" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(before) + "'"));
	}

	@Test
	public void anOnlineStageIsFoughtWithTheChallengedUnitsAndItsResultEarnsJems() throws Exception {
		StageActivity stagePage = (StageActivity) TestSupport.newPlayer();
		// a rival's stage (a goblin on its row 20, lane 3) and the player's own stage in slot 1
		String code = register("rival", "Rival Fort", "4", "20", "3");
		register(GameState.userProfile.token, "My Fort", "1", "20", "3", "1", "20", "5");
		stagePage.fetchStageData();
		TestSupport.waitUntil(() -> GameState.stageGetResult != null);
		int jems = GameState.userProfile.priceB;

		// the stage code entered on the online page, then the challenge
		android.widget.EditText edit = (android.widget.EditText) stagePage.findViewById(R.id.edt_code);
		edit.setText(code);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog && ShadowDialog.getLatestDialog().isShowing());
		((ActionDialog) ShadowDialog.getLatestDialog()).actionButton.performClick();
		idle();
		BattleActivity a = battle(stagePage);
		GameRenderer r = a.surfaceView.getRenderer();
		// the enemy: the rival's goblin, on the mirrored row
		assertEquals(1, r.units.size());
		assertEquals(4, r.units.get(0).element.id.intValue());
		assertEquals(7, r.units.get(0).targetRow);
		// the player's units: the own stage of slot 1
		r.stageLoadDialog.findViewById(R.id.btn_save_1).performClick();
		idle();
		assertEquals(3, r.units.size());
		assertEquals("COST 6/10", a.costText.getText().toString());

		start(a);
		untilPhase(a, 6);
		assertTrue(a.enemyForce.critRate <= 0);
		// the result is sent; the renderer's frames go on until the server's answer is in
		long end = System.currentTimeMillis() + 20000;
		while (!a.resultDialog.ready) {
			assertTrue(System.currentTimeMillis() < end);
			run(a, 1);
			Thread.sleep(20);
		}
		// the server counted the win and its jem is the user's
		assertEquals("1", GameState.dataCache.battleResult);
		assertEquals(jems + 1, GameState.userProfile.priceB.intValue());
		assertEquals(jems + 1, number("SELECT JEM FROM T_USER"));
		// 1050 exp for the rival's only unit: level 5
		assertEquals(5, number("SELECT LV FROM T_USER"));
		Dialog result = a.resultDialog;
		assertEquals(View.VISIBLE, result.findViewById(R.id.txt_lvup).getVisibility());

		// the result's message chain, then the stage page
		result.findViewById(R.id.ll_close_back).performClick();
		idle();
		Dialog message = ShadowDialog.getLatestDialog();
		assertEquals(String.format(a.getString(R.string.battle_result_mes_2_1), 1), text(message, R.id.txt_msg));
		message.findViewById(R.id.ll_close_back).performClick();
		idle();
		assertFalse(result.isShowing());
		assertTrue(TestSupport.next(a) instanceof StageActivity);
	}

	/** Registers a stage on the game's server as its owner's editor does; unit_id, pos_x, pos_y per unit. */
	private static String register(String token, String name, String... units) throws Exception {
		StringBuilder form = new StringBuilder("token=" + token + "&app_ver=1&mst_ver=1&no=1&lv=1&name=" + name.replace(' ', '+'));
		for (int i = 0; i < units.length; i += 3) {
			form.append("&unit_id[]=").append(units[i]).append("&unit_lv[]=1&pos_x[]=").append(units[i + 1])
					.append("&pos_y[]=").append(units[i + 2]).append("&item_id[]=0&item_lv[]=0");
		}
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://game-server.example/api/stage_register.php").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\":\"(\\w+)\"").matcher(body);
		assertTrue(body, m.find());
		return m.group(1);
	}
}
