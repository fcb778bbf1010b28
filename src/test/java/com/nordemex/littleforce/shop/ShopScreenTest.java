/*
 * Robolectric tests of the shop screen. Each one is reached from the stage screen's footer after
 * openShop writes the player's jems, coins and owned goods into the user table. The pager shows
 * six products per page with arrow buttons. tap turns to a page and taps a product by its tag, and
 * buy also confirms the ActionDialog that follows. Each check reads back both the user table and
 * the on-screen counters. The main looper is idled after clicks so dialogs and updates land before
 * assertions.
 */
package com.nordemex.littleforce.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.TestSupport;
import com.nordemex.littleforce.database.master.ItemDao;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.dialog.AlchemyDialog;
import com.nordemex.littleforce.dialog.TutorialDialog;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.service.billing.v3.IabHelper;
import com.nordemex.littleforce.util.GameState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The shop screen (issue 6), reached from the stage screen's footer as a player does. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreenTest {

	/**
	 * fakeStore is a static flag, so it is cleared after every test; this keeps the purchase test
	 * from leaving it on for later tests.
	 */
	@After
	public void storeOff() {
		IabHelper.fakeStore = false;
	}

	/** A new player given jems, coins and owned goods as test data, then the footer's shop button. */
	private static Activity openShop(int jems, int coins, int owned) throws Exception {
		Activity stage = TestSupport.newPlayer();
		// Only the fields set here are written. weightB, countA and countB all get the same owned
		// count, and 1 marks ad_non, stage_fast and lv_limit as held in the checks test.
		ShipmentRecord data = new ShipmentRecord();
		data.userId = GameState.userProfile.userId;
		data.priceB = jems;
		data.priceD = coins;
		data.weightB = owned;
		data.countA = owned;
		data.countB = owned;
		new UserTable(stage).update(null, data);
		stage.findViewById(R.id.btn_footer_shop).performClick();
		// TestSupport.next returns the activity that the footer's shop button started.
		return TestSupport.next(stage);
	}

	/** Turns to the product's page with the arrows (page = catalogue position / 6) and taps it. */
	private static void tap(Activity shop, int page, String product) {
		ViewPager pager = (ViewPager) shop.findViewById(R.id.vp_shop);
		// Each arrow click moves one page, and the loop idles after each so the pager's current
		// item has changed before it is read again. page must be a page that exists, 0 to 2 in
		// these tests.
		while (pager.getCurrentItem() != page) {
			shop.findViewById(pager.getCurrentItem() < page ? R.id.btn_arrow_right : R.id.btn_arrow_left).performClick();
			idle();
		}
		// Products are found by their view tag, such as "jem_55", inside the pager.
		shop.findViewById(R.id.vp_shop).findViewWithTag(product).performClick();
		idle();
	}

	/** Taps the product and then OK on its confirmation. */
	private static void buy(Activity shop, int page, String product) {
		tap(shop, page, product);
		// buy expects the tap to show a confirmation ActionDialog. A product refused by a check
		// shows a message instead, which fails the cast.
		ActionDialog confirm = (ActionDialog) ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.actionButton.performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Object root, int id) {
		// Only a Dialog or an Activity is accepted as root; anything else fails the Activity cast.
		View view = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static String message() {
		return text(ShadowDialog.getLatestDialog(), R.id.txt_msg);
	}

	private static ShipmentRecord user(Activity shop) {
		return new UserTable(shop).selectAll(null).get(0);
	}

	@Test
	public void pagesOfSixWithArrows() throws Exception {
		Activity shop = openShop(0, 0, 0);
		View left = shop.findViewById(R.id.btn_arrow_left);
		View right = shop.findViewById(R.id.btn_arrow_right);
		View pager = shop.findViewById(R.id.vp_shop);
		// On the first page the left arrow is GONE and the right one VISIBLE, and slots one to six
		// hold ad_non and five jem packs.
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		// Two parents up from a product button is the page view that holds all six slots.
		View first = (View) pager.findViewWithTag("ad_non").getParent().getParent();
		String[] page1 = {"ad_non", "jem_10", "jem_55", "jem_150", "jem_300", "jem_500"};
		int[] slots = {R.id.btn_shop_1, R.id.btn_shop_2, R.id.btn_shop_3, R.id.btn_shop_4, R.id.btn_shop_5, R.id.btn_shop_6};
		for (int i = 0; i < 6; i++) {
			assertEquals(page1[i], first.findViewById(slots[i]).getTag());
		}
		right.performClick();
		idle();
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		// There are three pages. After the second right click the right arrow is GONE, and the
		// last page shows only lv_limit in slot 1; the other five slots are INVISIBLE, so they
		// still keep their space.
		right.performClick();
		idle();
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
		View last = (View) pager.findViewWithTag("lv_limit").getParent().getParent();
		assertEquals(View.VISIBLE, last.findViewById(R.id.btn_shop_1).getVisibility());
		for (int i = 1; i < 6; i++) {
			assertEquals(View.INVISIBLE, last.findViewById(slots[i]).getVisibility());
		}
		// Two left clicks with a single idle afterwards still return to page 0.
		left.performClick();
		left.performClick();
		idle();
		assertEquals(View.GONE, left.getVisibility());
	}

	@Test
	public void theFirstVisitShowsTutorial4WithItsImage() throws Exception {
		openShop(0, 0, 0);
		TutorialDialog tutorial = (TutorialDialog) ShadowDialog.getLatestDialog();
		assertTrue(tutorial.isShowing());
		// The image must come from tutorial_04 and have a positive intrinsic width, which catches
		// a drawable that did not load.
		assertEquals(R.drawable.tutorial_04, shadowOf(tutorial.tutorialImage.getDrawable()).getCreatedFromResId());
		assertTrue(tutorial.tutorialImage.getDrawable().getIntrinsicWidth() > 0);
	}

	@Test
	public void checksRefuseOwnedAndFullWithTheirMessages() throws Exception {
		// 9989 + 10 = 9999 reaches the jem cap, and 999,800,000 + 200,000 = 1,000,000,000 passes
		// the coin cap of 999,999,999, so jem_10 and coin_20 are refused as full. The owned count
		// of 1 refuses the three one-time goods.
		Activity shop = openShop(9989, 999800000, 1);
		Object[][] refused = {{0, "ad_non", R.string.having_item}, {0, "jem_10", R.string.full_jem},
				{1, "coin_20", R.string.full_money}, {1, "stage_fast", R.string.having_item}, {2, "lv_limit", R.string.having_item}};
		for (Object[] r : refused) {
			tap(shop, (Integer) r[0], (String) r[1]);
			// A refused product shows its message without the ActionDialog that a purchase asks
			// with.
			assertFalse(ShadowDialog.getLatestDialog() instanceof ActionDialog);
			assertEquals(shop.getString((Integer) r[2]), message());
		}
	}

	@Test
	public void jemsBuyCoinsFastForwardAndLevelLimit() throws Exception {
		// From 250 jems, coin_20 costs 20 and adds 200,000 coins (1000 + 200,000 = 201,000, shown
		// with separators). stage_fast and lv_limit then take 200 jems between them, leaving 30.
		Activity shop = openShop(250, 1000, 0);
		buy(shop, 1, "coin_20");
		assertEquals(shop.getString(R.string.buy_coin_result, "200,000 COIN", 20), message());
		assertEquals(230, (int) user(shop).priceB);
		assertEquals(201000, (int) user(shop).priceD);
		assertEquals("201,000", text(shop, R.id.txt_coin));
		buy(shop, 1, "stage_fast");
		assertEquals(shop.getString(R.string.stage_fast_desc_result), message());
		assertEquals(1, (int) user(shop).countA);
		buy(shop, 2, "lv_limit");
		assertEquals(shop.getString(R.string.lv_limit_desc_result), message());
		assertEquals(1, (int) user(shop).countB);
		assertEquals(30, (int) user(shop).priceB);
		assertEquals("30", text(shop, R.id.txt_jem));
	}

	@Test
	public void tooFewJemsChangeNothing() throws Exception {
		// short_jem shows that coin_100 costs more than 99 jems, and neither the balances nor the
		// display change.
		Activity shop = openShop(99, 1000, 0);
		buy(shop, 1, "coin_100");
		assertEquals(shop.getString(R.string.short_jem), message());
		assertEquals(99, (int) user(shop).priceB);
		assertEquals(1000, (int) user(shop).priceD);
		assertEquals("99", text(shop, R.id.txt_jem));
	}

	@Test
	public void alchemyTakesTwentyJemsForAnItem() throws Exception {
		Activity shop = openShop(50, 0, 0);
		// Alchemy takes 20 jems (50 leaves 30) and sets getFlg to 1 on item 1. The item name turns
		// visible only later, hence the wait.
		buy(shop, 1, "alchemy");
		AlchemyDialog alchemy = (AlchemyDialog) ShadowDialog.getLatestDialog();
		TextView name = (TextView) alchemy.findViewById(R.id.txt_name);
		TestSupport.waitUntil(() -> name.getVisibility() == View.VISIBLE);
		assertEquals("Sword\nGET!", name.getText().toString());
		assertNotNull(((ImageView) alchemy.findViewById(R.id.img_alchemy)).getDrawable());
		assertEquals(1, (int) new ItemDao(shop).findItemById(null, 1).getFlg);
		assertEquals(30, (int) user(shop).priceB);
		assertEquals("30", text(shop, R.id.txt_jem));
		alchemy.findViewById(R.id.ll_close_back).performClick();
		assertFalse(alchemy.isShowing());
	}

	@Test
	public void alchemyWithTheServerDownTakesNothing() throws Exception {
		Activity shop = openShop(50, 0, 0);
		// With the server down, the alchemy dialog closes by itself with the error toast, and
		// neither the jems nor the item's flag change.
		StandInServer.setDown(true);
		buy(shop, 1, "alchemy");
		AlchemyDialog alchemy = (AlchemyDialog) ShadowDialog.getLatestDialog();
		TestSupport.waitUntil(() -> !alchemy.isShowing());
		assertEquals("error try again", ShadowToast.getTextOfLatestToast());
		assertEquals(50, (int) user(shop).priceB);
		assertEquals(0, (int) new ItemDao(shop).findItemById(null, 1).getFlg);
	}

	@Test
	public void playPurchaseUnpaidCreditsNothing() throws Exception {
		// Without fakeStore the store purchase does not complete: the dialog closes and the 5 jems
		// stay.
		Activity shop = openShop(5, 0, 0);
		buy(shop, 0, "jem_55");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, (int) user(shop).priceB);
		assertEquals("5", text(shop, R.id.txt_jem));
	}

	@Test
	public void playPurchaseThatSucceedsCreditsOnceAndLogsTheCharge() throws Exception {
		// With fakeStore on, jem_55 gives 5 + 55 = 60 jems and the jem_buy_end message with the
		// count. The wait then looks for the charge's OK line under the billing log tag.
		IabHelper.fakeStore = true;
		Activity shop = openShop(5, 0, 0);
		buy(shop, 0, "jem_55");
		assertEquals(String.format(shop.getString(R.string.jem_buy_end), 55), message());
		assertEquals(60, (int) user(shop).priceB);
		assertEquals("60", text(shop, R.id.txt_jem));
		TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("billing").stream().anyMatch(l -> l.msg.equals("Charge log: OK")));
		// ad_non bought through the store sets weightB to 1 and leaves the 60 jems untouched.
		buy(shop, 0, "ad_non");
		assertEquals(shop.getString(R.string.ad_buy_end), message());
		assertEquals(1, (int) user(shop).weightB);
		assertEquals(60, (int) user(shop).priceB);
	}
}
