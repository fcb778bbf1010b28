/*
 * Robolectric tests drive the stage screen of a newly created player by clicking views, sending
 * key and touch events, and checking the dialogs, started intents, on-screen text and rows of the
 * app's SQLite tables. The tests share the database from DatabaseHelper, the static fields of
 * GameState, ShadowDialog's record of dialogs and StandInServer's down switch. Many tests finish
 * the first screen, edit T_USER or another table, then start a fresh StageActivity so that its
 * start-up reads the edited rows. Work posted to the main looper is run with idle(). Work on other
 * threads is awaited with TestSupport.waitUntil.
 */
package com.nordemex.littleforce.stage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.TestSupport;
import com.nordemex.littleforce.activity.BattleActivity;
import com.nordemex.littleforce.activity.ItemActivity;
import com.nordemex.littleforce.activity.MainActivity;
import com.nordemex.littleforce.activity.ShopActivity;
import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.activity.StageCreateActivity;
import com.nordemex.littleforce.activity.UnitActivity;
import com.nordemex.littleforce.dialog.LoadingDialog;
import com.nordemex.littleforce.dialog.TutorialDialog;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.util.GameState;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The stage screen (issue 4): each job from GAME START onwards. */
@RunWith(RobolectricTestRunner.class)
public class StageScreenTest {

	// ---- 1. pages, arrows, transformer, long press ----

	@Test
	public void pagesShowTheAreasWithTheirStagesAndTheArrowsTurnThem() throws Exception {
		StageActivity a = player();
		ViewPager pager = a.findViewById(R.id.vp_stage);
		assertEquals(3, pager.getAdapter().getCount()); // online page + Grassland + Forest
		// Item 0 is the online page, so starting at 1 means the screen opens on the first area
		// rather than the online page.
		assertEquals(1, pager.getCurrentItem());
		// page() only finds pages the pager has already built as children, which for ViewPager
		// means the current page and its neighbours.
		View page = page(a, "Grassland");
		assertEquals("First Battle", text(page, R.id.btn_stage_1));
		assertTrue(page.findViewById(R.id.btn_stage_1).hasOnClickListeners());
		assertEquals("Green Hill", text(page, R.id.btn_stage_2));
		assertFalse(page.findViewById(R.id.btn_stage_2).hasOnClickListeners()); // not reached yet
		// GONE rather than INVISIBLE, so an unused slot takes no room on the page.
		assertEquals(View.GONE, page.findViewById(R.id.btn_stage_4).getVisibility());
		// The left arrow still shows on item 1 because the online page lies to its left.
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_arrow_left).getVisibility());
		// the transformer shrinks and dims the page beside the current one
		assertEquals(1f, page.getAlpha(), 0.01f);
		// Forest sits at item 2, the neighbour of the current page, so the transformer has scaled
		// and faded it.
		assertEquals(0.85f, page(a, "Forest").getScaleX(), 0.01f);
		assertEquals(0.5f, page(a, "Forest").getAlpha(), 0.01f);

		a.findViewById(R.id.btn_arrow_right).performClick();
		// Running the main looper's queued work lets the page change and the arrow update settle
		// before the checks.
		idle();
		assertEquals(2, pager.getCurrentItem());
		// Item 2 is the last page, so there is nothing to the right and the arrow is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.btn_arrow_right).getVisibility());
		assertEquals("Forest Gate", text(page(a, "Forest"), R.id.btn_stage_1));

		a.findViewById(R.id.btn_arrow_left).performClick();
		idle();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void aLongPressTurnsPagesByItselfUntilRelease() throws Exception {
		StageActivity first = player();
		SQLiteDatabase db = db();
		// Adds areas 3 to 20, each with one copy of stage 1 under stage ids 13 to 30, so the pager
		// has many more pages and the automatic turning does not run out before the checks.
		for (int id = 3; id <= 20; id++) {
			db.execSQL("INSERT INTO T_CATEGORY VALUES (" + id + ", 'Area " + id + "', 1)");
			db.execSQL("INSERT INTO T_STAGE SELECT " + (id + 10) + ", " + id + ", NAME, LV, HP, OP, NORMAL, HARD, HELL, NORMAL_SCORE,"
					+ " HARD_SCORE, HELL_SCORE, ITEM_ID_1, ITEM_ID_2, ITEM_RATE_1, ITEM_RATE_2, FLG FROM T_STAGE WHERE ID = 1");
		}
		// The first screen is finished and a new one is started so that the pager is built from
		// the enlarged tables.
		first.finish();
		StageActivity a = TestSupport.start(StageActivity.class, null);
		ViewPager pager = a.findViewById(R.id.vp_stage);
		View right = a.findViewById(R.id.btn_arrow_right);
		// let go before the first turn: the page stays
		int start = pager.getCurrentItem();
		right.performLongClick();
		release(right);
		// If the release failed to stop the repeat, the 300 ms wait would give a turn time to
		// happen, and the page check would catch it.
		Thread.sleep(300);
		idle();
		assertEquals(start, pager.getCurrentItem());

		right.performLongClick();
		// Reaching item 3 from item 1 takes at least two turns made by the long press alone.
		TestSupport.waitUntil(() -> pager.getCurrentItem() >= 3);
		// the system takes the gesture over: a cancel ends the paging as a release does
		long now = SystemClock.uptimeMillis();
		right.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		idle();
		int stopped = pager.getCurrentItem();
		// No page change in 1.5 seconds shows the repeating turn really stopped, not just paused.
		Thread.sleep(1500);
		idle();
		assertEquals(stopped, pager.getCurrentItem());

		View left = a.findViewById(R.id.btn_arrow_left);
		left.performLongClick();
		TestSupport.waitUntil(() -> pager.getCurrentItem() == 0);
		// The release ends the leftward repeat before the test returns.
		release(left);
	}

	// ---- 2. picking a stage ----

	@Test
	public void aStageOpensItsDialogAndNormalStartsTheBattle() throws Exception {
		StageActivity a = player();
		page(a, "Grassland").findViewById(R.id.btn_stage_1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Grassland - First Battle", text(d, R.id.txt_name));
		// Hard stays hidden, taking its space, until normal is cleared.
		assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_hard).getVisibility());
		d.findViewById(R.id.btn_normal).performClick();
		Intent battle = shadowOf(a).getNextStartedActivity();
		assertEquals(BattleActivity.class.getName(), battle.getComponent().getClassName());
		// Normal starts the stage at level 0. The next test shows hard as level 1 and hell as
		// level 2.
		assertEquals(1, battle.getIntExtra("STAGE_ID", -1));
		assertEquals(0, battle.getIntExtra("STAGE_LV", -1));
		assertFalse(d.isShowing());
	}

	@Test
	public void hardAndHellOpenOnceTheLevelBelowIsCleared() throws Exception {
		StageActivity a = player();
		// The table is changed while the screen is open. Because the reopened dialog below
		// reflects HARD = 1, the stage's clear flags are read when the dialog opens.
		db().execSQL("UPDATE T_STAGE SET NORMAL = 1, HARD = 1 WHERE ID = 1");
		View stage = page(a, "Grassland").findViewById(R.id.btn_stage_1);
		stage.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_hard).performClick();
		// getNextStartedActivity removes the intent it returns, so the later call sees only the
		// hell start.
		assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("STAGE_LV", -1));
		stage.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, d.findViewById(R.id.img_hard_clear).getVisibility());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.img_hell_clear).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_hell).getVisibility());
		d.findViewById(R.id.btn_hell).performClick();
		assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("STAGE_LV", -1));
	}

	@Test
	public void withNoFoodLeftTheBattleDoesNotStart() throws Exception {
		player().finish();
		// STM 0 with STM_DATE set to now leaves no time for a ration to come back when the new
		// screen reads the row.
		db().execSQL("UPDATE T_USER SET STM = 0, STM_DATE = ?", new Object[] {ago(0)});
		StageActivity a = TestSupport.start(StageActivity.class, null);
		page(a, "Grassland").findViewById(R.id.btn_stage_1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_normal).performClick();
		assertEquals(a.getString(R.string.stm_no), text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
		assertNull(shadowOf(a).getNextStartedActivity());
		// A refused start takes nothing from the food count.
		assertEquals("0", user("STM"));
	}

	// ---- 3. header ----

	@Test
	public void theHeaderShowsThePlayerAndItsTapsOpenTheirDialogs() throws Exception {
		StageActivity a = player();
		assertEquals("Lv 1", text(a, R.id.txt_home_lv));
		assertEquals("0", text(a, R.id.txt_coin));
		assertEquals("0", text(a, R.id.txt_jem));
		assertEquals(R.drawable.header_food_exist, background(a, R.id.vw_food_6));
		// The countdown is hidden while all six rations are full.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.txt_food_time).getVisibility());

		a.findViewById(R.id.ll_header_exp).performClick();
		// For a new level-1 player, the level message is filled with 100.
		assertEquals(String.format(a.getString(R.string.next_lv_msg), 100), text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
		a.findViewById(R.id.ll_header_jem).performClick();
		assertEquals(a.getString(R.string.move_jem), text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
		a.findViewById(R.id.ll_header_food).performClick();
		assertEquals(a.getString(R.string.stm_left, 6), text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
		a.findViewById(R.id.ll_header_coin).performClick();
		Dialog coin = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.move_coin), text(coin, R.id.txt_msg));
		// Only the coin dialog's action leads elsewhere, and it opens the shop.
		coin.findViewById(R.id.btn_action).performClick();
		assertEquals(ShopActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void foodComesBackOneRationEachFifteenMinutesUpToSix() throws Exception {
		player().finish();
		db().execSQL("UPDATE T_USER SET STM = 3, STM_DATE = ?", new Object[] {ago(40 * 60)});
		StageActivity a = TestSupport.start(StageActivity.class, null);
		// Of the 40 minutes, 15 + 15 give two rations (3 to 5), with 10 minutes left over.
		assertEquals("5", user("STM")); // 2 whole intervals passed
		assertEquals(R.drawable.header_food_exist, background(a, R.id.vw_food_5));
		assertEquals(R.drawable.header_food_empty, background(a, R.id.vw_food_6));
		// The countdown expected is 14 or 15 minutes, so the 10 minutes left over from the 40 do
		// not count toward the next ration.
		assertTrue(text(a, R.id.txt_food_time).matches("1[45]:[0-5][0-9]"));
		a.finish();

		// Three hours is twelve intervals, but the count stops at 6, and with food full the
		// countdown is hidden.
		db().execSQL("UPDATE T_USER SET STM = 5, STM_DATE = ?", new Object[] {ago(3 * 60 * 60)});
		a = TestSupport.start(StageActivity.class, null);
		assertEquals("6", user("STM"));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.txt_food_time).getVisibility());
		a.finish();

		// the countdown on the screen adds the ration when the 15 minutes run out
		db().execSQL("UPDATE T_USER SET STM = 4, STM_DATE = ?", new Object[] {ago(15 * 60 - 3)});
		// A new variable is needed because a is reassigned, and Java lambdas capture only
		// effectively final locals.
		StageActivity b = TestSupport.start(StageActivity.class, null);
		// The 3 seconds left run out while the screen is open, so the ration arrives from the
		// running countdown, first in T_USER and then in the fifth ration's drawable.
		TestSupport.waitUntil(() -> "5".equals(user("STM")));
		TestSupport.waitUntil(() -> background(b, R.id.vw_food_5) == R.drawable.header_food_exist);
	}

	// ---- 3 and 11: exit and the back key ----

	@Test
	public void exitAndTheBackKeyAskBeforeTheAppEnds() throws Exception {
		// Countdown threads still alive from earlier tests are noted here, so that only the one
		// started by this screen must end.
		Set<Thread> earlier = countdowns();
		StageActivity a = player();
		TestSupport.waitUntil(() -> a.findViewById(R.id.btn_mail).getVisibility() == View.VISIBLE); // the mail is in
		// onKeyDown is called directly, without going through the window's key dispatch.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.appli_finish), text(ask, R.id.txt_msg));
		assertFalse(a.isFinishing());
		// Closing the question leaves the screen running.
		ask.findViewById(R.id.ll_close_back).performClick();
		assertFalse(ask.isShowing());
		assertFalse(a.isFinishing());

		a.findViewById(R.id.ll_header_exit).performClick();
		ask = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.appli_finish), text(ask, R.id.txt_msg));
		ask.findViewById(R.id.btn_action).performClick();
		assertTrue(a.isFinishing());
		// Confirming quits the screen and clears the player held in GameState.
		assertNull(GameState.userProfile);
		// with no player left, the screen's food countdown ends
		TestSupport.waitUntil(() -> earlier.containsAll(countdowns()));
	}

	// ---- 4. footer ----

	@Test
	public void theFooterOpensTheOtherScreens() throws Exception {
		StageActivity a = player();
		// The stage button on the stage screen starts nothing and keeps the screen open.
		a.findViewById(R.id.btn_footer_stage).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		Class<?>[] screens = {UnitActivity.class, ItemActivity.class, ShopActivity.class};
		int[] buttons = {R.id.btn_footer_unit, R.id.btn_footer_item, R.id.btn_footer_shop};
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			// Each click's intent is taken off the queue, so each pass sees only the screen it
			// just opened.
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// Leaving for another screen finishes this one.
		assertTrue(a.isFinishing());
	}

	@Test
	public void aScreenResumedAfterTheGamesStateIsGoneGoesBackToTheTitleOnce() throws Exception {
		TestSupport.newPlayer();
		ShipmentRecord player = GameState.userProfile;
		for (Class<? extends Activity> type : Arrays.asList(StageActivity.class, UnitActivity.class, ItemActivity.class, ShopActivity.class, StageCreateActivity.class)) {
			// setup creates, starts and resumes the screen while the player is still set. It is
			// then paused, so the next resume can run with no player.
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup().pause();
			GameState.userProfile = null;
			screen.resume();
			assertTrue(screen.get().isFinishing());
			assertEquals(MainActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
			// A second null shows the title screen was started only once.
			assertNull(shadowOf(screen.get()).getNextStartedActivity());
			// The player is put back so the teardown, and the next screen's setup, run with it
			// set.
			GameState.userProfile = player;
			screen.pause().stop().destroy();
		}
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void eachMenuScreenShowsItsContentAndFooterInTheWindowWithAndWithoutAds() throws Exception {
		Activity a = player();
		a.findViewById(R.id.ll_header_exit).performClick();
		idle();
		// ll_close_back is tested for a view below the ad in the quit question.
		inWindow(ShadowDialog.getLatestDialog().findViewById(R.id.ll_close_back)); // below the quit question's ad
		int[] content = {R.id.vp_stage, R.id.vp_unit, R.id.grd_item, R.id.vp_shop};
		int[] footer = {R.id.btn_footer_stage, R.id.btn_footer_unit, R.id.btn_footer_item, R.id.btn_footer_shop};
		// Eight steps go twice round the four screens: i % 4 picks the shown screen's content,
		// steps 0 to 3 run before AD_FLG is set and steps 4 to 7 after.
		for (int i = 0; i < 8; i++) {
			for (int id : new int[] {content[i % 4], R.id.btn_arrow_right, R.id.btn_order, footer[0], footer[1], footer[2], footer[3]}) {
				// Ids that the current screen lacks return null and are skipped, since not every
				// screen has the arrow or the orders button.
				if (a.findViewById(id) != null) {
					inWindow(a.findViewById(id));
				}
			}
			if (i == 3) {
				// At i == 3 the shop is shown, and the click below opens the stage screen, which
				// is the next screen to read the flag.
				db().execSQL("UPDATE T_USER SET AD_FLG = 1"); // the stage screen reads it next
			}
			a.findViewById(footer[(i + 1) % 4]).performClick();
			// The loop goes on with the Activity that TestSupport.next returns after the click.
			a = TestSupport.next(a);
		}
	}

	// ---- 5. settings ----

	@Test
	public void soundOffStopsTheMusicAndOnStartsItAgain() throws Exception {
		StageActivity a = player();
		assertTrue(GameState.bgmPlayer.isPlaying());
		a.findViewById(R.id.btn_setting).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		TextView sound = d.findViewById(R.id.btn_sound);
		assertEquals("ON", sound.getText().toString());
		sound.performClick();
		assertEquals("OFF", sound.getText().toString());
		// Turning sound off stores 0 and drops the player object. Turning it back on stores 1 and
		// plays again.
		assertEquals("0", user("SOUND_FLG"));
		assertNull(GameState.bgmPlayer);
		sound.performClick();
		assertEquals("ON", sound.getText().toString());
		assertEquals("1", user("SOUND_FLG"));
		assertTrue(GameState.bgmPlayer.isPlaying());
	}

	@Test
	public void theNoticeToggleIsStoredOnceTheServerHasIt() throws Exception {
		StageActivity a = player();
		a.findViewById(R.id.btn_setting).performClick();
		TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.btn_notice);
		assertEquals("ON", notice.getText().toString());
		notice.performClick();
		// The label turns at once, but PUSH_FLG is written only after the server's answer, hence
		// the wait.
		assertEquals("OFF", notice.getText().toString());
		TestSupport.waitUntil(() -> "0".equals(user("PUSH_FLG")));
		assertTrue(notice.isEnabled());

		StandInServer.setDown(true);
		notice.performClick();
		// The test waits for the button to be enabled again, which marks the end of the request's
		// handling.
		TestSupport.waitUntil(notice::isEnabled);
		// The second tap would have stored 1; with the server down the stored value stays 0.
		assertEquals("0", user("PUSH_FLG")); // the server did not take it
	}

	// ---- 6. orders ----

	@Test
	public void theOrdersListShowsWhatTheLevelAllows() throws Exception {
		StageActivity a = player();
		// The existing comment ties the fifth column, 5, to the level needed, which the level-1
		// player lacks.
		db().execSQL("INSERT INTO M_ORDER VALUES (4, 'Storm', 5, 30, 1, 3, 3, 60, 4, 'Later.')");
		a.findViewById(R.id.btn_order).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = d.findViewById(R.id.lst_order);
		assertEquals(4, list.getAdapter().getCount()); // not Storm (level 5)
		// The row is built straight from the adapter, without laying out the list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Charge", text(row, R.id.txt_name));
		assertEquals("OP10", text(row, R.id.txt_op));
		list.performItemClick(row, 0, 0);
		// The status reads the target label, six spaces and the ally label, then the range "5 x
		// 3", then the keep time 10 with the seconds unit, lines joined by "\n".
		assertEquals(a.getString(R.string.target) + "      " + a.getString(R.string.ally_army) + "\n" + a.getString(R.string.valid_range)
				+ "  5 x 3\n" + a.getString(R.string.keep_time) + "  10" + a.getString(R.string.second), text(d, R.id.txt_order_status));
		assertEquals("Raises the attack of allies in range.", text(d, R.id.txt_order_comment));
	}

	// ---- 7. mail ----

	@Test
	public void mailIsFetchedReadAndItsRewardCreditedOnce() throws Exception {
		StageActivity a = player();
		View mail = a.findViewById(R.id.btn_mail);
		// The mail is fetched off the main thread, so the button appears only later.
		TestSupport.waitUntil(() -> mail.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.txt_mail_new).getVisibility());
		assertEquals("1", user("MAIL_ID"));

		mail.performClick();
		Dialog mails = ShadowDialog.getLatestDialog();
		ListView list = mails.findViewById(R.id.lst_mail);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Welcome", text(row, R.id.txt_title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.txt_new).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_present).getVisibility());
		list.performItemClick(row, 0, 0);
		// Opening the unread mail hides the new-mail badge on the screen itself.
		assertEquals(View.GONE, a.findViewById(R.id.txt_mail_new).getVisibility());
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("100", text(detail, R.id.txt_coin));
		assertEquals("10", text(detail, R.id.txt_jem));
		View get = detail.findViewById(R.id.btn_get);
		get.performClick();
		get.performClick(); // a second tap takes nothing more
		// idle lets the reward's posted work update the header before it is read.
		idle();
		assertEquals("100", user("MONEY"));
		assertEquals("10", user("JEM"));
		// The header coin count is refreshed from 0 to 100 without restarting the screen.
		assertEquals("100", text(a, R.id.txt_coin));
		assertEquals(a.getString(R.string.mail_get_comp), text(ShadowDialog.getLatestDialog(), R.id.txt_msg));

		mails.findViewById(R.id.ll_close_back).performClick();
		mail.performClick();
		list = ShadowDialog.getLatestDialog().findViewById(R.id.lst_mail);
		row = list.getAdapter().getView(0, null, list);
		// Once the reward is taken, the reopened list marks the mail neither new nor carrying a
		// present.
		assertEquals(View.GONE, row.findViewById(R.id.txt_new).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.img_present).getVisibility());
		list.performItemClick(row, 0, 0);
		// The detail of a claimed mail hides the get button.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_get).getVisibility());
	}

	// ---- 8. tutorials ----

	@Test
	public void tutorialsOneAndSixShowOnceEach() throws Exception {
		player().finish();
		assertEquals(R.drawable.tutorial_01, tutorialShown());
		assertEquals("1", tutorial("X1"));
		// X6 stays 0 until X5 is set.
		assertEquals("0", tutorial("X6")); // waits for tutorial 5 (the first battle)
		// Clearing ShadowDialog's record means a null below proves the restart showed no dialog.
		ShadowDialog.reset();
		TestSupport.start(StageActivity.class, null).finish();
		assertNull(ShadowDialog.getLatestDialog());

		db().execSQL("UPDATE T_TUTORIAL SET X5 = 1");
		// X5 is set both in the table and in the in-memory GameState.tutorial field.
		GameState.tutorial.x5 = 1;
		TestSupport.start(StageActivity.class, null).finish();
		assertEquals(R.drawable.tutorial_06, tutorialShown());
		assertEquals("1", tutorial("X6"));
		ShadowDialog.reset();
		TestSupport.start(StageActivity.class, null);
		assertNull(ShadowDialog.getLatestDialog());
	}

	// ---- 9. review request and login bonus ----

	@Test
	public void theReviewRequestComesAfterTheServersDaysAndPaysOnce() throws Exception {
		player().finish();
		// Four days since REVIEW_DISP_DATE is too early for the request.
		db().execSQL("UPDATE T_USER SET REVIEW_DISP_DATE = ?", new Object[] {ago(4 * 24 * 60 * 60)});
		ShadowDialog.reset();
		TestSupport.start(StageActivity.class, null).finish();
		assertNoDialogSays(R.string.review_msg);

		db().execSQL("UPDATE T_USER SET REVIEW_DISP_DATE = ?", new Object[] {ago(5 * 24 * 60 * 60)});
		StageActivity a = TestSupport.start(StageActivity.class, null);
		// The message is filled with 5, and accepting it raises JEM from 0 to 5.
		Dialog ask = dialogSaying(String.format(a.getString(R.string.review_msg), 5));
		ask.findViewById(R.id.btn_action).performClick();
		assertEquals("5", user("JEM"));
		assertEquals("1", user("REVIEW_FLG"));
		// The accepted request opens the app's market page.
		assertEquals("market://details?id=com.nordemex.littleforce", shadowOf(a).getNextStartedActivity().getDataString());

		// REVIEW_FLG is now 1, so even nine days on the request is not shown again.
		db().execSQL("UPDATE T_USER SET REVIEW_DISP_DATE = ?", new Object[] {ago(9 * 24 * 60 * 60)});
		ShadowDialog.reset();
		TestSupport.start(StageActivity.class, null);
		assertNoDialogSays(R.string.review_msg);
	}

	@Test
	public void theLoginBonusIsGivenOncePerDay() throws Exception {
		player().finish();
		// LOGIN_DATE one day back makes this start a new day.
		db().execSQL("UPDATE T_USER SET LOGIN_DATE = ?", new Object[] {ago(24 * 60 * 60)});
		StageActivity a = TestSupport.start(StageActivity.class, null);
		// The bonus message is filled with 1, 30 and 2, and the 2 gems are credited in the table
		// and in the header.
		dialogSaying(String.format(a.getString(R.string.login_bonus_msg), 1, 30, 2));
		assertEquals("2", user("JEM"));
		assertEquals("1", user("LOGIN_CNT"));
		assertEquals("2", text(a, R.id.txt_jem));
		a.finish();
		ShadowDialog.reset();
		// A second start on the same day gives nothing, and JEM stays at 2.
		TestSupport.start(StageActivity.class, null);
		assertEquals("2", user("JEM"));
	}

	// ---- 10. sync every 15 minutes ----

	@Test
	public void theUserIsSyncedWithTheServerAfterFifteenMinutes() throws Exception {
		player().finish();
		String tenMinutesAgo = ago(10 * 60);
		db().execSQL("UPDATE T_USER SET SYNC_DATE = ?", new Object[] {tenMinutesAgo});
		TestSupport.start(StageActivity.class, null).finish();
		// Ten minutes is under the fifteen, so after a second SYNC_DATE is still the written
		// value.
		Thread.sleep(1000);
		assertEquals(tenMinutesAgo, user("SYNC_DATE"));

		String twentyMinutesAgo = ago(20 * 60);
		db().execSQL("UPDATE T_USER SET SYNC_DATE = ?", new Object[] {twentyMinutesAgo});
		TestSupport.start(StageActivity.class, null);
		TestSupport.waitUntil(() -> !twentyMinutesAgo.equals(user("SYNC_DATE")));
		// Timestamps in yyyy/MM/dd HH:mm:ss are zero-padded from year down to second, so string
		// order matches time order, and the new value is later than one minute ago.
		assertTrue(user("SYNC_DATE").compareTo(ago(60)) > 0);
	}

	@Test
	public void theOnlinePagesStagesAreFetchedForASignedInPlayer() throws Exception {
		player().finish();
		// A TW_ID marks the player as signed in, which the online page needs.
		db().execSQL("UPDATE T_USER SET TW_ID = '1001'");
		StageActivity a = TestSupport.start(StageActivity.class, null);
		assertNull(GameState.stageGetResult);
		// the server down at first: the retry button, which fetches them once it answers
		StandInServer.setDown(true);
		// The left arrow moves to the online page, whose fetch fails while the server is down.
		a.findViewById(R.id.btn_arrow_left).performClick();
		TestSupport.waitUntil(() -> a.findViewById(R.id.ll_retry).getVisibility() == View.VISIBLE);
		StandInServer.setDown(false);
		a.findViewById(R.id.btn_retry).performClick();
		TestSupport.waitUntil(() -> GameState.stageGetResult != null);
		assertEquals("OK", GameState.stageGetResult.status);
		// No loading dialog may remain on screen once the fetch has ended.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof LoadingDialog && d.isShowing());
		}
	}

	// ---- helpers ----

	private static StageActivity player() throws Exception {
		// TestSupport.newPlayer must end on the stage screen; the cast relies on that.
		Activity a = TestSupport.newPlayer();
		assertTrue(a instanceof StageActivity);
		return (StageActivity) a;
	}

	private static void idle() {
		// Runs the main looper's queued tasks before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SQLiteDatabase db() {
		// Every helper reads the same database through the DatabaseHelper instance.
		return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	private static String user(String column) {
		// T_USER is read from its first row; the column is given as SQL text, so tests pass only
		// fixed names.
		return one("SELECT " + column + " FROM T_USER");
	}

	private static String tutorial(String column) {
		return one("SELECT " + column + " FROM T_TUTORIAL");
	}

	/**
	 * Returns column 0 of the first row as a string, so numbers come back as text such as "0".
	 * try-with-resources closes the cursor.
	 */
	private static String one(String sql) {
		try (Cursor c = db().rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	private static String ago(int seconds) {
		// Gives local time in the app's stored format. seconds * 1000L is done in long, since in
		// int the product would overflow past about 24.8 days.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000L));
	}

	private static String text(Object in, int id) {
		// Looks the id up in an Activity, a Dialog or a View. The cast throws ClassCastException
		// if the found view is not a TextView.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static int background(Activity a, int id) {
		// Gives the drawable resource the background was made from, so the tests compare resource
		// ids and not images.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The stage page whose title is the given area's name. */
	private static View page(StageActivity a, String area) {
		ViewPager pager = a.findViewById(R.id.vp_stage);
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView title = pager.getChildAt(i).findViewById(R.id.txt_category);
			if (title != null && area.equals(title.getText().toString())) {
				return pager.getChildAt(i);
			}
		}
		// An area whose page is not built fails the test here.
		throw new AssertionError("no page " + area);
	}

	private static int tutorialShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof TutorialDialog);
		// Checks that a TutorialDialog is the latest dialog and returns the resource its picture
		// was made from.
		return shadowOf(((ImageView) d.findViewById(R.id.img_tutorial)).getDrawable()).getCreatedFromResId();
	}

	private static Set<Thread> countdowns() {
		Set<Thread> found = new HashSet<>();
		// Finds countdowns by scanning every live thread's stack for a frame named runCountdown.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (Arrays.toString(t.getValue()).contains("runCountdown")) {
				found.add(t.getKey());
			}
		}
		return found;
	}

	/** The view shows with a size inside its window, and nothing slides it away. */
	private static void inWindow(View v) {
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		View root = v.getRootView();
		// The failure message is the view's resource entry name. The box must start at or past 0
		// and end within the root's width and height.
		assertTrue(v.getResources().getResourceEntryName(v.getId()), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
				&& xy[0] >= 0 && xy[1] >= 0 && xy[0] + v.getWidth() <= root.getWidth() && xy[1] + v.getHeight() <= root.getHeight());
		for (View p = v; p != root; p = (View) p.getParent()) {
			// Walks from the view up to the root, and no view on the way may carry an animation.
			assertNull(p.getAnimation());
		}
	}

	private static void release(View arrow) {
		long now = SystemClock.uptimeMillis();
		// An ACTION_UP at 0,0 is the release the arrow listens for.
		arrow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	private static Dialog dialogSaying(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = d.findViewById(R.id.txt_msg);
			// Only a showing dialog whose whole message text matches counts; the first match is
			// returned.
			if (d.isShowing() && t != null && message.equals(t.getText().toString())) {
				return d;
			}
		}
		throw new AssertionError("no dialog says " + message);
	}

	private static void assertNoDialogSays(int id) {
		// Only the first ten characters are compared, so a message with a number filled in still
		// matches. A string under ten characters would make substring throw.
		String start = RuntimeEnvironment.getApplication().getString(id).substring(0, 10);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = d.findViewById(R.id.txt_msg);
			assertFalse(t != null && t.getText().toString().startsWith(start));
		}
	}
}
