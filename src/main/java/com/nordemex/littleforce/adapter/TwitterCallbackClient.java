package com.nordemex.littleforce.adapter;

import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.auth.RequestToken;

/**
 * Twitter認証ページのクライアント（コールバックURLでアカウント連携タスクを起動する）
 */
class TwitterCallbackClient extends WebViewClient {

	final TwitterTokenTask task;

	private final RequestToken token;

	TwitterCallbackClient(TwitterTokenTask task, RequestToken token) {
		this.task = task;
		this.token = token;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only the callback URL is taken over; every other page loads in the view.
		if (url == null || !url.startsWith("myapp://oauth")) {
			return false;
		}
		// loggedIn stops a second callback from starting another link task, yet that callback is
		// still swallowed by returning true.
		if (!Boolean.TRUE.equals(task.screen.loggedIn)) {
			task.screen.loggedIn = true;
			view.loadUrl("about:blank");
			task.new LinkTask(token).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Uri.parse(url).getQueryParameter("oauth_verifier"));
		}
		return true;
	}
}
