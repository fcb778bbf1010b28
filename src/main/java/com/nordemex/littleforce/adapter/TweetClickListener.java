/*
 * Plays the click sound, then has the owning stage pager adapter start the tweet login flow.
 */
package com.nordemex.littleforce.adapter;

import android.view.View;

import com.nordemex.littleforce.util.SoundPlayer;

/** クリックリスナー */
class TweetClickListener implements View.OnClickListener {

	final StagePagerAdapter screen;

	TweetClickListener(final StagePagerAdapter screen) {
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
		screen.startTweetLogin();
		return;
	}
}
