package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.DialogUtil;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * サウンドとダイアログ表示の両方を行う場合に使用
 */
class FoodClickListener implements View.OnClickListener {

	/** アクティビティ */
	final BaseActivity activity;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	FoodClickListener(BaseActivity activity) {
		// 設定
		this.activity = activity;
	}

	/**
	 * Plays the click sound first, then opens the dialog through showShortageDialog.
	 */
	@Override
	public void onClick(View v) {
		// 通知
		SoundPlayer.playClickSound();

		// ダイアログ表示
		DialogUtil.showShortageDialog(this.activity);
	}

}
