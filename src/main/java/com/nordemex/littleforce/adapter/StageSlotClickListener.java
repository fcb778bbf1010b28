/*
 * Opens a StageSelectDialog for the stage whose ID is the tapped view's tag. The stage is read
 * through CategoryDao.searchStages, with a condition that sets only the leader's stage ID.
 */
package com.nordemex.littleforce.adapter;

import android.view.View;

import com.nordemex.littleforce.database.master.CategoryDao;
import com.nordemex.littleforce.dialog.StageSelectDialog;
import com.nordemex.littleforce.dto.Stage2;
import com.nordemex.littleforce.shopitem.Squad;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/** クリックリスナー */
class StageSlotClickListener implements View.OnClickListener {

	final StagePagerAdapter screen;

	StageSlotClickListener(final StagePagerAdapter screen) {
		this.screen = screen;
	}

	/**
	 * (オーバーライド) 部品のクリック
	 * @param view 部品のビューオブジェクト（タグはステージID）
	 */
	@Override
	public void onClick(final View view) {
		// ダブルチェック
		if (screen.stageSelectDialog != null && screen.stageSelectDialog.isShowing()) {
			return;
		}
		//クリック音
		SoundPlayer.playClickSound();

		// タグのステージIDでステージ情報を取得
		Squad condition = new Squad();
		condition.leader = new Stage2();
		// The tag must be a decimal integer string such as "12", or Integer.valueOf throws
		// NumberFormatException.
		condition.leader.stageId = Integer.valueOf(view.getTag().toString());
		Squad squad = new CategoryDao(screen.context).searchStages(null, condition).get(0);

		// ステージ選択ダイアログを表示
		screen.stageSelectDialog = new StageSelectDialog(screen.activity, squad, GameState.screenWidth, GameState.screenHeight);
		screen.stageSelectDialog.show();
		return;
	}
}
