/*
 * Plays the click sound, then asks the stage pager to show the create dialog for stage 1. The flag
 * is 0 when the last stage fetch in GameState lists a stage numbered 1. It is 1 when that fetch
 * does not list one, and also when no fetch result exists.
 */
package com.nordemex.littleforce.adapter;

import android.view.View;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/** クリックリスナー */
class Stage1ClickListener implements View.OnClickListener {

	final StagePagerAdapter screen;

	Stage1ClickListener(final StagePagerAdapter screen) {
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
		if(GameState.stageGetResult != null){
			// ステージ1が取得結果に含まれていれば0
			int dialog_flg = 1;
			for(int i=0; i < GameState.stageGetResult.result.stage.size(); i++) {
				if (Integer.valueOf(GameState.stageGetResult.result.stage.get(i).no).intValue() == 1) {
					dialog_flg = 0;
					break;
				}
			}
			screen.showCreateDialog(1, dialog_flg);
		} else {
			screen.showCreateDialog(1, 1);
		}
		return;
	}
}
