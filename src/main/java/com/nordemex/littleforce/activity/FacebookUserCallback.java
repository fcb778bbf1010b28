/*
 * Receives the result of a Facebook Graph user request for the stage screen. When there is no
 * error and a user came back, it starts FacebookUpdateTask with that user and the session given at
 * construction.
 */
package com.nordemex.littleforce.activity;

import android.os.AsyncTask;
import android.os.Build;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.nordemex.littleforce.api.result.UserUpdateResult;

/**
 * FACEBOOKコールバック
 */
class FacebookUserCallback implements Request.GraphUserCallback {
    
	// フィールドラッチ
	final StageActivity activity;
	private final Session session;
	
	/**
	 * コンストラクタ
	 */
	FacebookUserCallback(StageActivity activity, Session session) {
		this.activity = activity;
		this.session = session;
	}

	@Override
    public void onCompleted(GraphUser user, Response response) {
		// エラーが存在しない場合
        if (response.getError() == null && user != null) {
        	// ユーザ情報更新タスクを実行する
        	AsyncTask<String, Void, UserUpdateResult> mUserUpdateTask = new FacebookUpdateTask(this, user, session);
        	// From Honeycomb MR2 on, the thread pool executor is chosen so this task runs in
        	// parallel with other AsyncTasks instead of queueing behind them; the empty string
        	// argument is ignored.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
        		mUserUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        	} else {
        		mUserUpdateTask.execute("");
        	}
        }
    }
}
