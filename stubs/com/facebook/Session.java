// Stand-in for the Facebook SDK 3.x class com.facebook.Session (no Facebook SDK is served by a
// registry). Opening a session succeeds at once, without a network or a login screen: the
// session is then open, holds an access token and calls its StatusCallback.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public class Session {

	/** Callback for a change of the session state. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** Parameters for opening a session for reading. */
	public static class OpenRequest {

		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
			return this;
		}

		public OpenRequest setIsLegacy(boolean isLegacy) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback statusCallback) {
			this.callback = statusCallback;
			return this;
		}
	}

	private static Session activeSession;

	private boolean opened = false;

	private String accessToken;

	public Session(Context currentContext) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.open(callback);
		return session;
	}

	public final void openForRead(OpenRequest openRequest) {
		open(openRequest == null ? null : openRequest.callback);
	}

	private void open(StatusCallback callback) {
		opened = true;
		accessToken = "stub-facebook-access-token";
		if (callback != null) {
			callback.call(this, SessionState.OPENED, null);
		}
	}

	public final boolean isOpened() {
		return opened;
	}

	public final boolean isClosed() {
		return false;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	/** No login screen is ever started, so no result belongs to the session. */
	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static final void saveSession(Session session, Bundle bundle) {
	}
}
