/*
 * Shows the item screen: a grid of items from the item table with five trailing empty slots, and
 * four looping background animations. populateItemGrid can run again on the same activity;
 * selectedIndex and scrollOffset, both 0 until set, restore the grid's position after each
 * rebuild. onResume runs the stage unlock check with 3 whenever a session exists, and onDestroy
 * releases the view tree and any level-up dialog.
 */
package com.nordemex.littleforce.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.adapter.ItemListAdapter;
import com.nordemex.littleforce.database.master.ItemDao;
import com.nordemex.littleforce.dialog.EquipLevelUpDialog;
import com.nordemex.littleforce.shopitem.Formation;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.StageUnlocker;

import java.util.ArrayList;
import java.util.List;

/**
 * アイテム画面
 * 
 */
public class ItemActivity extends BaseActivity {

	EquipLevelUpDialog levelUpDialog;

	/**
	 * 選択状態
	 */
	public int selectedIndex;

	/**
	 * スクロール状態
	 */
	public int scrollOffset;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ログインチェック
		// Without a session, onCreate returns before the layout is set.
		if (!isInitialized()) {
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_item);

		// バックグランド
		updateBackgroundMusic();

		// インデックドバーの処理
		setupFooter();

		// アイテムリスト表示
		populateItemGrid();

		ImageView image1 = (ImageView) findViewById(R.id.img_item_back_1);
		// Pivot is the image's left edge and y 0 in pixels; getLeft and getTop are read here
		// before layout has run. The image swings 0 to -10 degrees and back over 10 seconds,
		// forever.
		RotateAnimation animation1 = new RotateAnimation(0.0f, -10.0f, image1.getLeft(), 0);
		animation1.setDuration(10000); // ミリ秒
		animation1.setRepeatMode(Animation.REVERSE);
		animation1.setRepeatCount(Animation.INFINITE);
		image1.startAnimation(animation1);

		ImageView image2 = (ImageView) findViewById(R.id.img_item_back_2);
		// Moves 50 px down from the top and back over 12 seconds.
		TranslateAnimation animation2 = new TranslateAnimation(0, 0, image2.getTop(), image2.getTop() + 50); // X,Y
		animation2.setDuration(12000); // ミリ秒
		animation2.setRepeatMode(Animation.REVERSE);
		animation2.setRepeatCount(Animation.INFINITE);
		image2.startAnimation(animation2);

		ImageView image3 = (ImageView) findViewById(R.id.img_item_back_3);
		// Pivots around the bottom of the screen, swinging to -15 degrees and back over 15
		// seconds.
		RotateAnimation animation3 = new RotateAnimation(0.0f, -15.0f, image3.getLeft(), GameState.screenHeight);
		animation3.setDuration(15000); // ミリ秒
		animation3.setRepeatMode(Animation.REVERSE);
		animation3.setRepeatCount(Animation.INFINITE);
		image3.startAnimation(animation3);

		ImageView image5 = (ImageView) findViewById(R.id.img_item_back_5);
		// Crosses from one screen width right to one screen width left; y runs from 32 dp above
		// image5's top to 32 dp below image2's top. With no repeat mode set, each 20-second pass
		// restarts from the right.
		TranslateAnimation animation5 = new TranslateAnimation(GameState.screenWidth, -GameState.screenWidth, image5.getTop() - 32 * GameState.density, image2.getTop() + 32 * GameState.density); // X,Y
		animation5.setDuration(20000); // ミリ秒
		animation5.setRepeatCount(Animation.INFINITE);
		animation5.setInterpolator(getApplicationContext(), R.anim.interpolator);

		image5.startAnimation(animation5);
	}

	/**
	 * アイテムリストを表示します。
	 */
	public void populateItemGrid() {

		List<Formation> gridItems = new ArrayList<Formation>();
		ItemDao itemDao = new ItemDao(getApplicationContext());

		// アイテム情報を取得
		gridItems = itemDao.searchItemsWithUnit(null, null);

		// 後方にスペースを追加
		for (int i = 0; i < 5; i++) {
			// Five null entries follow the real items, so the adapter gets a list five longer than
			// the item count.
			gridItems.add(null);
		}

		// アイテム情報をアダプターに設定
		GridView gvItem = (GridView) findViewById(R.id.grd_item);
		ItemListAdapter adapter = new ItemListAdapter(getApplicationContext(), R.layout.grd_item, gridItems, 0);
		gvItem.setAdapter(adapter);
		gvItem.setOnItemClickListener(new ItemGridClickListener(this, gvItem));

		// 前チェック位置へ
		gvItem.setSelection(selectedIndex);
		gvItem.smoothScrollBy(scrollOffset, 0);
	}

	@Override
	public void onResume() {

		if (isInitialized()) {
			// Only run when a session exists; super.onResume is called on both branches.
			StageUnlocker.unlockStage(this, 3);
			super.onResume();
		} else {
			super.onResume();
		}
	}

	@Override
	public void onDestroy() {
		try {
			View view = findViewById(R.id.root);
			releaseViews(view);

			if (levelUpDialog != null) {
				// The dialog is closed, and its unit list cleared along with the dialog reference.
				levelUpDialog.dismiss();
				levelUpDialog.unitList = null;
				levelUpDialog = null;
			}
		} catch (Exception error) {
		}
		super.onDestroy();
	}
}
