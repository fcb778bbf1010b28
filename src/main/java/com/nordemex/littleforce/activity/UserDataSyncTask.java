/*
 * Fetches the player's own stage data and any pending rewards for the stage screen. The background
 * request sends the login token, the app and master versions and self_flg 1 to the stage fetch
 * API. On an OK reply the whole result is stored in GameState.stageGetResult. Positive jem or
 * money amounts are then added to the local user row, the profile is reloaded, a reward dialog
 * lists the gains and the header is refreshed. Unless an update is required, the stage pager
 * adapter is then told to redraw, including after a failed request.
 */
package com.nordemex.littleforce.activity;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.StageGetCreator;
import com.nordemex.littleforce.api.result.StageGetResult;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dialog.MessageDialog;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

/**
 * ユーザステージ情報取得タスク
 */
class UserDataSyncTask extends AsyncTask {
	
	// フィールドラッチ
	final StageActivity activity;
	
	/**
	 * コンストラクタ
	 */
	UserDataSyncTask(StageActivity activity) {
		this.activity = activity;
	}
	
	// スレッド開始時
	@Override
	protected void onPreExecute() {
		activity.showProgress(null); // 通信ダイアログを表示する
		// ロードビューを非表示にする
		if (activity.stagePagerAdapter != null && activity.stagePagerAdapter.retryLayout != null) {
			// The adapter and its retry layout are each checked because either may not exist yet
			// when the task starts.
			activity.stagePagerAdapter.retryLayout.setVisibility(View.GONE);
		}
	}
	
	// バックグランド処理
	@Override
	protected Object doInBackground(final Object... params) {
		return requestStageData((String[])params);
	}
	
	// 通信リクエスト
	protected StageGetResult requestStageData(String... params) {
		StageGetResult result = null;
		try {
			// 通信用パラメータ処理
			StringBuilder query = new StringBuilder();
			query.append("token="      ).append(GameState.userProfile.token);
			query.append("&app_ver="   ).append(GameState.appVersion);
			query.append("&mst_ver="   ).append(GameState.userProfile.masterVersion);
			// self_flg 1 with no stage code, unlike StageChallengeTask's lookup by code.
			query.append("&self_flg="  ).append("1");
			
			// 通信を行う
			String response = HttpUtil.request("https://game-server.example/api/stage_get.php?" + query.toString());
			// An exception from the request or the parse is printed and yields null.
			result = new GsonBuilder().registerTypeAdapter(StageGetResult.class, new StageGetCreator()).create().fromJson(response, StageGetResult.class);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	// リザルト表示判定
	protected void showReward(StageGetResult value) {
		activity.hideProgress(); // 通信終了
		// 各リソースを追加する
		if (value != null) {
			// 通信が成功した場合
			if ("OK".equals(value.status)) {
				// The result is kept globally even when there is nothing to add.
				GameState.stageGetResult = value;
				// 加算するリソースが存在する場合
				if (Integer.valueOf(GameState.stageGetResult.result.jem) > 0 || Integer.valueOf(GameState.stageGetResult.result.money) > 0) {
					UserTable userTable = new UserTable(activity.getApplicationContext());
					// ユーザ情報を更新する
					ShipmentRecord assignRecord = new ShipmentRecord();
					assignRecord.userId = GameState.userProfile.userId;
					StringBuilder message = new StringBuilder();
					message.append(activity.getString(R.string.online_stage_play_reward_1));
					if (Integer.valueOf(GameState.stageGetResult.result.jem) > 0) {
						// Example: with priceB 30 and jem 5 the record gets 35 and the message
						// gains a gem line; money 0 leaves priceD off the record and out of the
						// message.
						assignRecord.priceB = GameState.userProfile.priceB + Integer.valueOf(GameState.stageGetResult.result.jem);
						message.append("\n").append(String.format(activity.getString(R.string.battle_result_mes_2_1), GameState.stageGetResult.result.jem));
					}
					if (Integer.valueOf(GameState.stageGetResult.result.money) > 0) {
						assignRecord.priceD = GameState.userProfile.priceD + Integer.valueOf(GameState.stageGetResult.result.money);
						message.append("\n").append(String.format(activity.getString(R.string.online_stage_play_reward_2), GameState.stageGetResult.result.money));
					}
					// The profile is reloaded from the first stored row right after, so the sums
					// computed from the old in-memory values show up in GameState.
					userTable.update(null, assignRecord);
					// グローバルの値もリフレッシュする
					GameState.userProfile = userTable.selectAll(null).get(0);
					// 獲得報酬ダイアログを表示する
					MessageDialog messageDialog = new MessageDialog(activity, GameState.screenWidth, GameState.screenHeight);
					messageDialog.setMessage(message.toString());
					// After the dialog opens, the header is refreshed so the new gem and money
					// totals appear.
					messageDialog.show();	
					// ヘッダ表示を更新する
					activity.refreshStatus();
				}
			} else {
				// アップデートが必要な場合は終了する
				if (activity.checkUpdate(value.app_up_flg, value.mst_up_flg)) {
					// This return skips the page refresh only when checkUpdate reports a needed
					// update; a non-OK reply without one still falls through to the refresh.
					return;
				}
			}
		}
		// ページ表示を更新する
		activity.stagePagerAdapter.notifyDataSetChanged();
	}

	// メイン
	@Override
	protected void onPostExecute(final Object result) {
		// showReward runs on the UI thread and first hides the progress dialog shown in
		// onPreExecute, on every path.
		showReward((StageGetResult) result);
	}
}
