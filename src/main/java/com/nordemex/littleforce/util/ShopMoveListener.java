/*
 * Click handler for the shop prompt built by DialogUtil. It plays a click and closes the dialog.
 * Unless the caller is already ShopActivity, it also opens the shop and finishes the calling
 * activity.
 */
package com.nordemex.littleforce.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nordemex.littleforce.activity.ShopActivity;
import com.nordemex.littleforce.dialog.ActionDialog;

/**
 * ショップへ移動するダイアログの確定リスナーです。
 */
class ShopMoveListener implements View.OnClickListener {

	/** 呼び出し元のアクティビティ */
	final Activity activity;

	/** ダイアログ */
	private final ActionDialog actionDialog;

	/**
	 * コンストラクタ
	 */
	ShopMoveListener(Activity activity, ActionDialog actionDialog) {
		this.activity = activity;
		this.actionDialog = actionDialog;
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.playClickSound();
		actionDialog.dismiss();

		//ショップ画面以外からはショップ画面へ移動
		if(!(activity instanceof ShopActivity)) {
			// soundLoaded is set before the switch; finishing the caller removes it from the back
			// stack, so Back does not return to it.
			GameState.soundLoaded = true;
			Intent intent = new Intent(activity.getApplicationContext(), ShopActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
