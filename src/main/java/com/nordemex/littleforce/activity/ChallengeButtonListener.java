/*
 * Handles the action button of the online stage challenge dialog built by StageChallengeTask. When
 * the profile's food count is zero or below, it stacks a message dialog whose button only closes
 * that message. Otherwise it starts the battle screen in online mode, marks the battle start
 * screen in GameState and closes the challenge dialog.
 */
package com.nordemex.littleforce.activity;

import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * オンラインステージチャレンジボタン
 */
class ChallengeButtonListener implements View.OnClickListener {
	
	// フィールドラッチ
	final StageChallengeTask task;
	private final ActionDialog dialog;
	
	/**
	 * コンストラクタ
	 */
	ChallengeButtonListener(StageChallengeTask task, final ActionDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}
	
	/* タップ時 */
	@Override
	public void onClick(View v) {
		// クリック音を鳴らす
		SoundPlayer.playClickSound();
		if (GameState.userProfile.food <= 0) {
			// スタミナがないのでこのステージに挑戦できません
			final ActionDialog messageDialog = new ActionDialog(task.activity, GameState.screenWidth, GameState.screenHeight);
			messageDialog.setMessage(task.activity.getString(R.string.stm_no));
			messageDialog.actionButton.setOnClickListener(new CancelButtonListener(this, messageDialog));
			messageDialog.show();
		} else {
			Intent intent = new Intent(task.activity.getApplicationContext(), BattleActivity.class);
			// Only the online marker travels in the intent; the fetched stage was left in
			// GameState.currentStage by StageChallengeTask.
			intent.putExtra("STAGE_ONLINE", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GameState.currentScreen = Constant.BATTLE_PTN_START;
			task.activity.startActivity(intent);
			// The challenge dialog is closed only on this path; on the no-stamina path it stays
			// open behind the message.
			dialog.dismiss();
		}
	}
	
}
