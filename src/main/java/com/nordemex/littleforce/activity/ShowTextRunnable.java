package com.nordemex.littleforce.activity;

import android.view.View;

/**
 * メッセージ表示ラナブル
 */
class ShowTextRunnable implements Runnable {

	/** アクティビティ */
	final BattleActivity activity;

	/** 表示テキスト */
	private final String text;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 * @param text 表示テキスト
	 */
	ShowTextRunnable(BattleActivity activity, String text) {
		// 設定
		this.activity = activity;
		this.text = text;
	}

	/**
	 * Touches views, so it has to run on the UI thread.
	 */
	@Override
	public void run() {
		// テキスト設定
		this.activity.msgText.setText(this.text);

		// メッセージを表示
		this.activity.msgLayout.setVisibility(View.VISIBLE);
	}

}
