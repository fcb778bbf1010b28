/*
 * Touch listener that, when the finger lifts or the touch is cancelled, sends empty message 0 to
 * the activity's handler and clears longPressing. It returns false so the touch still reaches the
 * view's other handlers.
 */
package com.nordemex.littleforce.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * ステージタッチリスナ
 */
class StageNextReleaseListener implements View.OnTouchListener {
	
	// フィールドラッチ
	final StageActivity activity;
	
	/**
	 * コンストラクタ
	 */
	StageNextReleaseListener(StageActivity activity) {
		this.activity = activity;
	}
	
	// タッチ処理
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// タッチ終了時
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.handler.sendEmptyMessage(0);
			activity.longPressing = false;
			break;
		}
		
		return false;
	}
}
