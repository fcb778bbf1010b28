/*
 * Same request-token fetch as TwitterTokenTask, but the authorization page is shown in the tweet
 * layout and web view; a null token takes the parent's failure path.
 */
package com.nordemex.littleforce.adapter;

import twitter4j.auth.RequestToken;

/**
 * Twitter認証タスク（認証ページをwv_twitter_tweetに表示する）
 */
class TwitterPageTask extends TwitterTokenTask {

	TwitterPageTask(StagePagerAdapter screen) {
		super(screen);
	}

	@Override
	protected void onPostExecute(RequestToken token) {
		// 取得失敗時の処理は認証タスクと同じ
		if (token == null) {
			super.onPostExecute(null);
			return;
		}
		showPage(screen.tweetLayout, screen.tweetWebView, token);
	}
}
