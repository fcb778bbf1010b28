/*
 * Starts polling when the stage-previous view is long-pressed: it sets the activity's
 * scrollDirection to 2, raises longPressing and runs updateRunnable on a new background thread.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

/**
 * ステージロングクリックリスナ
 */
class StagePrevLongPressListener implements View.OnLongClickListener {
	
	// フィールドラッチ
	final StageActivity activity;
	
	/**
	 * コンストラクタ
	 */
	StagePrevLongPressListener(StageActivity activity) {
		this.activity = activity;
	}
	
	// ステージロングクリック時
	@Override
	public boolean onLongClick(View v) {
		// 指が離されるまで、ポーリングを行う
		activity.scrollDirection = 2;
		activity.longPressing = true;
		activity.backgroundThread = new Thread(activity.updateRunnable);
		activity.backgroundThread.start();
		return false;
	}
}
