/*
 * Reports the battle result to the game server and keeps the reward gems it returns. onPreExecute
 * shows progress, fetchResult builds a StageResultRequest from GameState, posts it and parses the
 * reply with Gson using StageResultCreator, and applyResult hides progress and shows a connection
 * error when nothing came back. Both fetchResult and applyResult set rewardJem in
 * GameState.dataCache by the same rule: the server's jem on status OK, else 0.
 */
package com.nordemex.littleforce.view;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.StageResultCreator;
import com.nordemex.littleforce.api.query.StageResultRequest;
import com.nordemex.littleforce.api.result.StageResultResult;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

import org.apache.commons.lang.StringUtils;

class StageResultFetchTask extends AsyncTask<String, Void, StageResultResult> {

	final StageResultFetchRunner runner;

	StageResultFetchTask(StageResultFetchRunner runner) {
		this.runner = runner;
	}

	@Override
	protected StageResultResult doInBackground(String... params) {
		return fetchResult(params);
	}

	@Override
	protected void onPostExecute(StageResultResult result) {
		applyResult(result);
	}

	@Override
	protected void onPreExecute() {
		GameState.battleActivity.showProgress(null);
	}

	protected StageResultResult fetchResult(String... params) {
		// Set on the background thread at the start of the request.
		GameState.battleActivity.inBattle = true;
		StageResultResult ret = null;

		StageResultRequest a = new StageResultRequest();
		// トークン
		a.token = GameState.userProfile.token;
		// アプリケーションバージョン
		a.appVersion = GameState.appVersion;
		// マスタデータバージョン
		a.masterVersion = GameState.userProfile.masterVersion.toString();
		// ステージコード
		a.code = GameState.currentStage.code;
		// 友達ステージフラグ
		if(StringUtils.isNotEmpty(GameState.currentStage.fb_id)){
			// The flag is "1" only when fb_id is not empty and friendIds contains it;
			// a null friendIds gives "0".
			if(GameState.friendIds != null &&
					GameState.friendIds.contains(GameState.currentStage.fb_id)){
				a.friendFlag = "1";
			}else{
				a.friendFlag = "0";
			}
		}else{
			a.friendFlag = "0";
		}
		// 結果
		a.result = GameState.dataCache.battleResult;

		try{
			// Any failure in the request or in parsing is caught and leaves ret null.
			String r = HttpUtil.request("https://game-server.example/api/stage_result.php", a.toQueryString());

			Gson gson = new GsonBuilder().registerTypeAdapter(StageResultResult.class,
					new StageResultCreator()).create();
			ret = gson.fromJson(r, StageResultResult.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null reply or any status other than OK gives 0 gems.
		if(ret != null && "OK".equals(ret.status)){
			GameState.dataCache.rewardJem = ret.result.jem;
		}else{
			GameState.dataCache.rewardJem = 0;
		}

		return ret;
	}

	protected void applyResult(StageResultResult result) {
		GameState.battleActivity.hideProgress();

		// エラー発生
		if(result == null){
			GameState.battleActivity.showMessage(
					GameState.battleActivity.getString(R.string.connection_error));
		// 正常処理　報酬宝石を保持しておく
		}else if("OK".equals(result.status)){
			GameState.dataCache.rewardJem = result.result.jem;
		}else{
			GameState.dataCache.rewardJem = 0;
		}
	}
}
