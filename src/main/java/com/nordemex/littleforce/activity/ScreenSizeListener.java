/*
 * One-shot layout listener on the stage screen's root layout. When the laid-out root is larger
 * than either stored dimension, it widens the screen size stored in GameState, then unregisters
 * itself.
 */
package com.nordemex.littleforce.activity;

import android.view.ViewTreeObserver;

import com.nordemex.littleforce.util.GameState;

/**
 * 画面サイズリスナー
 */
class ScreenSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	// フィールドラッチ
	final StageActivity activity;
	
	/**
	 * コンストラクタ
	 */
	ScreenSizeListener(StageActivity activity) {
		this.activity = activity;
	}
	
	// 画面サイズ取得時
	@Override
	public void onGlobalLayout() { 
		// 縦・横画面の幅を設定する
		if (GameState.screenWidth < activity.rootLayout.getWidth() || GameState.screenHeight < activity.rootLayout.getHeight()) {
			// Both dimensions are taken together when either one grows, so width and height come
			// from the same layout pass.
			GameState.screenWidth = activity.rootLayout.getWidth();
			GameState.screenHeight = activity.rootLayout.getHeight();
		}
		// Removed after the first callback so later layout passes do not change the size the
		// dialogs use.
		activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
