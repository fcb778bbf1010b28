/*
 * Click handler for the button of the no-stamina message dialog: it plays the click sound and
 * closes only that message dialog, leaving the challenge dialog that opened it on screen.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * ステージチャレンジキャンセルボタン
 */
class CancelButtonListener implements View.OnClickListener {
	
	// フィールドラッチ
	final ChallengeButtonListener parent;
	private final ActionDialog dialog;
	
	/**
	 * コンストラクタ
	 */
	CancelButtonListener(ChallengeButtonListener parent, ActionDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	/* タップ時 */
	@Override
	public void onClick(View v) {
		// クリック音を鳴らす
		SoundPlayer.playClickSound();
		dialog.dismiss();
	}
}
