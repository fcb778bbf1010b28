// Stand-in for the Facebook SDK 3.x class com.facebook.Response: the answer to a Request, never
// an error ("me" is user 100000000000001, whose friends are users 100000000000002 and 100000000000003).
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Response {

	GraphUser user;

	List<GraphUser> users;

	Response(Request request) {
		if ("me".equals(request.graphPath)) {
			user = user("100000000000001");
		} else if ("me/friends".equals(request.graphPath)) {
			users = new ArrayList<GraphUser>();
			users.add(user("100000000000002"));
			users.add(user("100000000000003"));
		}
	}

	private static GraphUser user(final String id) {
		return new GraphUser() {
			@Override
			public String getId() {
				return id;
			}
		};
	}

	public Object getError() {
		return null;
	}
}
