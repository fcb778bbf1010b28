/*
 * Plays the click sound, then asks the adapter's activity to fetch the stage data again; the
 * adapter reference is its only state.
 */
package com.nordemex.littleforce.adapter;

import android.view.View;

import com.nordemex.littleforce.util.SoundPlayer;

/** クリックリスナー */
class ReloadClickListener implements View.OnClickListener {

	final StagePagerAdapter screen;

	ReloadClickListener(final StagePagerAdapter screen) {
		this.screen = screen;
	}

	/**
	 * (オーバーライド) 部品のクリック
	 * @param view 部品のビューオブジェクト
	 */
	@Override
	public void onClick(final View view) {
		//クリック音
		SoundPlayer.playClickSound();
		// ステージ情報を再取得する
		screen.activity.fetchStageData();
		return;
	}
}
