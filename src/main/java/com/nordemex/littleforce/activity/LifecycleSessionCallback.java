/*
 * Facebook session status callback tied to a StageActivity; its call method has an empty body, so
 * every status change is ignored.
 */
package com.nordemex.littleforce.activity;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Facebookセッションコールバック
 */
class LifecycleSessionCallback implements Session.StatusCallback {
	
	// フィールドラッチ
	final StageActivity activity;
	
	/**
	 * コンストラクタ
	 */
	LifecycleSessionCallback(StageActivity activity) {
		this.activity = activity;
	}
	
	// ステータス変更イベント
	@Override
	public void call(Session session, SessionState state, Exception exception) {
	}
}
