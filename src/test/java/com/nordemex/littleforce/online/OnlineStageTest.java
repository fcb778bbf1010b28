/*
 * Robolectric tests that drive the stage screen's online page as a player would. Each test starts
 * a new, signed-out player on page 0 through onlinePage, seeds stages on the server with register,
 * signs in, then taps views and asserts on dialogs, started intents and the shared GameState
 * fields. The static helpers are also imported by the other online tests. dialog and waitUntil let
 * the asynchronous server round trips finish before any assertion. Order matters: stages
 * registered before signIn show up in the slots or the list, because signing in is what fetches
 * them into GameState.stageGetResult.
 */
package com.nordemex.littleforce.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.TestSupport;
import com.nordemex.littleforce.activity.BattleActivity;
import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.activity.StageCreateActivity;
import com.nordemex.littleforce.api.query.StageResultRequest;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.dialog.MessageDialog;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The online page of the stage screen: challenges by code and from the list, the player's own stages. */
@RunWith(RobolectricTestRunner.class)
public class OnlineStageTest {

	// ---- steps shared by the online tests ----

	/** A new player who has turned to the online page (page 0), not yet signed in. */
	static StageActivity onlinePage() throws Exception {
		// Clearing the active Facebook session first makes each test start signed out, so the page
		// shows its start view and signIn must go through its button.
		Session.setActiveSession(null);
		StageActivity a = (StageActivity) TestSupport.newPlayer();
		// From the stage screen that newPlayer opens, the left arrow turns to the online page. The
		// wait is on GameState.stagePage reaching 0, so the turn has finished before any online
		// view is touched.
		a.findViewById(R.id.btn_arrow_left).performClick();
		TestSupport.waitUntil(() -> GameState.stagePage == 0);
		return a;
	}

	/** Signs in with Facebook from the start view and waits for the player's stages. */
	static void signIn(StageActivity a) throws Exception {
		a.findViewById(R.id.btn_fb_start).performClick();
		// Both conditions are needed: stageGetResult is set once the player's stages arrive, and
		// ll_online turns visible once the page has left its start view, so tests can read the
		// slots right after.
		TestSupport.waitUntil(() -> GameState.stageGetResult != null && a.findViewById(R.id.ll_online).getVisibility() == View.VISIBLE);
	}

	/** Registers a stage of Soldiers on the server for the given token, as its owner would; gives its code (after reset()). */
	static String register(String token, int no, String name, int... cells) {
		// The form registers one stage at level 1 that is not deleted. The varargs are read in
		// pairs, so register(..., 20, 3) places one unit_id 1 at level 1 with no item at pos_x 20,
		// pos_y 3. An odd count of cells throws at cells[i + 1].
		StringBuilder form = new StringBuilder("token=" + token + "&no=" + no + "&name=" + name + "&lv=1&del_flg=0");
		for (int i = 0; i < cells.length; i += 2) {
			form.append("&unit_id[]=1&unit_lv[]=1&item_id[]=&item_lv[]=&pos_x[]=").append(cells[i]).append("&pos_y[]=").append(cells[i + 1]);
		}
		// The response is searched for a JSON "code" field of word characters. The assertion fails
		// the test when the server answered without one.
		Matcher code = Pattern.compile("\"code\":\"(\\w+)\"").matcher(HttpUtil.request("https://game.example/api/stage_register.php", form.toString()));
		assertTrue(code.find());
		return code.group(1);
	}

	/** Waits until the newest dialog shows the given message, and gives it. */
	static Dialog dialog(String message) throws Exception {
		try {
			// Polls until the newest dialog is showing and its txt_msg equals message exactly; an
			// older dialog with the same text does not count.
			TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& message.equals(text(ShadowDialog.getLatestDialog(), R.id.txt_msg)));
		} catch (AssertionError e) {
			// On timeout the error is rethrown with the newest dialog's text, so a failing test
			// shows which message appeared instead.
			throw new AssertionError("no dialog \"" + message + "\"; the newest: " + text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
		}
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The dialog is cast to ActionDialog, so passing any other kind of dialog fails with a
	 * ClassCastException.
	 */
	static void confirm(Dialog dialog) throws Exception {
		((ActionDialog) dialog).actionButton.performClick();
		TestSupport.waitUntil(() -> true);
	}

	static String text(Object holder, int id) {
		// Finds the view in an Activity or a Dialog, and otherwise treats the holder as a View
		// such as a list row. A holder of another type, or an id that is not a TextView, throws
		// ClassCastException.
		View v = holder instanceof Activity ? ((Activity) holder).findViewById(id) : holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((View) holder).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The activity that the given one started last, checked for its class. */
	static Intent started(Activity a, Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so two calls in a row check two
		// different launches. If nothing was started, the intent is null and getComponent throws.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Sets the text, then sends a full Enter press, down and then up, so the code field's Enter
	 * handling runs as if the player typed the code.
	 */
	private static void enter(EditText code, String text) {
		code.setText(text);
		code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	// ---- jobs ----

	@Test
	public void challengeByCode() throws Exception {
		StageActivity a = onlinePage();
		String code = register("rival", 1, "Rival Fort", 20, 3);
		signIn(a);
		EditText edit = (EditText) a.findViewById(R.id.edt_code);

		// An empty code is refused with the stage_code_ng dialog.
		enter(edit, "");
		dialog(a.getString(R.string.stage_code_ng));

		// A code that no registered stage has gives the data_failed toast and starts no activity.
		enter(edit, "S999999");
		TestSupport.waitUntil(() -> a.getString(R.string.data_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());

		// The real code asks to challenge by the stage's name. Confirming starts BattleActivity
		// with STAGE_ONLINE 1 and fills GameState.currentStage, whose first unit keeps the
		// registered pos_x 20 as the string "20".
		enter(edit, code);
		confirm(dialog(a.getString(R.string.online_stage_challenge, "Rival Fort")));
		assertEquals(1, started(a, BattleActivity.class).getIntExtra("STAGE_ONLINE", 0));
		assertEquals(code, GameState.currentStage.code);
		assertEquals("20", GameState.currentStage.unit.get(0).pos_x);
	}

	@Test
	public void challengeFromTheList() throws Exception {
		StageActivity a = onlinePage();
		register("rival", 1, "Rival Fort", 20, 3);
		register("other", 2, "Other Keep", 18, 2);
		// The player's own stage is registered under the player's token, so the list count of 2
		// shows that it is left out.
		register(GameState.userProfile.token, 1, "Own Stage", 20, 3);
		signIn(a);

		a.findViewById(R.id.btn_search).performClick();
		TestSupport.waitUntil(() -> a.stageListDialog != null && a.stageListDialog.isShowing());
		ListView list = (ListView) a.stageListDialog.findViewById(R.id.lst_stage);
		// the other players' stages only
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second stage registered, and its code contains S100002 because the server
		// numbers codes in registration order.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Other Keep", text(row, R.id.txt_name));
		assertTrue(text(row, R.id.txt_code).contains("S100002"));

		// Choosing the row asks to challenge by name. Confirming starts the battle and is expected
		// to close the list dialog.
		list.performItemClick(row, 1, 1);
		confirm(dialog(a.getString(R.string.online_stage_challenge, "Other Keep")));
		assertEquals(1, started(a, BattleActivity.class).getIntExtra("STAGE_ONLINE", 0));
		assertEquals("Other Keep", GameState.currentStage.name);
		assertFalse(a.stageListDialog.isShowing());
	}

	@Test
	public void challengeWithoutFoodShowsItsNotice() throws Exception {
		StageActivity a = onlinePage();
		String code = register("rival", 1, "Rival Fort", 20, 3);
		signIn(a);
		// Food is set to 0 only after sign-in. Confirming the challenge then shows stm_no instead
		// of starting the battle, and confirming that notice starts nothing either.
		GameState.userProfile.food = 0;
		enter((EditText) a.findViewById(R.id.edt_code), code);
		confirm(dialog(a.getString(R.string.online_stage_challenge, "Rival Fort")));
		confirm(dialog(a.getString(R.string.stm_no)));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void ownStages() throws Exception {
		StageActivity a = onlinePage();
		String code = register(GameState.userProfile.token, 1, "My Keep", 20, 3);
		signIn(a);
		// Slots follow the stage number: the stage registered as no 1 shows in txt_save_1, and
		// slot 2 stays empty.
		assertEquals("My Keep", text(a, R.id.txt_save_1));
		assertEquals("", text(a, R.id.txt_save_2));

		// an empty slot offers a new stage
		a.findViewById(R.id.ll_save_2).performClick();
		// Confirming on an empty slot opens StageCreateActivity with STAGE_NO set to that slot (2)
		// and STAGE_NEW 1.
		confirm(dialog(a.getString(R.string.stage_online_create_conf)));
		Intent create = started(a, StageCreateActivity.class);
		assertEquals(2, create.getIntExtra("STAGE_NO", 0));
		assertEquals(1, create.getIntExtra("STAGE_NEW", 0));

		// a used one: copy the code, share, edit
		a.findViewById(R.id.ll_save_1).performClick();
		// The edit dialog of a used slot is read from a.stageEditDialog. Tapping its code copies
		// the code to the clipboard, btn_relation starts an ACTION_SEND whose text ends with the
		// stage's link, and btn_edit opens the editor on slot 1 with STAGE_NEW 0 and closes the
		// dialog.
		Dialog edit = a.stageEditDialog;
		assertEquals("My Keep", text(edit, R.id.txt_name));
		assertEquals(code, text(edit, R.id.txt_code));
		edit.findViewById(R.id.txt_code).performClick();
		assertEquals(code, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
		edit.findViewById(R.id.btn_relation).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://game.example/stage/" + code + "/"));
		edit.findViewById(R.id.btn_edit).performClick();
		Intent editor = started(a, StageCreateActivity.class);
		assertEquals(1, editor.getIntExtra("STAGE_NO", 0));
		assertEquals(0, editor.getIntExtra("STAGE_NEW", 0));
		assertFalse(edit.isShowing());

		// delete on the server: the slot is empty again
		a.findViewById(R.id.ll_save_1).performClick();
		// Deleting asks with the stage's name. After confirming, the wait holds until a fetched
		// result has no stages, so the slot text is read after the refresh.
		a.stageEditDialog.findViewById(R.id.btn_dust).performClick();
		confirm(dialog(a.getString(R.string.online_stage_delete, "My Keep")));
		TestSupport.waitUntil(() -> GameState.stageGetResult != null && GameState.stageGetResult.result.stage.isEmpty());
		assertEquals("", text(a, R.id.txt_save_1));
	}

	@Test
	public void ownStagesPayWhatBeatenChallengersEarnedOnce() throws Exception {
		StageActivity a = onlinePage();
		String code = register(GameState.userProfile.token, 1, "My Keep", 20, 3);
		// another player loses to it: the result as the battle sends it
		StageResultRequest lost = new StageResultRequest();
		lost.token = "rival";
		lost.code = code;
		lost.result = "0";
		HttpUtil.request("https://game-server.example/api/stage_result.php", lost.toQueryString());
		// Balances are read before signIn, so the checks measure the reward itself: 10 coins shown
		// and stored, and 1 jem stored, matching the "1" and "10" in the reward message.
		int coins = GameState.userProfile.priceD, jems = GameState.userProfile.priceB;

		signIn(a);
		dialog(a.getString(R.string.online_stage_play_reward_1) + "\n" + a.getString(R.string.battle_result_mes_2_1, "1")
				+ "\n" + a.getString(R.string.online_stage_play_reward_2, "10"));
		assertEquals(String.valueOf(coins + 10), text(a, R.id.txt_coin));
		assertEquals(jems + 1, new UserTable(a).selectAll(null).get(0).priceB.intValue());

		// the next sync pays nothing
		GameState.stageGetResult = null;
		a.fetchStageData();
		TestSupport.waitUntil(() -> GameState.stageGetResult != null);
		assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertEquals(coins + 10, new UserTable(a).selectAll(null).get(0).priceD.intValue());
	}
}
