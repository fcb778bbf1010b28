/*
 * Background loop that, while the stage screen's longPressing flag stays true, posts a one-page
 * step to the activity's handler every 150 ms, so holding an arrow scrolls repeatedly.
 */
package com.nordemex.littleforce.activity;

import android.annotation.SuppressLint;

/**
 * ステージロングクリックリスナ（ポーリング）
 */
class PollingRunnable implements Runnable {
	
	// フィールドラッチ
	final StageActivity activity;
	
	/**
	 * コンストラクタ
	 */
	PollingRunnable(StageActivity activity) {
		this.activity = activity;
	}
	
	// ランナブル起動
	@SuppressLint("HandlerLeak")
	@Override
	public void run() {
		while (activity.longPressing) {
			try {
				// An interrupt only cuts this wait short; the loop ends only once longPressing is
				// false.
				Thread.sleep(150);
			} catch (InterruptedException e) {
			}
			// 待つ間に離した場合は次のページへ進まない
			if (!activity.longPressing) {
				break;
			}
			// ハンドラを起動する
			activity.handler.post(new PollTickRunnable(this));
		}
	}
}
