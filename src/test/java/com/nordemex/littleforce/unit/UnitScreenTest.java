/*
 * Robolectric tests for the unit pager screen, reached from the stage footer, plus the shared
 * helpers that ItemScreenTest imports statically. open sets a new player's coins and jems in both
 * the user table and GameState.userProfile, and can mark stage 1 cleared, which adds a third unit
 * page. The other helpers advance the main looper's clock, run SQL against the app's
 * DatabaseHelper, flatten query results to text and find pager pages by their counter text.
 * Rendering is checked through a java.lang.reflect.Proxy standing in for GL10 that records bound
 * textures. The tests cover browsing, long-press paging, getting units with coins or jems, and
 * level-ups until coins or the level limit stop them.
 */
package com.nordemex.littleforce.unit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.TestSupport;
import com.nordemex.littleforce.activity.UnitActivity;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dialog.UnitGetDialog;
import com.nordemex.littleforce.dialog.UnitLevelUpDialog;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.view.UnitRenderer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The unit screen (issue 5), reached from the stage screen's footer as a player does. */
@RunWith(RobolectricTestRunner.class)
public class UnitScreenTest {

	/**
	 * A new player given coins and jems (test data; with stage 1 cleared when asked), then the
	 * given footer button.
	 */
	static Activity open(int coins, int jems, boolean stage1Cleared, int footerButton) throws Exception {
		// The activity newPlayer gives is the stage screen whose footer is clicked below.
		Activity stage = TestSupport.newPlayer();
		ShipmentRecord data = new ShipmentRecord();
		data.userId = GameState.userProfile.userId;
		data.priceD = coins;
		data.priceB = jems;
		// The row is written first and the in-memory profile second, so the table and GameState
		// agree on coins and jems.
		new UserTable(stage).update(null, data);
		GameState.userProfile.priceD = coins;
		GameState.userProfile.priceB = jems;
		if (stage1Cleared) {
			// With NORMAL set on stage 1, the pager shows 3 units instead of 2, as the browsing
			// and long-press tests count.
			sql("UPDATE T_STAGE SET NORMAL = ? WHERE ID = ?", 1, 1);
		}
		stage.findViewById(footerButton).performClick();
		Activity screen = TestSupport.next(stage);
		idle(100);
		return screen;
	}

	static UnitActivity open(int coins, int jems, boolean stage1Cleared) throws Exception {
		return (UnitActivity) open(coins, jems, stage1Cleared, R.id.btn_footer_unit);
	}

	static void idle(long ms) {
		// idleFor moves the Robolectric main looper's clock forward and runs every task that falls
		// due, including delayed posts within the window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void sql(String sql, Object... args) {
		// The arguments are bound to the ? marks in order, and the write goes to the same database
		// instance the app uses.
		DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(sql, args);
	}

	static String query(String sql, String... args) {
		// Each row becomes its columns joined by commas and ended with ';'. A null column shows as
		// "null", and no rows give "". Example: two units, one without an item, give
		// "1,1;2,null;".
		Cursor c = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				rows.append(i == 0 ? "" : ",").append(c.getString(i));
			}
			rows.append(';');
		}
		c.close();
		return rows.toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The page of the pager that shows the given position ("n / N"). */
	static View page(UnitActivity a, int position) {
		// The pager's children are not looked up by index. Instead, each child's counter is
		// matched against position + 1.
		ViewGroup pager = a.viewPager;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The text after the number is " /", so position 0 looks for "1 /", which does not
			// match "10 /".
			if (text(pager.getChildAt(i), R.id.txt_unit_cnt).startsWith((position + 1) + " /")) {
				return pager.getChildAt(i);
			}
		}
		// Fails when the pager holds no child for that position.
		throw new AssertionError("no page " + position);
	}

	static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	/** A stand-in GPU that hands out texture names and records the textures bound for drawing. */
	static GL10 gl(List<Integer> bound) {
		// A one-element array lets the lambda advance the counter; texture names start at 100.
		int[] next = {100};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					// Only the slot at the given offset is filled, one name per call, whatever
					// count is asked for.
					if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
						((int[]) args[1])[(Integer) args[2]] = next[0]++;
					} else if (method.getName().equals("glBindTexture") && (Integer) args[1] != 0) {
						bound.add((Integer) args[1]);
					}
					// Methods returning int or boolean get 0 or false instead of null, which could
					// not be unboxed; all others return null.
					return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
				});
	}

	// ---- 1. browsing ----

	@Test
	public void browsingShowsOnePagePerUnitWithItsStatsSpriteAndArrows() throws Exception {
		// With no clear of stage 1 there are two pages, the first for the owned Soldier.
		UnitActivity a = open(0, 0, false);
		assertEquals(2, a.viewPager.getAdapter().getCount());
		View soldier = page(a, 0);
		assertEquals("Soldier", text(soldier, R.id.txt_name));
		assertEquals("LV     1", text(soldier, R.id.txt_lv));
		assertEquals("HP   100", text(soldier, R.id.txt_hp));
		assertEquals("ATK    20 (5%)", text(soldier, R.id.txt_atk));
		// The second unit is not yet got, so its stats show ???.
		assertEquals("HP   ???", text(page(a, 1), R.id.txt_hp));
		assertEquals(View.GONE, a.findViewById(R.id.btn_arrow_left).getVisibility());

		// The host's part: the surface is made and drawn; the sprite is the page's unit.
		List<Integer> bound = new ArrayList<>();
		GL10 gl = gl(bound);
		UnitRenderer renderer = a.glView.getRenderer();
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 240, 240);
		// The list is cleared after setup so that only the frame's own binds are checked.
		bound.clear();
		renderer.onDrawFrame(gl);
		// The last texture bound in a frame is the one a.statusMap holds for the current page's
		// unit.
		assertEquals(a.statusMap.get(1), bound.get(bound.size() - 1));

		a.findViewById(R.id.btn_arrow_right).performClick();
		// One second of looper time lets the page change settle before the arrows are checked.
		idle(1000);
		assertEquals(1, a.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_arrow_left).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_arrow_right).getVisibility());
		bound.clear();
		renderer.onDrawFrame(gl);
		assertEquals(a.statusMap.get(2), bound.get(bound.size() - 1));
		assertNotEquals(a.statusMap.get(1), a.statusMap.get(2));

		a.findViewById(R.id.btn_arrow_left).performClick();
		idle(1000);
		assertEquals(0, a.viewPager.getCurrentItem());
		assertEquals(View.GONE, a.findViewById(R.id.btn_arrow_left).getVisibility());

		// Once the player leaves the screen, the renderer draws nothing.
		a.findViewById(R.id.btn_footer_stage).performClick();
		TestSupport.next(a);
		bound.clear();
		renderer.onDrawFrame(gl);
		// After the screen is left, a frame binds no texture at all.
		assertTrue(bound.isEmpty());
	}

	@Test
	public void aLongPressPagesByItselfUntilRelease() throws Exception {
		UnitActivity a = open(0, 0, true);
		assertEquals(3, a.viewPager.getAdapter().getCount());
		View right = a.findViewById(R.id.btn_arrow_right);
		View left = a.findViewById(R.id.btn_arrow_left);
		// let go before the first step: no page is turned
		right.performLongClick();
		right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertStays(a, 0);
		// Holding right pages on by itself from 0 to the last page, 2.
		holdUntil(a, right, 2);
		left.performClick();
		// After the release, a click moves just one page and nothing further runs.
		assertStays(a, 1);
		holdUntil(a, left, 0);
		right.performClick();
		assertStays(a, 1);
	}

	/** Holds the arrow down until the pager reaches the page, then lets go. */
	static void holdUntil(UnitActivity a, View arrow, int page) throws Exception {
		arrow.performLongClick();
		// Polls the pager until it reaches the page; the wait itself is done in TestSupport.
		TestSupport.waitUntil(() -> a.viewPager.getCurrentItem() == page);
		arrow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle(10);
		// Real time passes between two looper idles, so a step already due on either clock runs
		// now and not during the next check.
		Thread.sleep(300);
		idle(10);
	}

	static void assertStays(UnitActivity a, int page) throws Exception {
		// Ten rounds give 500 ms of real time and 100 ms of looper time for any stray step to
		// show.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			idle(10);
		}
		assertEquals(page, a.viewPager.getCurrentItem());
	}

	// ---- 2. getting a unit ----

	@Test
	public void aUnitIsGotWithCoinsOrJems() throws Exception {
		// Worked prices: the Archer takes all 300 coins and the third unit all 30 jems, while the
		// next test's 299 and 29 are too few.
		UnitActivity a = open(300, 30, true);
		page(a, 1).findViewById(R.id.btn_unit_action).performClick();
		UnitGetDialog get = (UnitGetDialog) latest();
		assertEquals("Archer", text(get.findViewById(R.id.root), R.id.txt_name));
		get.findViewById(R.id.ll_coin).performClick();
		idle(1000);
		// The new unit starts at LV 1 with ITEM_ID null; unit 1's row holds 0.
		assertEquals("1,1,0;2,1,null;", query("SELECT ID, LV, ITEM_ID FROM T_UNIT ORDER BY ID"));
		assertEquals(0, new UserTable(a).selectAll(null).get(0).priceD.intValue());
		assertEquals("0", text(a.getWindow().getDecorView(), R.id.txt_coin));
		assertEquals("Archer GET", text(latest().findViewById(R.id.root), R.id.txt_msg));
		// The pager stays on the unit just got, whose page now shows its real HP.
		assertEquals(1, a.viewPager.getCurrentItem());
		assertEquals("HP    80", text(page(a, 1), R.id.txt_hp));

		page(a, 2).findViewById(R.id.btn_unit_action).performClick();
		latest().findViewById(R.id.ll_jem).performClick();
		idle(1000);
		assertEquals("1,1,0;2,1,null;3,1,null;", query("SELECT ID, LV, ITEM_ID FROM T_UNIT ORDER BY ID"));
		assertEquals(0, new UserTable(a).selectAll(null).get(0).priceB.intValue());
		assertEquals(2, a.viewPager.getCurrentItem());
		assertEquals("HP   150", text(page(a, 2), R.id.txt_hp));
	}

	@Test
	public void tooFewCoinsOrJemsOpenTheShortageDialogAndChangeNothing() throws Exception {
		UnitActivity a = open(299, 29, true);
		a.findViewById(R.id.btn_arrow_right).performClick();
		idle(1000);
		page(a, 1).findViewById(R.id.btn_unit_action).performClick();
		latest().findViewById(R.id.ll_coin).performClick();
		assertTrue(text(latest().findViewById(R.id.root), R.id.txt_msg).startsWith("Not enough coins."));
		page(a, 2).findViewById(R.id.btn_unit_action).performClick();
		latest().findViewById(R.id.ll_jem).performClick();
		assertTrue(text(latest().findViewById(R.id.root), R.id.txt_msg).startsWith("Not enough jems."));
		// No unit row was added by either failed purchase.
		assertEquals("1;", query("SELECT ID FROM T_UNIT"));
		ShipmentRecord user = new UserTable(a).selectAll(null).get(0);
		assertEquals(299, user.priceD.intValue());
		assertEquals(29, user.priceB.intValue());
	}

	// ---- 3. levelling up ----

	@Test
	public void levellingUpTakesTheCoinsOfMLvUpToTheLastLevel() throws Exception {
		// Worked coins: LV 1 to 2 costs 200 (500 to 300), and LV 2 to 3 costs 300 (300 to 0).
		UnitActivity a = open(500, 0, false);
		page(a, 0).findViewById(R.id.btn_unit_action).performClick();
		UnitLevelUpDialog dialog = (UnitLevelUpDialog) latest();
		View root = dialog.findViewById(R.id.root);
		assertEquals("LV 1", text(root, R.id.txt_lv_before));
		assertEquals("200", text(root, R.id.txt_coin));
		root.findViewById(R.id.btn_lvup).performClick();
		idle(1000);
		assertEquals("1,2;", query("SELECT ID, LV FROM T_UNIT"));
		assertEquals(300, new UserTable(a).selectAll(null).get(0).priceD.intValue());
		assertEquals("LV     2", text(page(a, 0), R.id.txt_lv));
		assertEquals("HP   120", text(page(a, 0), R.id.txt_hp));
		assertTrue(text(latest().findViewById(R.id.root), R.id.txt_msg).startsWith("LV 1 >>> 2"));
		// The dialog now offers the next level; M_LV has no level 4, so after level 3 it closes
		// and the page has no level-up button.
		assertEquals("LV 2", text(root, R.id.txt_lv_before));
		assertEquals("300", text(root, R.id.txt_coin));
		root.findViewById(R.id.btn_lvup).performClick();
		idle(1000);
		assertEquals("1,3;", query("SELECT ID, LV FROM T_UNIT"));
		assertFalse(dialog.isShowing());
		// At the last level the page's action button is hidden, not removed.
		assertEquals(View.INVISIBLE, page(a, 0).findViewById(R.id.btn_unit_action).getVisibility());
	}

	@Test
	public void tooFewCoinsOrTheLevelLimitStopTheLevelUp() throws Exception {
		// 199 coins is one short of the 200 that LV 1 to 2 costs.
		UnitActivity a = open(199, 0, false);
		page(a, 0).findViewById(R.id.btn_unit_action).performClick();
		latest().findViewById(R.id.btn_lvup).performClick();
		assertTrue(text(latest().findViewById(R.id.root), R.id.txt_msg).startsWith("Not enough coins."));
		assertEquals("1,1;", query("SELECT ID, LV FROM T_UNIT"));
		assertEquals(199, new UserTable(a).selectAll(null).get(0).priceD.intValue());

		// Level limit 0 ends at level 30, though M_LV goes on (test data: levels 29 to 31).
		for (int lv = 29; lv <= 31; lv++) {
			// Adds rows 129 to 131 for levels 29 to 31. The step from 29 to 30 then costs 10
			// coins, since 199 becomes 189.
			sql("INSERT INTO M_LV VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", 100 + lv, 1, lv, 10, 500, 50, 20, 5, 20);
		}
		sql("UPDATE T_UNIT SET LV = ? WHERE ID = ?", 29, 1);
		// The round trip through the stage makes the screen read the changed level.
		a.findViewById(R.id.btn_footer_stage).performClick();
		Activity stage = TestSupport.next(a);
		stage.findViewById(R.id.btn_footer_unit).performClick();
		a = (UnitActivity) TestSupport.next(stage);
		page(a, 0).findViewById(R.id.btn_unit_action).performClick();
		Dialog dialog = latest();
		dialog.findViewById(R.id.btn_lvup).performClick();
		idle(1000);
		assertEquals("1,30;", query("SELECT ID, LV FROM T_UNIT"));
		assertEquals(189, new UserTable(a).selectAll(null).get(0).priceD.intValue());
		// The dialog closes at 30, though M_LV has a row for 31.
		assertFalse(dialog.isShowing());
		assertEquals(View.INVISIBLE, page(a, 0).findViewById(R.id.btn_unit_action).getVisibility());
	}
}
