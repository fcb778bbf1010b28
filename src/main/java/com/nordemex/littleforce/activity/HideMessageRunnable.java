/*
 * Hides the battle message layout with GONE, which also frees its layout space, reaching the
 * activity through the delay task that posted this runnable.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

/**
 * メッセージ非表示ラナブル
 */
class HideMessageRunnable implements Runnable {

	/** 遅延非表示ラナブル */
	final DelayHideRunnable delayTask;

	/**
	 * コンストラクタ
	 * @param delayTask 遅延非表示ラナブル
	 */
	HideMessageRunnable(DelayHideRunnable delayTask) {
		// 設定
		this.delayTask = delayTask;
	}

	@Override
	public void run() {
		// メッセージを非表示
		this.delayTask.activity.msgLayout.setVisibility(View.GONE);
	}

}
