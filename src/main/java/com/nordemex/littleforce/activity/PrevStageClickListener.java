/*
 * Stage screen's back arrow: plays the click sound and shows the stage page before
 * GameState.stagePage. On the first page the pager stays where it is.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ステージクリックリスナ
 */
class PrevStageClickListener implements View.OnClickListener {
	
	// フィールドラッチ
	final StageActivity activity;
	
	/**
	 * コンストラクタ
	 */
	PrevStageClickListener(StageActivity activity) {
		this.activity = activity;
	}
	
	/* タップ時 */
	@Override
	public void onClick(View v) {
		SoundPlayer.playClickSound();
		activity.stagePager.setCurrentItem(GameState.stagePage - 1);
	}
}
