/*
 * Background task that sends the Facebook user id and session access token, together with the
 * stored login token and the app and master versions, to the user update API. When the server
 * answers OK and reports the account as linked, the same id and token are written to the local
 * user table and to the in-memory profile. Back on the UI thread, a non-NG reply makes the stage
 * screen fetch its data again; otherwise a toast shows the server message or a generic retry text.
 * FacebookUserCallback starts it after a successful Graph user request.
 */
package com.nordemex.littleforce.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.gson.GsonBuilder;
import com.nordemex.littleforce.api.UserUpdateCreator;
import com.nordemex.littleforce.api.query.UserUpdateRequest;
import com.nordemex.littleforce.api.result.UserUpdateResult;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.HttpUtil;

/**
 * Facebook連携ユーザ情報更新タスク
 */
class FacebookUpdateTask extends AsyncTask {

	// フィールドラッチ
	final FacebookUserCallback callback;
	private final GraphUser user;
	private final Session session;
	
	/**
	 * コンストラクタ
	 */
	FacebookUpdateTask(FacebookUserCallback callback, GraphUser user, Session session) {
		this.callback = callback;
		this.user = user;
		this.session = session;
	}
		
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected Object doInBackground(final Object... params) {
		// The params are never read; the cast relies on the caller passing String arguments, as
		// FacebookUserCallback does with a single empty string.
		return requestUpdate((String[])params);
	}
	
	/**
	 * データ更新
	 */
	protected UserUpdateResult requestUpdate(String... params) {
		UserUpdateResult result = null;
		try {
    		// 通信用パラメータ処理
        	UserUpdateRequest userReqDatas = new UserUpdateRequest();
        	userReqDatas.token = GameState.userProfile.token;
        	userReqDatas.appVersion = GameState.appVersion;
        	userReqDatas.masterVersion = GameState.userProfile.masterVersion.toString();
            userReqDatas.fbId = user.getId();
            userReqDatas.fbToken = session.getAccessToken();

        	// 通信を行う
        	String response = HttpUtil.request("https://game-server.example/api/user_update.php", userReqDatas.toQueryString());
        	// The reply is parsed with UserUpdateCreator registered for UserUpdateResult; an
        	// exception thrown before parsing completes is printed and leaves result null.
        	result = new GsonBuilder().registerTypeAdapter(UserUpdateResult.class, new UserUpdateCreator()).create().fromJson(response, UserUpdateResult.class);
        	
        	// FACEBOOK連携済みの場合、ユーザテーブルを更新する
        	if (result != null && "OK".equals(result.status) && "1".equals(result.result.fb_flg)) {
        		UserTable userTable = new UserTable(callback.activity.getApplicationContext());
        		ShipmentRecord assignRecord = new ShipmentRecord();
        		assignRecord.userId = GameState.userProfile.userId;
        		assignRecord.facebookId = userReqDatas.fbId;
        		assignRecord.facebookToken = userReqDatas.fbToken;
        		// The record carries only the user id and the two Facebook fields, and the
        		// in-memory profile gets the same values so later reads agree without reloading
        		// the table.
        		userTable.update(null, assignRecord);
        		GameState.userProfile.facebookId = userReqDatas.fbId;
        		GameState.userProfile.facebookToken = userReqDatas.fbToken;
        	}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * タスク終了後の処理
	 */
	protected void onUpdateResult(UserUpdateResult value) {
    	// Null covers both network and parse failure. Any status other than NG counts as success
    	// here, even one that is not OK, unlike the stricter OK check used for the local update.
    	if (value != null && !"NG".equals(value.status)) {
    		callback.activity.fetchStageData();
    	} else {
    		Toast.makeText(callback.activity.getApplicationContext(), value == null ? "error try again" : value.message, Toast.LENGTH_SHORT).show();
    	}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onUpdateResult((UserUpdateResult) result);
	}
}
