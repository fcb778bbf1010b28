/*
 * Click handler that plays the click sound and advances the battle renderer's renderMode through
 * the cycle 0, 1, 2 and back to 0.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.SoundPlayer;

/**
 * レンダラのモード切替クリックリスナ
 */
class RendererModeClickListener implements View.OnClickListener {

	/** アクティビティ */
	final BattleActivity activity;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	RendererModeClickListener(BattleActivity activity) {
		// 設定
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.playClickSound();

		// 次のモードへ（0 → 1 → 2 → 0）
		if(this.activity.surfaceView.getRenderer().renderMode == 0) {
			// The else-if chain matters here: with separate ifs, a 0 would become 1, then 2, then
			// 0 again within one click.
			this.activity.surfaceView.getRenderer().renderMode = 1;
		} else if(this.activity.surfaceView.getRenderer().renderMode == 1) {
			this.activity.surfaceView.getRenderer().renderMode = 2;
		} else if(this.activity.surfaceView.getRenderer().renderMode == 2) {
			// A renderMode outside 0 to 2 matches no branch and stays as it is.
			this.activity.surfaceView.getRenderer().renderMode = 0;
		}
	}

}
