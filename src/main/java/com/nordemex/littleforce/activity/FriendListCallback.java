/*
 * Stores the ids of the Facebook friends returned by a Graph friend list request in
 * GameState.friendIds.
 */
package com.nordemex.littleforce.activity;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.nordemex.littleforce.util.GameState;

import java.util.ArrayList;
import java.util.List;

/**
 * FACEBOOK友達リストコールバック
 */
class FriendListCallback implements Request.GraphUserListCallback {
    
	// フィールドラッチ
	final StageActivity activity;
	
	/**
	 * コンストラクタ
	 */
	FriendListCallback(StageActivity activity) {
		this.activity = activity;
	}

	// コンプリーションイベント
	@Override
	public void onCompleted(List<GraphUser> users, Response response) {
		if (response.getError() == null) {
			// 友達リストをグローバルに設定する
			GameState.friendIds = new ArrayList<String>();
			for (GraphUser user : users) {
				GameState.friendIds.add(user.getId());
			}
        }
	}
}
