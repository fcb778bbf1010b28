/*
 * Shows a message dialog with the experience the player still needs for the next level, computed
 * from the cached base status table and the profile's exp.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.dialog.MessageDialog;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * 次のレベルへ
 */
class NextLevelClickListener implements View.OnClickListener {
	
	// フィールドラッチ
	final BaseActivity activity;
	
	/**
	 * コンストラクタ
	 */
	NextLevelClickListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * タップ時
	 */
	@Override
	public void onClick(View v) {
		// クリック音を鳴らす
		SoundPlayer.playClickSound();
		
		// Any exception, such as a missing base status for the level after the top one, is
		// swallowed and no dialog appears.
		try {
			// ユーザレベル＞マスタキャッシュからの設定より、次のレベルに必要なEXPを算出する
			int nextLevel = GameState.userProfile.level + 1;
			// Example: at level 4 with 120 exp, and level 5 requiring 200, the message is
			// formatted with 80.
			int needExp = GameState.baseStatuses.get(nextLevel).requiredExp.intValue() - GameState.userProfile.exp.intValue();
			String message = String.format(activity.getString(R.string.next_lv_msg), needExp);

			// メッセージを表示する
			MessageDialog messageDlg = new MessageDialog(activity, GameState.screenWidth, GameState.screenHeight);
			messageDlg.setMessage(message);
			messageDlg.show();
		} catch (Exception ex) {
		}
	}
	
}
