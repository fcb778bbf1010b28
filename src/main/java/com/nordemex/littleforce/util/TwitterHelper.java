/*
 * Connects to Twitter through twitter4j for the OAuth sign-in steps and for posting.
 * requestOAuthToken fetches a request token with a fixed callback URI, requestAccessToken
 * exchanges it and the verifier for an access token, and postTweet posts with the token pair kept
 * on GameState.userProfile. Every call builds its own Twitter instance over SSL with the same
 * consumer key and secret.
 */
package com.nordemex.littleforce.util;

import android.os.StrictMode;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitterプログラム
 */
public class TwitterHelper {

	/**
	 * つぶやく
	 */
	public static boolean postTweet(String p_text) {
		Twitter twitter = null;
		boolean tweetOK  = true;
		// Needs GameState.userProfile to hold the access token in twitterToken and the secret in
		// twitterSecret. showUser runs before updateStatus, so bad credentials fail before anything
		// is posted. Only TwitterException yields false; other exceptions propagate.
		try {
			// コンフィグレーション
			ConfigurationBuilder builder = new ConfigurationBuilder().setUseSSL(true);
			builder
				.setOAuthAccessToken(GameState.userProfile.twitterToken)
				.setOAuthAccessTokenSecret(GameState.userProfile.twitterSecret)
				.setOAuthConsumerKey("YOUR_CONSUMER_KEY")
				.setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");

			// ポリシーを設定する
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			// permitAll lifts StrictMode checks for the calling thread, so the network calls below
			// are allowed even on the main thread; the policy stays set on that thread after the
			// method returns.
			StrictMode.setThreadPolicy(policy);

			// Twitterオブジェクトのインスタンス取得
		    TwitterFactory tf = new TwitterFactory(builder.build());
		    twitter = tf.getInstance();

			// 認証チェック
			twitter.showUser(twitter.getId()).isProtected();

			// つぶやく
			twitter.updateStatus(p_text);

		} catch (TwitterException e) {
			tweetOK = false;
		}

		return tweetOK;
	}

	public static RequestToken requestOAuthToken() {
		// RequestTokenの取得
		ConfigurationBuilder builder = new ConfigurationBuilder().setUseSSL(true);
		builder.setOAuthConsumerKey("YOUR_CONSUMER_KEY").setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");

		Twitter twitter = new TwitterFactory(builder.build()).getInstance();
		// Stays null, after the stack trace prints, if the request fails.
		RequestToken requestToken = null;
		try{
			requestToken = twitter.getOAuthRequestToken("myapp://oauth");
		} catch (TwitterException e) {
			e.printStackTrace();
		}

		return requestToken;
	}

	public static AccessToken requestAccessToken(RequestToken requestToken, String verifier) {
		// AccessTokenの取得
		ConfigurationBuilder builder = new ConfigurationBuilder().setUseSSL(true);
		builder.setOAuthConsumerKey("YOUR_CONSUMER_KEY").setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");

		Twitter twitter = new TwitterFactory(builder.build()).getInstance();
		AccessToken accessToken = null;
		try{
			// requestToken is meant to be the one from requestOAuthToken, and verifier the value
			// returned to the callback.
			accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
		} catch (TwitterException e) {
			e.printStackTrace();
		}

		return accessToken;
	}
}
