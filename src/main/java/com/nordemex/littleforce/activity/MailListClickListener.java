/*
 * Click listener that queries every mail record through the given MailDao and shows the records in
 * a new list dialog, which it stores on the StageActivity.
 */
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
class MailListClickListener implements View.OnClickListener {
	
	// フィールドラッチ
	final StageActivity activity;
	private final MailDao mailDao;
	
	/**
	 * コンストラクタ
	 */
	MailListClickListener(StageActivity activity, MailDao mailDao) {
		this.activity = activity;
		this.mailDao = mailDao;
	}
	
	/* タップ時 */
	@Override
	public void onClick(View v) {
		// A tap while the stored dialog is showing does nothing, so a double tap opens only one
		// list.
		if (activity.mailListDialog == null || !activity.mailListDialog.isShowing()) {
			// クリック音を鳴らす
			SoundPlayer.playClickSound();
			// 一覧をプレビューする
			List<EventRecord> items = mailDao.query(null, null);
			// A new dialog is built on each open and sized from the shared screen dimensions.
			activity.mailListDialog = new MailListDialog(activity, GameState.screenWidth, GameState.screenHeight, items);
			activity.mailListDialog.show();
		}
	}
}
