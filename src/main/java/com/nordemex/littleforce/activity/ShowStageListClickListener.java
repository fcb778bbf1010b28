package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.database.master.MailDao;
import com.nordemex.littleforce.dialog.MailListDialog;
import com.nordemex.littleforce.dto.EventRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

import java.util.List;

/**
 * 一覧ダイアログ表示クリックリスナ
 */
class ShowStageListClickListener implements View.OnClickListener {
	
	// フィールドラッチ
	final StageActivity activity;
	private final MailDao stageDao;
	
	/**
	 * コンストラクタ
	 */
	ShowStageListClickListener(StageActivity activity, MailDao stageDao) {
		this.activity = activity;
		this.stageDao = stageDao;
	}
	
	/* タップ時 */
	@Override
	public void onClick(View v) {
		if (activity.stageState == null || !activity.stageState.isShowing()) {
			// クリック音を鳴らす
			SoundPlayer.playClickSound();
			// 一覧をプレビューする
			List<EventRecord> items = stageDao.query(null, null);
			activity.stageState = new MailListDialog(activity, GameState.lowerBound, GameState.upperBound, items);
			activity.stageState.show();
		}
	}
}
