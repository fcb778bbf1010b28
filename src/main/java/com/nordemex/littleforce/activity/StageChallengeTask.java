/*
 * Looks up an online stage by the code held in StageActivity.stageCode and offers it as a
 * challenge. The background request sends the login token, the app and master versions, self_flg 0
 * and the code to the stage fetch API. On the UI thread, a non-NG reply with at least one stage
 * stores the first stage in GameState.currentStage and opens an ActionDialog whose button is
 * handled by ChallengeButtonListener. Otherwise a failure toast appears unless checkUpdate reports
 * a needed update.
 */
package com.nordemex.littleforce.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.StageGetCreator;
import com.nordemex.littleforce.api.result.StageGetResult;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

public class StageChallengeTask extends AsyncTask {
	
	// フィールドラッチ
	final StageActivity activity;
	
	/**
	 * コンストラクタ
	 */
	public StageChallengeTask(StageActivity activity) {
		this.activity = activity;
	}
	
	// スレッド開始時
	@Override
	protected void onPreExecute() {
		// showChallenge hides this progress dialog first, on every outcome.
		activity.showProgress(null); // 通信ダイアログを表示する
	}
	
	// バックグランド処理
	@Override
	protected Object doInBackground(final Object... params) {
		return requestStage((String[])params);
	}
	
	// リクエスト
	protected StageGetResult requestStage(String... params) {
		// ステージ選択を初期化する
		StageGetResult result = null;
		// Cleared up front so a failed lookup never leaves a stage from an earlier lookup selected
		// for battle.
		GameState.currentStage = null;
		
		try {
			// ステージ取得リクエストパラメータ
			StringBuilder stageReqData = new StringBuilder();
			stageReqData.append("token="      ).append(GameState.userProfile.token);
			stageReqData.append("&app_ver="   ).append(GameState.appVersion);
			stageReqData.append("&mst_ver="   ).append(GameState.userProfile.masterVersion);
			// self_flg is 0 here and the code is added, whereas UserDataSyncTask sends 1 without a
			// code.
			stageReqData.append("&self_flg="  ).append("0");
			stageReqData.append("&code="      ).append(activity.stageCode);
			
			// 通信を行う
			String response = HttpUtil.request("https://game-server.example/api/stage_get.php?" + stageReqData.toString());
			// A network or parse failure is printed and returns null, which showChallenge treats
			// as a failure.
			result = new GsonBuilder().registerTypeAdapter(StageGetResult.class, new StageGetCreator()).create().fromJson(response, StageGetResult.class);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	// リザルト表示判定
	protected void showChallenge(StageGetResult value) {
		// 通信終了
		activity.hideProgress();
		// Example: status OK with an empty stage list skips the dialog and falls to the update
		// check, which shows the failure toast when no update is needed.
		if ((value != null) && (!"NG".equals(value.status)) && (value.result.stage.size() != 0)) {
			// 取得したステージを保持する
			GameState.currentStage = value.result.stage.get(0);
			// メッセージ

			final ActionDialog dialog = new ActionDialog(activity, GameState.screenWidth, GameState.screenHeight);
			dialog.setMessage(activity.getString(R.string.online_stage_challenge, GameState.currentStage.name));
			// Passing this task lets the button handler reach the activity for the battle intent
			// and for the stamina message.
			dialog.actionButton.setOnClickListener(new ChallengeButtonListener(this, dialog));
			dialog.show();
		} else if (value == null || !activity.checkUpdate(value.app_up_flg, value.mst_up_flg)) {
			// 通信失敗か、アップデートが不要な場合は、取得失敗をトースト表示する
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.data_failed), Toast.LENGTH_SHORT).show();
		}
	}

	// メイン
	@Override
	protected void onPostExecute(final Object result) {
		showChallenge((StageGetResult) result);
	}
}
