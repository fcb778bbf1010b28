package com.nordemex.littleforce.online;

import static com.nordemex.littleforce.online.OnlineStageTest.*;
import static org.junit.Assert.*;

import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.TestSupport;
import com.nordemex.littleforce.activity.StageActivity;
import com.nordemex.littleforce.activity.StageCreateActivity;
import com.nordemex.littleforce.api.child.stageget.Unit;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.view.StageCreateRenderer;
import com.nordemex.littleforce.view.StageCreateGLSurfaceView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Set;
import java.util.TreeSet;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The stage editor: units chosen, placed within the cost, moved, dropped off, returned; registering and its post. */
@RunWith(RobolectricTestRunner.class)
public class StageEditorTest {

	private static final int W = 800, H = 400;
	private final GL10 gl = TestSupport.gl();
	private StageCreateActivity editor;
	private StageCreateGLSurfaceView view;

	/** Opens the editor that the online page started, and does the host's part for its surface. */
	private void open(StageActivity a) throws Exception {
		editor = (StageCreateActivity) TestSupport.next(a);
		view = (StageCreateGLSurfaceView) editor.findViewById(R.id.sv_battle);
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, W, H);
		StageCreateRenderer renderer = view.getRenderer();
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, W, H);
		frame();
	}

	private void frame() throws Exception {
		view.getRenderer().onDrawFrame(gl);
		TestSupport.waitUntil(() -> true);
	}

	/** A touch at the renderer's coordinates (x 0..2 from the left, y 0..1 from the bottom). */
	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x / 2f * W, (1f - y) * H, 0));
	}

	/** The point that hits the grid cell at the given level (column) and count (row) first. */
	private static float[] cell(int level, int count) {
		return new float[] {(level - 14) * 0.13f - 0.26f + 0.05f, (count + 1) * 0.0975f};
	}

	private void tap(float[] p) throws Exception {
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		touch(MotionEvent.ACTION_UP, p[0], p[1]);
		frame();
	}

	private void drag(float[] from, float[] to) throws Exception {
		touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		touch(MotionEvent.ACTION_MOVE, to[0], to[1]);
		touch(MotionEvent.ACTION_UP, to[0], to[1]);
		frame();
	}

	/** The first entry of the unit list (the Soldier). */
	private static final float[] SOLDIER = {1.66f, 0.0075f};

	private void registerStage() throws Exception {
		editor.findViewById(R.id.ll_stage_create).performClick();
		confirm(dialog(editor.getString(R.string.online_stage_register)));
	}

	@Test
	public void buildAndRegisterAStage() throws Exception {
		StageActivity a = onlinePage();
		signIn(a);
		a.findViewById(R.id.ll_save_1).performClick();
		confirm(dialog(a.getString(R.string.stage_online_create_conf)));
		open(a);
		assertEquals("COST 10/10", text(editor, R.id.txt_cost));

		tap(SOLDIER);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_unit_set).getVisibility());
		assertTrue(text(editor, R.id.txt_unit_set_select).contains("Soldier"));

		// five Soldiers (cost 2 each) fill the cost of 10; a sixth does not fit
		for (int[] c : new int[][] {{20, 3}, {18, 1}, {18, 3}, {18, 5}, {22, 1}, {22, 3}}) {
			tap(cell(c[0], c[1]));
		}
		assertEquals("COST 0/10", text(editor, R.id.txt_cost));
		// moved, and dropped off on the list
		drag(cell(18, 1), cell(24, 6));
		drag(cell(22, 1), new float[] {1.8f, 0.5f});
		assertEquals("COST 2/10", text(editor, R.id.txt_cost));
		// the app back from the background: its surface is made again, and the board stays
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(editor);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
		view.getRenderer().onSurfaceCreated(gl, null);
		view.getRenderer().onSurfaceChanged(gl, W, H);
		frame();
		assertEquals("COST 2/10", text(editor, R.id.txt_cost));

		editor.nameEdit.setText("Castle");
		registerStage();
		TestSupport.waitUntil(() -> editor.isFinishing());

		// back on the online page, the signed-in player is offered a post of the new stage, and the
		// slot holds it with its units and the code that the server gave it
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		assertEquals("http://game.example/stage/S100001/", text(ShadowDialog.getLatestDialog(), R.id.txt_fix));
		assertEquals("Castle", text(a, R.id.txt_save_1));
		Set<String> cells = new TreeSet<String>();
		for (Unit u : GameState.stageGetResult.result.stage.get(0).unit) {
			cells.add(u.pos_x + "," + u.pos_y);
		}
		assertEquals("[18,3, 18,5, 20,3, 24,6]", cells.toString());
		a.findViewById(R.id.ll_save_1).performClick();
		assertEquals("S100001", text(a.stageEditDialog, R.id.txt_code));
	}

	@Test
	public void editReturnAllAndTheRegisterChecks() throws Exception {
		StageActivity a = onlinePage();
		register(GameState.userProfile.token, 1, "My Keep", 20, 3);
		signIn(a);
		a.findViewById(R.id.ll_save_1).performClick();
		a.stageEditDialog.findViewById(R.id.btn_edit).performClick();
		open(a);
		// the saved stage is loaded: its name, and its Soldier counted in the cost
		assertEquals("My Keep", editor.nameEdit.getText().toString());
		assertEquals("COST 8/10", text(editor, R.id.txt_cost));

		editor.findViewById(R.id.btn_unit_return).performClick();
		confirm(dialog(editor.getString(R.string.unit_set_return)));
		assertEquals("COST 10/10", text(editor, R.id.txt_cost));

		registerStage();
		dialog(editor.getString(R.string.set_unit));
		editor.nameEdit.setText("");
		tap(SOLDIER);
		tap(cell(20, 3));
		registerStage();
		dialog(editor.getString(R.string.online_stage_name_empty));

		// the server does not answer: the editor stays open with its stage
		StandInServer.setDown(true);
		editor.nameEdit.setText("Castle");
		registerStage();
		dialog(editor.getString(R.string.connection_error));
		assertFalse(editor.isFinishing());
	}
}
