package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.SoundPlayer;

/**
 * サウンドとハンドラ呼び出しの両方を行う場合に使用
 */
class ExitClickListener implements View.OnClickListener {

	/** アクティビティ */
	final BaseActivity activity;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	ExitClickListener(BaseActivity activity) {
		// 設定
		this.activity = activity;
	}

	/**
	 * Plays the click sound, then hands the click to the activity's handleBackPress.
	 */
	@Override
	public void onClick(View v) {
		// 通知
		SoundPlayer.playClickSound();

		// 処理実行
		activity.handleBackPress();
	}

}
