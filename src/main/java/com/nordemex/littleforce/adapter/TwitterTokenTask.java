/*
 * Links a Twitter account in two stages. This task fetches an OAuth request token in the
 * background and, on success, loads its authorization URL in a web view whose
 * TwitterCallbackClient later starts LinkTask with the verifier. LinkTask trades the verifier for
 * an access token, writes it to the local user table and GameState.userProfile, then posts the
 * same values to the user-update API and parses the JSON reply. Either stage ends with the online
 * view refreshed, plus a toast on failure.
 */
package com.nordemex.littleforce.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.api.UserUpdateCreator;
import com.nordemex.littleforce.api.query.UserUpdateRequest;
import com.nordemex.littleforce.api.result.UserUpdateResult;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;
import com.nordemex.littleforce.util.TwitterHelper;

import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter認証タスク（認証ページをwv_twitterに表示し、コールバックでアカウントを連携する）
 */
class TwitterTokenTask extends AsyncTask<String, Void, RequestToken> {

	final StagePagerAdapter screen;

	TwitterTokenTask(StagePagerAdapter screen) {
		this.screen = screen;
	}

	@Override
	protected RequestToken doInBackground(String... params) {
		return TwitterHelper.requestOAuthToken();
	}

	@Override
	protected void onPostExecute(RequestToken token) {
		// 取得失敗時は元の画面に戻す
		if (token == null) {
			screen.refreshOnlineView();
			Toast.makeText(screen.context, screen.context.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			return;
		}
		showPage(screen.twitterLayout, screen.twitterWebView2, token);
	}

	/**
	 * 認証ページを表示する
	 */
	final void showPage(LinearLayout layout, WebView webView, RequestToken token) {
		layout.setVisibility(View.VISIBLE);
		webView.setWebViewClient(new TwitterCallbackClient(this, token));
		webView.loadUrl(token.getAuthorizationURL());
	}

	/**
	 * アカウント連携タスク（アクセストークンを保存し、サーバーに送信する）
	 */
	class LinkTask extends AsyncTask<String, Void, UserUpdateResult> {

		private final RequestToken token;
		/**
		 * linked turns true only after the table row and the profile are updated.
		 */
		private boolean linked = false;

		LinkTask(RequestToken token) {
			this.token = token;
		}

		@Override
		protected UserUpdateResult doInBackground(String... params) {
			UserUpdateResult result = null;
			try {
				// params[0] is the oauth_verifier from the callback URL; a null access token ends
				// the task with a null result.
				AccessToken accessToken = TwitterHelper.requestAccessToken(token, params[0]);
				if (accessToken == null) {
					return null;
				}

				// ユーザテーブルを更新する
				ShipmentRecord assignRecord = new ShipmentRecord();
				assignRecord.userId = GameState.userProfile.userId;
				assignRecord.twitterId = String.valueOf(accessToken.getUserId());
				assignRecord.twitterToken = accessToken.getToken();
				assignRecord.twitterSecret = accessToken.getTokenSecret();
				// The row is written before the profile fields change, so an exception in this
				// update leaves GameState.userProfile unchanged.
				new UserTable(screen.context).update(null, assignRecord);
				GameState.userProfile.twitterId = assignRecord.twitterId;
				GameState.userProfile.twitterToken = assignRecord.twitterToken;
				GameState.userProfile.twitterSecret = assignRecord.twitterSecret;
				linked = true;

				// 通信用パラメータ処理
				UserUpdateRequest userReqDatas = new UserUpdateRequest();
				userReqDatas.token = GameState.userProfile.token;
				userReqDatas.appVersion = GameState.appVersion;
				userReqDatas.masterVersion = GameState.userProfile.masterVersion.toString();
				userReqDatas.twId = assignRecord.twitterId;
				userReqDatas.twToken = assignRecord.twitterToken;
				userReqDatas.twSecret = assignRecord.twitterSecret;

				// 通信を行う
				String response = HttpUtil.request("https://game-server.example/api/user_update.php", userReqDatas.toQueryString());
				// Any exception in the request or the JSON parse is caught and leaves result null,
				// even when linked is already true.
				result = new GsonBuilder().registerTypeAdapter(UserUpdateResult.class, new UserUpdateCreator()).create().fromJson(response, UserUpdateResult.class);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserUpdateResult value) {
			screen.refreshOnlineView();
			// Stage data is fetched again only after a local save and a reply whose status is not
			// NG; otherwise the toast shows the server's message, or the connection error text
			// when the result is null.
			if (linked && value != null && !"NG".equals(value.status)) {
				screen.activity.fetchStageData();
			} else {
				Toast.makeText(screen.context, value == null ? screen.context.getString(R.string.connection_error) : value.message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
