package com.nordemex.littleforce.adapter;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.StageGetCreator;
import com.nordemex.littleforce.api.result.StageGetResult;
import com.nordemex.littleforce.dialog.StageListDialog;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;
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
		AsyncTask<String, Void, StageGetResult> task = new StageListTask();
		if (Build.VERSION.SDK_INT >= 13) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} else {
			task.execute("");
		}
		return;
	}

	/**
	 * オンラインステージ一覧取得タスク
	 */
	class StageListTask extends AsyncTask<String, Void, StageGetResult> {

		// スレッド開始時
		@Override
		protected void onPreExecute() {
			screen.activity.showProgress(null); // 通信ダイアログを表示する
		}

		// バックグランド処理
		@Override
		protected StageGetResult doInBackground(String... params) {
			StageGetResult result = null;
			try {
				// ステージ取得リクエストパラメータ
				StringBuilder stageReqData = new StringBuilder();
				stageReqData.append("token="      ).append(GameState.userProfile.token);
				stageReqData.append("&app_ver="   ).append(GameState.sessionId);
				stageReqData.append("&mst_ver="   ).append(GameState.userProfile.masterVersion);
				stageReqData.append("&self_flg="  ).append("0");

				// 通信を行う
				String response = HttpUtil.request("http://game-server.example/api/stage_get.php?" + stageReqData.toString());
				result = new GsonBuilder().registerTypeAdapter(StageGetResult.class, new StageGetCreator()).create().fromJson(response, StageGetResult.class);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

		// 一覧表示
		@Override
		protected void onPostExecute(StageGetResult value) {
			// 通信終了
			screen.activity.hideProgress();
			if ((value != null) && (!"NG".equals(value.status)) && (value.result.stage.size() != 0)) {
				// ステージ一覧ダイアログを表示する
				screen.activity.stageCache = new StageListDialog(screen.activity, GameState.lowerBound, GameState.upperBound, value.result.stage);
				screen.activity.stageCache.show();
			} else if (value != null) {
				// アップデートが不要な場合は、取得失敗をトースト表示する
				if (!screen.activity.checkUpdate(value.app_up_flg, value.mst_up_flg)) {
					Toast.makeText(screen.context, screen.context.getString(R.string.data_failed), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
