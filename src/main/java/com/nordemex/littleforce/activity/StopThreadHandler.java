/*
 * Handler that, on any message, interrupts the stage screen's backgroundThread and clears the
 * reference, so a later message does nothing.
 */
package com.nordemex.littleforce.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 動作停止ハンドラ
 */
class StopThreadHandler extends Handler {
	
	// フィールドラッチ
	final StageActivity activity;
	
	/**
	 * コンストラクタ
	 */
	StopThreadHandler(StageActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * ハンドライベント
	 */
	@Override
	public void handleMessage(Message msg) {
		// バックグラウンドスレッドを停止する
		if (activity.backgroundThread != null) {
			activity.backgroundThread.interrupt();
			activity.backgroundThread = null;
		}
	}
}
