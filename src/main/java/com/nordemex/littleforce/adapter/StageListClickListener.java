/*
 * Fetches the online stage list when its button is tapped. It clears the activity's stage code and
 * runs StageListTask, a StageChallengeTask that overrides only the result handling. On success,
 * StageListTask shows a StageListDialog with the fetched stages. If the fetch fails, a toast is
 * shown unless checkUpdate reports that an update is needed.
 */
package com.nordemex.littleforce.adapter;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.activity.StageChallengeTask;
import com.nordemex.littleforce.api.result.StageGetResult;
import com.nordemex.littleforce.dialog.StageListDialog;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/** クリックリスナー（オンラインステージ検索） */
class StageListClickListener implements View.OnClickListener {

	final StagePagerAdapter screen;

	StageListClickListener(final StagePagerAdapter screen) {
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
		// コード無しで取得すると、他のプレイヤーのステージ一覧になる
		screen.activity.stageCode = "";
		AsyncTask<String, Void, Object> task = new StageListTask();
		if (Build.VERSION.SDK_INT >= 13) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} else {
			task.execute("");
		}
		return;
	}

	/**
	 * オンラインステージ一覧取得タスク（コード無しのステージ取得）
	 */
	class StageListTask extends StageChallengeTask {

		StageListTask() {
			super(screen.activity);
		}

		// 一覧表示
		@Override
		protected void onPostExecute(Object result) {
			// The cast accepts null, which is checked below.
			StageGetResult value = (StageGetResult) result;
			// 通信終了
			screen.activity.hideProgress();
			// The dialog needs a non-null result whose status is not NG and whose stage list is
			// non-empty. A null result only hides the progress and shows nothing.
			if ((value != null) && (!"NG".equals(value.status)) && (value.result.stage.size() != 0)) {
				// ステージ一覧ダイアログを表示する
				screen.activity.stageListDialog = new StageListDialog(screen.activity, GameState.screenWidth, GameState.screenHeight, value.result.stage);
				screen.activity.stageListDialog.show();
			} else if (value != null) {
				// アップデートが不要な場合は、取得失敗をトースト表示する
				if (!screen.activity.checkUpdate(value.app_up_flg, value.mst_up_flg)) {
					Toast.makeText(screen.context, screen.context.getString(R.string.data_failed), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
