/*
 * Accept button of the review request dialog. It grants the review gem bonus, records that a
 * review was given and when, closes the dialog, and opens the game's store page for rating.
 */
package com.nordemex.littleforce.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.GameState;

import java.util.Date;

/**
 * レビュー報酬として5ジェムを付与する
 */
class RateBonusListener implements View.OnClickListener {
	
	// フィールドラッチ
	final StageActivity activity;
	private final ActionDialog actionDialog;
	
	/**
	 * コンストラクタ
	 */
	RateBonusListener(StageActivity activity, ActionDialog actionDialog) {
		this.activity = activity;
		this.actionDialog = actionDialog;
	}
	
	/**
	 * タップ時
	 */
	@Override
	public void onClick(View v) {
		// ユーザテーブルを取得する
		UserTable userTable = new UserTable(activity.getApplicationContext());
		
		// ユーザプロフィールを更新する
		ShipmentRecord assignRecord = new ShipmentRecord();
		assignRecord.userId = GameState.userProfile.userId;
		// The bonus is added to the in-memory priceB, so the profile must be current when the
		// button is tapped.
		assignRecord.priceB = GameState.userProfile.priceB + Constant.REVIEW_JEM_CNT;
		assignRecord.reviewFlag = 1;
		assignRecord.reviewDate = new Date();
		// After this update GameState.userProfile is reloaded from the first row selectAll
		// returns, so the in-memory and stored gem counts match.
		userTable.update(null, assignRecord);
		
		// グローバルの値もリフレッシュする
		GameState.userProfile = userTable.selectAll(null).get(0);
		
		// ダイアログを閉じる
		actionDialog.dismiss();
		
		// レビュー投稿を行う
		activity.ignoreActivityResult = true;
		activity.reviewPending = false;
		Intent intent = new Intent(Intent.ACTION_VIEW,
		                           Uri.parse("market://details?id=com.nordemex.littleforce"));
		// startActivityForResult with request code 0 is used rather than startActivity, so the
		// activity's result callback runs on return; the flags set above are already in place by
		// then.
		activity.startActivityForResult(intent, 0);
	}

}
