/*
 * Handles the create button of a stage dialog: it plays the click sound, dismisses the dialog it
 * was given, and opens StageCreateActivity for the stage number captured at construction.
 */
package com.nordemex.littleforce.adapter;

import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.activity.StageCreateActivity;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.SoundPlayer;

/** クリックリスナー */
class StageCreateClickListener implements View.OnClickListener {

	final StagePagerAdapter screen;
	private final int stageNo;
	private final ActionDialog dialog;

	StageCreateClickListener(final StagePagerAdapter screen, int stageNo, ActionDialog dialog) {
		this.screen = screen;
		this.stageNo = stageNo;
		this.dialog = dialog;
	}

	/**
	 * (オーバーライド) 部品のクリック
	 * @param view 部品のビューオブジェクト
	 */
	@Override
	public void onClick(final View view) {
		//クリック音
		SoundPlayer.playClickSound();
		dialog.dismiss();
		// 新規作成としてステージ作成画面を開く
		Intent intent = new Intent(screen.activity, StageCreateActivity.class);
		// Both extras are ints: the captured stage number and STAGE_NEW set to 1.
		intent.putExtra("STAGE_NO", stageNo);
		intent.putExtra("STAGE_NEW", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		screen.activity.startActivity(intent);
		return;
	}
}
