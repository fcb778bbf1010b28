package com.nordemex.littleforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.nordemex.littleforce.activity.MainActivity;
import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.helper.DatabaseHelper;
import com.nordemex.littleforce.util.GameState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The start: the title screen's start-up sequence, as a new and as a returning player meet it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.overrideExecutor(null);
	}

	@Test
	public void firstStartDownloadsTheDataAndGameStartCreatesTheUser() throws Exception {
		MainActivity title = launch();
		// the screen size that every other screen lays out by
		assertEquals(title.rootLayout.getWidth(), GameState.screenWidth.intValue());
		assertEquals(title.rootLayout.getHeight(), GameState.screenHeight.intValue());

		TestSupport.waitUntil(() -> title.startButton.isEnabled());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the wait dialog
		assertEquals("GAME START", title.startButton.getText().toString());
		assertEquals(5, count("SELECT COUNT(*) FROM M_UNIT"));
		assertEquals(1, count("SELECT COUNT(*) FROM T_TUTORIAL"));
		assertEquals(0, count("SELECT COUNT(*) FROM T_USER"));

		title.startButton.performClick();
		TestSupport.waitUntil(() -> title.isFinishing());
		// the click sound comes from the pool that the other screens share
		assertSame(GameState.soundPool, title.soundPool);
		assertTrue(shadowOf(title.soundPool).wasResourcePlayed(R.raw.button_01));
		assertEquals("token1", text("SELECT TOKEN FROM T_USER"));
		assertEquals(1, count("SELECT MST_VER FROM T_USER"));
		Activity stage = TestSupport.next(title);
		assertTrue(stage instanceof StageActivity);
		assertFalse(stage.isFinishing());
	}

	@Test
	public void returningPlayerWithAnOlderMasterGetsTheNewRows() throws Exception {
		TestSupport.newPlayer();
		// the app starts again; the server's master is newer and has a unit that the old one lacked
		TestSupport.reset();
		StandInServer.masterVersion = "2";
		db().execSQL("DELETE FROM M_UNIT WHERE ID = 5");

		MainActivity title = launch();
		TestSupport.waitUntil(() -> count("SELECT MST_VER FROM T_USER") == 2 && title.startButton.isEnabled());
		assertEquals(1, count("SELECT COUNT(*) FROM M_UNIT WHERE ID = 5"));
		assertEquals("GAME START", title.startButton.getText().toString());

		title.startButton.performClick();
		assertTrue(title.isFinishing());
		Activity stage = TestSupport.next(title);
		// the stage screen's request carries the new master version, so the server does not send
		// the player back to the title
		TestSupport.waitUntil(() -> GameState.mailFetched || stage.isFinishing());
		assertFalse(stage.isFinishing());
	}

	@Test
	public void anOlderAppShowsTheUpdateDialog() throws Exception {
		StandInServer.appVersion = "2";
		// the answer comes before the title's first layout
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity title = controller.get();
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);
		controller.start().postCreate(null).resume().visible();
		ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
		assertEquals(title.getString(R.string.appli_update), ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		assertFalse(title.startButton.isEnabled());

		// Back does not close it
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());

		dialog.actionButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.nordemex.littleforce", shadowOf(title).getNextStartedActivity().getDataString());
		assertTrue(title.isFinishing());
	}

	@Test
	public void anUnreachableServerOffersARetryThatWorksOnceItAnswers() throws Exception {
		StandInServer.setDown(true);
		MainActivity title = launch();
		TestSupport.waitUntil(() -> title.startButton.isEnabled());
		assertEquals(title.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
		assertEquals(title.getString(R.string.retry), title.startButton.getText().toString());

		StandInServer.setDown(false);
		title.startButton.performClick();
		TestSupport.waitUntil(() -> "GAME START".equals(title.startButton.getText().toString()) && title.startButton.isEnabled());
		title.startButton.performClick();
		TestSupport.waitUntil(() -> title.isFinishing());
		assertEquals(1, count("SELECT COUNT(*) FROM T_USER"));
	}

	@Test
	public void theConnectionLostAtTheLaterStepsOfAFirstStart() throws Exception {
		// the tasks run one at a time, when the test says, so that the server can go down between them
		List<Runnable> tasks = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		MainActivity title = launch();
		runNext(tasks); // create data

		// master data fails: a retry button, which runs the download again
		StandInServer.setDown(true);
		runNext(tasks);
		assertEquals(title.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
		assertEquals(title.getString(R.string.retry), title.startButton.getText().toString());
		assertTrue(title.startButton.isEnabled());
		StandInServer.setDown(false);
		title.startButton.performClick();
		runNext(tasks); // create data
		runNext(tasks); // master data
		assertEquals(5, count("SELECT COUNT(*) FROM M_UNIT"));

		// the version check fails: a new player cannot start, and the title closes
		StandInServer.setDown(true);
		ShadowToast.reset();
		runNext(tasks);
		assertEquals(title.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
		assertTrue(title.isFinishing());
		assertTrue(tasks.isEmpty());
	}

	private static void runNext(List<Runnable> tasks) {
		tasks.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static SQLiteDatabase db() {
		return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	private static int count(String sql) {
		try (Cursor c = db().rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	private static String text(String sql) {
		try (Cursor c = db().rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
