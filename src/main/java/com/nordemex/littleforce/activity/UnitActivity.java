/*
 * Shows unit cards in a pager, with a translucent OpenGL surface drawn on top. onCreate builds the
 * screen only when isInitialized() holds, registers the activity in GameState, animates one
 * background circle and hands all three circles to a layout listener. It then loads units before
 * setting up the GL view. loadUnits picks a stage id from stage progress, fetches and recalculates
 * units for it, and wires the pager and arrow buttons to listener objects that hold this activity.
 * The pause, resume and destroy callbacks pass through to the GL view.
 */
package com.nordemex.littleforce.activity;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.adapter.UnitPagerAdapter;
import com.nordemex.littleforce.database.UnitDao;
import com.nordemex.littleforce.database.master.StageDao;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.dto.Stage2;
import com.nordemex.littleforce.util.BattleUtil;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.StageUnlocker;
import com.nordemex.littleforce.view.UnitGLSurfaceView;
import com.nordemex.littleforce.view.UnitRenderer;

import java.util.HashMap;
import java.util.List;

public class UnitActivity extends BaseActivity {

	/**
	 * Page the pager is moved to at the end of every loadUnits call.
	 */
	public int currentPage = 0;
	public int shownUnitId;
	int scrollDirection = 0;
	public List<Unit2> units;
	/**
	 * Read by loadUnits: when non-null, each unit's posCol is set from the entry keyed by that
	 * unit's element id.
	 */
	public HashMap<Integer, Integer> statusMap;

	UnitPagerAdapter adapter;
	public ViewPager viewPager;
	Button rightButton;
	Button leftButton;
	boolean longPressing = false;
	Thread thread;
	public UnitGLSurfaceView glView;

	@SuppressLint("HandlerLeak")
	Handler handler = new UnitMessageHandler(this);
	public Runnable runnable = new UnitAutoScrollRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isInitialized()){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.act_unit);
			GameState.unitActivity = this;

			setupFooter();
			updateBackgroundMusic();

			RelativeLayout lay = (RelativeLayout) findViewById(R.id.root);
			final ImageView circle_back_1 = (ImageView) findViewById(R.id.img_circle_back_1);
			final ImageView circle_back_2 = (ImageView) findViewById(R.id.img_circle_back_2);
			final ImageView circle_back_3 = (ImageView) findViewById(R.id.img_circle_back_3);

			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.unit_right_in);
			circle_back_1.startAnimation(animation);

			// The listener gets the circles and the root so it can work with them once the layout
			// has been measured.
			lay.getViewTreeObserver().addOnGlobalLayoutListener(
					new UnitLayoutListener(this, circle_back_1, circle_back_2, circle_back_3, lay));

			// ボタン
			rightButton = (Button) findViewById(R.id.btn_arrow_right);
			leftButton = (Button) findViewById(R.id.btn_arrow_left);

			loadUnits();
			
			// Set up after loadUnits: 8-bit RGBA with a 16-bit depth buffer and no stencil; the
			// alpha channel, the TRANSLUCENT format and z-order on top let views behind show
			// through transparent pixels.
			glView = (UnitGLSurfaceView) findViewById(R.id.sv_unit);
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			glView.setZOrderOnTop(true);
	        UnitRenderer renderer = new UnitRenderer();
	        glView.setRenderer(renderer);
		}
	}

	public void loadUnits() {
		UnitDao unitDao = new UnitDao(getApplicationContext());
		StageDao stageDao = new StageDao(getApplicationContext());
		// id of the last stage in the leading run of stages with a positive state
		int stageid = 0;
		for (Stage2 stage : stageDao.query(null, null)) {
			// Stops at the first stage, in DAO order, whose clearFlag is zero or negative. For
			// example, stages 1 to 4 with flags 1, 1, 0, 1 give stageid 2, and an uncleared first
			// stage leaves stageid at 0.
			if (stage.clearFlag <= 0) {
				break;
			}

			stageid = stage.stageId;
		}

		units = unitDao.queryUnitMasters(null, stageid, null, 1);
		for (Unit2 unit : units) {
			BattleUtil.recalcStats(unit);
			if(statusMap != null){
				unit.posCol = statusMap.get(unit.element.id);
			}
		}

		viewPager = (ViewPager) findViewById(R.id.vp_unit);
		adapter = new UnitPagerAdapter(this, units);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPage);
		viewPager.setOnPageChangeListener(new UnitPageChangeListener(this));

		// With zero or one unit the right arrow is hidden; the left arrow's visibility is not
		// changed here.
		if (adapter.getCount() > 1) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}

		// Each arrow gets its own click, long-press and touch handler.
		rightButton.setOnClickListener(new UnitNextListener(this));
		rightButton.setOnLongClickListener(new UnitNextLongPressListener(this));
		rightButton.setOnTouchListener(new UnitNextReleaseListener(this));
		leftButton.setOnClickListener(new UnitPrevListener(this));
		leftButton.setOnLongClickListener(new UnitPrevLongPressListener(this));
		leftButton.setOnTouchListener(new UnitPrevReleaseListener(this));
	}

	@Override
	public void onPause() {
		// onCreate skips setup when not initialized, so glView can be null here.
		if (glView != null) {
			glView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// The stage unlock runs only after a full setup; super.onResume is called on both
		// branches.
		if(isInitialized()){
			if (glView != null) {
				glView.resume();
			}
			StageUnlocker.unlockStage(this, 2);
			super.onResume();
		} else {
			super.onResume();
		}
	}

	@Override
	public void onDestroy(){
		// Any exception while releasing views is swallowed, so super.onDestroy always runs.
		try {
			releaseViews(findViewById(R.id.root));
			if(glView != null){
				glView.pause();
				glView = null;
			}
		} catch (Exception e){
		}

		super.onDestroy();
	}

}
