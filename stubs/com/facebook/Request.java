// Stand-in for the Facebook SDK 3.x class com.facebook.Request. Nothing goes over the network:
// every request completes without an error ("me" gives a user with an id, "me/friends" a list
// of users, other paths such as a "me/feed" post an empty answer).
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.List;

public class Request {

	/** Callback for a completed request. */
	public interface Callback {
		void onCompleted(Response response);
	}

	/** Callback for a completed "me" request. */
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/** Callback for a completed "me/friends" request. */
	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	final String graphPath;

	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, null, new Callback() {
			@Override
			public void onCompleted(Response response) {
				if (callback != null) {
					callback.onCompleted(response.user, response);
				}
			}
		});
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, null, new Callback() {
			@Override
			public void onCompleted(Response response) {
				if (callback != null) {
					callback.onCompleted(response.users, response);
				}
			}
		});
	}

	public final RequestAsyncTask executeAsync() {
		RequestAsyncTask task = new RequestAsyncTask(this);
		task.execute(new Void[0]);
		return task;
	}
}
