// Stand-in for the Facebook SDK 3.x class com.facebook.Response: the answer to a Request, never
// an error.
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Response {

	GraphUser user;

	List<GraphUser> users;

	Response(Request request) {
		if ("me".equals(request.graphPath)) {
			user = new GraphUser() {
				@Override
				public String getId() {
					return "100000000000001";
				}
			};
		} else if ("me/friends".equals(request.graphPath)) {
			users = new ArrayList<GraphUser>();
		}
	}

	public Object getError() {
		return null;
	}
}
