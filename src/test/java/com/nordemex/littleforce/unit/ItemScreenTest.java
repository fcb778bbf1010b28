/*
 * Robolectric tests that drive the item grid and its dialogs the way a player reaches them,
 * through the stage screen's footer. Each test opens the screen with a coin amount, then changes
 * the database through the SQL helpers statically imported from UnitScreenTest. It then leaves for
 * the stage and comes back, so the grid is rebuilt from the changed rows. Taps are real down and
 * up touch events on grid cells, and the dialog they open is found as the latest shown dialog.
 * Checks read drawable resource ids, visibilities, dialog texts and the database tables.
 */
package com.nordemex.littleforce.unit;

import static com.nordemex.littleforce.unit.UnitScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.TestSupport;
import com.nordemex.littleforce.activity.ItemActivity;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.util.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The item screen (issue 5), reached from the stage screen's footer as a player does. */
@RunWith(RobolectricTestRunner.class)
public class ItemScreenTest {

	/** The item screen of a new player with coins, and the given test data (e.g. items got). */
	static ItemActivity open(int coins, Runnable data) throws Exception {
		// The four-argument overload returns a plain Activity with 0 jems and stage 1 not cleared;
		// the item footer button leads to an ItemActivity, hence the cast.
		ItemActivity a = (ItemActivity) UnitScreenTest.open(coins, 0, false, R.id.btn_footer_item);
		// The data runs after the first ItemActivity has built its grid, so that grid does not
		// show it; the round trip below is what makes the new rows visible.
		data.run();
		// The player goes to the stage and back, and the grid is read again.
		a.findViewById(R.id.btn_footer_stage).performClick();
		Activity stage = TestSupport.next(a);
		stage.findViewById(R.id.btn_footer_item).performClick();
		a = (ItemActivity) TestSupport.next(stage);
		// Gives the main looper 100 ms of its clock so work the new screen posted is done before
		// the caller reads it.
		idle(100);
		return a;
	}

	static void own(int item) {
		// Marks the item as got: the grid test shows got item 2 without a colour filter and ungot
		// item 1 with one.
		sql("UPDATE T_ITEM SET GET_FLG = ? WHERE ID = ?", 1, item);
	}

	/** A finger down and up on the grid's cell at the given position. */
	static void tap(ItemActivity a, int position) {
		GridView grid = (GridView) a.findViewById(R.id.grd_item);
		// getChildAt counts only the children now shown, so the first visible position is
		// subtracted; with every cell on screen that is 0 and position 2 is child 2.
		View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
		// The cell's left and top are relative to the grid, which matches the coordinates of
		// events sent to the grid itself.
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The 50 ms of idle between down and up matches the up event's time of t + 50, so the grid
		// sees a short press that it turns into an item click.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(50);
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// 500 ms lets the click run and any dialog it opens appear before the caller looks with
		// latest().
		idle(500);
	}

	/** A finger down and up on a view. */
	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// Coordinates are the view's own centre because the events go to the view directly, not to
		// a parent.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		idle(100);
	}

	static View cell(ItemActivity a, int position) {
		// The position is used directly as a child index, which equals the adapter position only
		// while the first visible position is 0.
		return ((GridView) a.findViewById(R.id.grd_item)).getChildAt(position);
	}

	static int imageOf(View view) {
		// The Robolectric shadow returns the resource id the drawable was loaded from, so it can
		// be compared with ids in GameState.nameToIdMap.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	static int backgroundOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	// ---- 4. the grid ----

	@Test
	public void theGridShowsTheItemsWithWhoHoldsThem() throws Exception {
		// Item 2 is got and held by unit 1; item 1 stays not got.
		ItemActivity a = open(0, () -> {
			own(2);
			sql("UPDATE T_UNIT SET ITEM_ID = ? WHERE ID = ?", 2, 1);
		});
		// The count of 8 includes blank cells after the items: cell 3 is invisible, and cell 4 is
		// the blank that is tapped below.
		assertEquals(8, ((GridView) a.findViewById(R.id.grd_item)).getAdapter().getCount());
		ImageView sword = (ImageView) cell(a, 0).findViewById(R.id.img_item);
		ImageView shield = (ImageView) cell(a, 1).findViewById(R.id.img_item);
		assertEquals(GameState.nameToIdMap.get("item_001").intValue(), imageOf(sword));
		// The ungot sword is drawn with a colour filter and the got shield without one.
		assertNotNull(sword.getColorFilter());
		assertEquals(GameState.nameToIdMap.get("item_002").intValue(), imageOf(shield));
		assertNull(shield.getColorFilter());
		assertEquals(View.INVISIBLE, cell(a, 0).findViewById(R.id.ll_equip_unit).getVisibility());
		assertEquals(View.VISIBLE, cell(a, 1).findViewById(R.id.ll_equip_unit).getVisibility());
		assertEquals(GameState.nameToIdMap.get("unit_001").intValue(), imageOf(cell(a, 1).findViewById(R.id.img_unit)));
		assertEquals(View.INVISIBLE, cell(a, 3).getVisibility());

		// An item not yet got and a blank cell at the end open nothing.
		Dialog before = latest();
		tap(a, 0);
		tap(a, 4);
		// The latest dialog is still the same object, so neither tap showed a new dialog.
		assertSame(before, latest());
	}

	// ---- 5. the item's dialog ----

	@Test
	public void anItemIsLevelledUpWithCoinsUntilTheyRunShortOrItIsAtItsMaximum() throws Exception {
		// Worked coins: item 3 from LV 4 to 5 costs 1,000, leaving 500. The sword then costs 200
		// (leaving 300) and 300 (leaving 0). A third sword level-up finds 0 coins.
		ItemActivity a = open(1500, () -> {
			own(1);
			own(3);
			sql("UPDATE T_ITEM SET LV = ? WHERE ID = ?", 4, 3);
		});
		tap(a, 2);
		View root = latest().findViewById(R.id.root);
		assertEquals("1,000", text(root, R.id.txt_coin));
		root.findViewById(R.id.btn_lvup).performClick();
		// The query gives "5;", and the trailing row separator is stripped.
		assertEquals("5", query("SELECT LV FROM T_ITEM WHERE ID = ?", "3").replace(";", ""));
		assertEquals("MAX", text(root, R.id.btn_lvup));
		assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_coin).getVisibility());
		// At LV 5 the button reads MAX; pressing it again leaves the level at 5 and the coins at
		// 500.
		touch(root.findViewById(R.id.btn_lvup));
		assertEquals("5", query("SELECT LV FROM T_ITEM WHERE ID = ?", "3").replace(";", ""));
		assertEquals(500, new UserTable(a).selectAll(null).get(0).priceD.intValue());
		root.findViewById(R.id.ll_close_back).performClick();

		tap(a, 0);
		root = latest().findViewById(R.id.root);
		assertEquals("Sword", text(root, R.id.txt_name));
		assertEquals("LV 1", text(root, R.id.txt_lv));
		assertTrue(text(root, R.id.txt_desc).matches("ATK +\\+3"));
		assertEquals("200", text(root, R.id.txt_coin));
		root.findViewById(R.id.btn_lvup).performClick();
		assertEquals("2", query("SELECT LV FROM T_ITEM WHERE ID = ?", "1").replace(";", ""));
		assertEquals(300, new UserTable(a).selectAll(null).get(0).priceD.intValue());
		// The decor view holds the activity's own coin display, which drops to 300 along with the
		// dialog's.
		assertEquals("300", text(a.getWindow().getDecorView(), R.id.txt_coin));
		// latest() is now a message dialog over the item dialog, while root still belongs to the
		// item dialog checked next.
		assertTrue(text(latest().findViewById(R.id.root), R.id.txt_msg).startsWith("LV 1 >>> 2"));
		assertEquals("LV 2", text(root, R.id.txt_lv));
		assertTrue(text(root, R.id.txt_desc).matches("ATK +\\+6"));
		assertEquals("300", text(root, R.id.txt_coin));

		// The first click spends the last 300 coins for LV 3; the second finds 0 coins and shows
		// the shortage message.
		root.findViewById(R.id.btn_lvup).performClick();
		root.findViewById(R.id.btn_lvup).performClick();
		assertTrue(text(latest().findViewById(R.id.root), R.id.txt_msg).startsWith("Not enough coins."));
		assertEquals("3", query("SELECT LV FROM T_ITEM WHERE ID = ?", "1").replace(";", ""));
		assertEquals(0, new UserTable(a).selectAll(null).get(0).priceD.intValue());
	}

	@Test
	public void anItemIsEquippedOnAUnitMovedAndTakenOff() throws Exception {
		// Unit 2 is inserted at LV 1 with no item, so the equip list has two rows.
		ItemActivity a = open(0, () -> {
			own(1);
			sql("INSERT INTO T_UNIT (ID, LV) VALUES (?, ?)", 2, 1);
		});
		tap(a, 0);
		ViewGroup units = (ViewGroup) latest().findViewById(R.id.ll_unit_list);
		assertEquals(2, units.getChildCount());
		// Background 01 marks a unit not holding this item; after equipping, the holder's row
		// shows 02.
		assertEquals(R.drawable.dlg_item_equip_unit_back_01, backgroundOf(units.getChildAt(0)));
		units.getChildAt(0).performClick();
		idle(100);
		// Rows read "ID,ITEM_ID;" and a null column reads "null": item 1 is now on unit 1 only.
		assertEquals("1,1;2,null;", query("SELECT ID, ITEM_ID FROM T_UNIT ORDER BY ID"));
		assertEquals(R.drawable.dlg_item_equip_unit_back_02, backgroundOf(units.getChildAt(0)));
		assertEquals(View.VISIBLE, cell(a, 0).findViewById(R.id.ll_equip_unit).getVisibility());
		assertEquals(GameState.nameToIdMap.get("unit_001").intValue(), imageOf(cell(a, 0).findViewById(R.id.img_unit)));

		// Choosing unit 2 moves the item there and takes it off unit 1 in the same step.
		units.getChildAt(1).performClick();
		idle(100);
		assertEquals("1,null;2,1;", query("SELECT ID, ITEM_ID FROM T_UNIT ORDER BY ID"));
		assertEquals(GameState.nameToIdMap.get("unit_002").intValue(), imageOf(cell(a, 0).findViewById(R.id.img_unit)));

		// Choosing the unit that already holds the item takes it off, leaving no holder and hiding
		// the cell's unit overlay.
		units.getChildAt(1).performClick();
		idle(100);
		assertEquals("1,null;2,null;", query("SELECT ID, ITEM_ID FROM T_UNIT ORDER BY ID"));
		assertEquals(View.INVISIBLE, cell(a, 0).findViewById(R.id.ll_equip_unit).getVisibility());
	}
}
