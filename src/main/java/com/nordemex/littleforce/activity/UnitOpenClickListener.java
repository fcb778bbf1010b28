/*
 * Click handler that plays the click sound, sets GameState.soundLoaded, starts UnitActivity and
 * then finishes the current activity, so back navigation does not return to it.
 */
package com.nordemex.littleforce.activity;

import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ユニットクリックリスナ
 */
class UnitOpenClickListener implements View.OnClickListener {

	/** アクティビティ */
	final BaseActivity activity;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	UnitOpenClickListener(BaseActivity activity) {
		// 設定
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 通知
		SoundPlayer.playClickSound();

		// フラグ設定
		GameState.soundLoaded = true;

		// ユニットアクティビティ実行
		Intent intent = new Intent(this.activity.getApplicationContext(), UnitActivity.class);
		// The intent is built from the application context, and the flag was set first, so it is
		// already true when UnitActivity starts.
		this.activity.startActivity(intent);

		// このアクティビティを終わらせる
		this.activity.finish();
	}

}
